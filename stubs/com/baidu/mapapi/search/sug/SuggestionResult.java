/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionResult (not served): the
 * places suggested for a keyword, each with its name, city, district, address and location.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SuggestionResult {
	private final List<SuggestionInfo> suggestions;

	public SuggestionResult(List<SuggestionInfo> suggestions) {
		this.suggestions = suggestions;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}

	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
		public String address;
		public LatLng pt;
	}
}
