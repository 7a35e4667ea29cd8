/*
 * Stand-in for the Baidu map SDK's suggestion search interface com.baidu.platform.core.f.a (not
 * served), which the vendored b implements: send a request, set the listener, clear it.
 */
package com.baidu.platform.core.f;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

public interface a {
	boolean a(SuggestionSearchOption option);

	void a(OnGetSuggestionResultListener listener);

	void a();
}
