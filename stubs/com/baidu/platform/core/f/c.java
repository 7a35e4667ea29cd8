/*
 * Stand-in for the Baidu map SDK's suggestion parser com.baidu.platform.core.f.c (not served):
 * turns the places found into a SuggestionResult and hands it to the suggestion listener.
 */
package com.baidu.platform.core.f;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.ArrayList;
import java.util.List;

public class c extends com.baidu.platform.base.a.Parser {
	@Override
	public void a(List<PoiInfo> found, Object listener) {
		List<SuggestionResult.SuggestionInfo> infos = new ArrayList<>();
		for (PoiInfo p : found) {
			SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
			info.key = p.name;
			info.city = p.city;
			info.district = p.area;
			info.address = p.address;
			info.pt = p.location;
			infos.add(info);
		}
		((OnGetSuggestionResultListener) listener).onGetSuggestionResult(new SuggestionResult(infos));
	}
}
