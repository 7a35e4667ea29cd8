/*
 * Stand-in for the Baidu map SDK's com.baidu.platform.base.SearchType (not served): the kinds of
 * search a request is sent as. Only the suggestion search is used here.
 */
package com.baidu.platform.base;

public enum SearchType {
	SUGGESTION_SEARCH_TYPE
}
