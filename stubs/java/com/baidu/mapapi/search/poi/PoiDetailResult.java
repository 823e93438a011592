/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiDetailResult). This stand-in
 * offers no detail search, so none is ever handed over.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
