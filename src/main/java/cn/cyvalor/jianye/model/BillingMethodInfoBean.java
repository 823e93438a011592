/*
 * One billing method: an RId and a display RecModeName; ClientDetailsBean uses the matching
 * RecModeRId and RecModeName pair.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class BillingMethodInfoBean implements Serializable {
    private String RecModeName;
    private String RId;

    public String getRecModeName() {
        return RecModeName;
    }

    public void setRecModeName(String recModeName) {
        RecModeName = recModeName;
    }

    public String getRId() {
        return RId;
    }

    public void setRId(String RId) {
        this.RId = RId;
    }
}
