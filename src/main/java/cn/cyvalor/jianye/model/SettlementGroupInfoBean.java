/*
 * Holds one settlement group's name and id as text; it is the element type of the list inside
 * SettlementGroupBean and has no logic of its own.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class SettlementGroupInfoBean implements Serializable {
    private String GroupName;//结算组名称
    private String RId;//结算组id

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getRId() {
        return RId;
    }

    public void setRId(String RId) {
        this.RId = RId;
    }
}
