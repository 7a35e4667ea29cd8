/*
 * Stand-in for the Baidu map SDK's suggestion request com.baidu.platform.core.f.d (not served):
 * built from a SuggestionSearchOption, it picks the places whose name or address holds the
 * keyword, those in the option's city first.
 */
package com.baidu.platform.core.f;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;

public class d extends com.baidu.platform.base.a.Request {
	private final SuggestionSearchOption option;

	public d(SuggestionSearchOption option) {
		this.option = option;
	}

	@Override
	public List<PoiInfo> a(List<PoiInfo> places) {
		List<PoiInfo> inCity = new ArrayList<>();
		List<PoiInfo> elsewhere = new ArrayList<>();
		String key = option == null ? null : option.mKeyword;
		if (key == null || key.trim().isEmpty()) {
			return inCity;
		}
		key = key.trim();
		for (PoiInfo p : places) {
			if (!contains(p.name, key) && !contains(p.address, key)) {
				continue;
			}
			if (option.mCity != null && contains(p.city, option.mCity)) {
				inCity.add(p);
			} else {
				elsewhere.add(p);
			}
		}
		inCity.addAll(elsewhere);
		return inCity;
	}

	private static boolean contains(String s, String part) {
		return s != null && s.contains(part);
	}
}
