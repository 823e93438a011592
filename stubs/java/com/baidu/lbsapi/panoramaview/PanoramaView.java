/*
 * Stand-in for the Baidu panorama SDK (com.baidu.lbsapi.panoramaview.PanoramaView). There is no
 * street-view imagery here: a plain view that shows the position it was set to as text.
 */
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PanoramaView extends TextView {

    public enum ImageDefinition {
        ImageDefinitionLow, ImageDefinitionMiddle, ImageDefinitionHigh
    }

    public PanoramaView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** Shows the panorama at this point (longitude first). */
    public void setPanorama(double longitude, double latitude) {
        setText("全景 " + latitude + ", " + longitude);
    }

    public void setShowTopoLink(boolean show) {
    }

    public void setPanoramaZoomLevel(int level) {
    }

    public void setArrowTextureByUrl(String url) {
    }

    public void setPanoramaImageLevel(ImageDefinition definition) {
    }

    public void destroy() {
    }
}
