/*
 * Carries a gold value together with a list of service entries and a gold rule object, each stored
 * and returned unchanged through plain accessors.
 */
package cn.cyvalor.jianye.model;

import java.util.ArrayList;

/**
 * Not marked Serializable; gold is kept as text, so callers parse it for numeric use.
 */
public class ServiecInfoBean {
    private String gold;
    private ArrayList<ServiceListsBean> serviceLists;
    private GoldRuleBean goldRule;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public ArrayList<ServiceListsBean> getServiceLists() {
        return serviceLists;
    }

    public void setServiceLists(ArrayList<ServiceListsBean> serviceLists) {
        this.serviceLists = serviceLists;
    }

    public GoldRuleBean getGoldRule() {
        return goldRule;
    }

    public void setGoldRule(GoldRuleBean goldRule) {
        this.goldRule = goldRule;
    }
}
