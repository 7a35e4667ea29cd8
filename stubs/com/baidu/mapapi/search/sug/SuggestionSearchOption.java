/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionSearchOption (not
 * served): the keyword to suggest places for and the city to prefer.
 */
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
	public String mKeyword;
	public String mCity;

	public SuggestionSearchOption keyword(String keyword) {
		this.mKeyword = keyword;
		return this;
	}

	public SuggestionSearchOption city(String city) {
		this.mCity = city;
		return this;
	}
}
