/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.search.core.SearchResult): the base of search
 * answers, carrying the error code.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
