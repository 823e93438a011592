/*
 * One area row: an RId identifier, a display AreaName and an AreaNo code, all kept as strings.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class AreaInfoBean implements Serializable {
    /**
     * Held as a String, so any numeric comparison needs parsing by the caller.
     */
    private String RId;
    private String AreaName;
    private String AreaNo;

    public String getRId() {
        return RId;
    }

    public void setRId(String RId) {
        this.RId = RId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getAreaNo() {
        return AreaNo;
    }

    public void setAreaNo(String areaNo) {
        AreaNo = areaNo;
    }


}
