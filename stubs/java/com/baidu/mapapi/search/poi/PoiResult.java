/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiResult): one page of a place
 * search.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
        if (allPoi == null || allPoi.isEmpty()) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    /** The places of the page asked for; empty when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
