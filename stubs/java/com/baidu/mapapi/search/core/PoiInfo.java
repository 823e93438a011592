/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.search.core.PoiInfo): one place found.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String uid;
    public String name;
    public String city;
    public String address;
    public String phoneNum;
    public LatLng location;
}
