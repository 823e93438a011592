/*
 * Stand-in for the Baidu panorama SDK (com.baidu.lbsapi.BMapManager): the engine the panorama
 * view needs made first. The stand-in PanoramaView needs nothing from it.
 */
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }
}
