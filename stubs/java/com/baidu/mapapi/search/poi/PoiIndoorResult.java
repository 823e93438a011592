/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiIndoorResult). This stand-in
 * offers no indoor search, so none is ever handed over.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
