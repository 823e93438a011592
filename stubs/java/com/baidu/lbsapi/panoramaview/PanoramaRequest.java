/*
 * Stand-in for the Baidu panorama SDK (com.baidu.lbsapi.panoramaview.PanoramaRequest): the
 * panorama data service; there is none here.
 */
package com.baidu.lbsapi.panoramaview;

import android.content.Context;

public class PanoramaRequest {

    private static PanoramaRequest instance;

    private PanoramaRequest() {
    }

    public static synchronized PanoramaRequest getInstance(Context context) {
        if (instance == null) {
            instance = new PanoramaRequest();
        }
        return instance;
    }
}
