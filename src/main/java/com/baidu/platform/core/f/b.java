/*
 * Starts suggestion searches: a(option) tags a new c request with the suggestion search type and
 * passes it, with a new d of the option and the current listener b, to the inherited a. Listener
 * writes sit between a.lock() and a.unlock().
 */
package com.baidu.platform.core.f;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.platform.base.SearchType;

public class b extends com.baidu.platform.base.a implements a {
	private OnGetSuggestionResultListener b = null;
	

	@Override
	public boolean a(SuggestionSearchOption option) {
		c searchRequest = new c();
		searchRequest.a(SearchType.SUGGESTION_SEARCH_TYPE);
		
		return a(new d(option), b, searchRequest);
	}

	@Override
	public void a(OnGetSuggestionResultListener listener) {
		a.lock();
		this.b = listener;
		a.unlock();
	}

	@Override
	public void a() {
		a.lock();
		this.b = null;
		a.unlock();
	}
}
