/*
 * Pairs a Unit string with an RId string, both set and read through plain getters and setters.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

/**
 * 单位
 */
public class SalUnitInfoBean implements Serializable {
    private String Unit;
    private String RId;

    public String getRId() {
        return RId;
    }

    public void setRId(String RId) {
        this.RId = RId;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }
}
