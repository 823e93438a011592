/*
 * A serializable warehouse entry that pairs an identifier string with a name string, both set and
 * read through plain accessors.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class WarehouseInfoBean implements Serializable{
    private String RId;

    public String getRId() {
        return RId;
    }

    public void setRId(String RId) {
        this.RId = RId;
    }

    public String getWareName() {
        return WareName;
    }

    public void setWareName(String wareName) {
        WareName = wareName;
    }

    private String WareName;
}
