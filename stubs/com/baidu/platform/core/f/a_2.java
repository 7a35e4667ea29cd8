/*
 * Stand-in for the Baidu map SDK's suggestion search interface com.baidu.platform.core.f.a (not
 * served; named a_2 in the vendored code), which the vendored b implements: send a request, set
 * the listener, clear it.
 */
package com.baidu.platform.core.f;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

public interface a_2 {
	boolean a(SuggestionSearchOption option);

	void a(OnGetSuggestionResultListener listener);

	void a();
}
