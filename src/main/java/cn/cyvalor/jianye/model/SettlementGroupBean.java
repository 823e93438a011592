/*
 * Wraps a paged result of settlement groups. Paging data sits in pageinfo, and the groups sit in a
 * nested SettlementGroupListBean reached as getDatas().getFinGroupList(). The class adds no logic
 * beyond what it inherits.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SettlementGroupBean extends NewPostResultBean {
    private PageInfo pageinfo;
    private SettlementGroupListBean datas;

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public SettlementGroupListBean getDatas() {
        return datas;
    }

    public void setDatas(SettlementGroupListBean datas) {
        this.datas = datas;
    }

    /**
     * A non-static inner class, so each instance must be created through an enclosing
     * SettlementGroupBean.
     */
    public class SettlementGroupListBean implements Serializable{
        private ArrayList<SettlementGroupInfoBean> finGroupList;

        public ArrayList<SettlementGroupInfoBean> getFinGroupList() {
            return finGroupList;
        }

        public void setFinGroupList(ArrayList<SettlementGroupInfoBean> finGroupList) {
            this.finGroupList = finGroupList;
        }
    }

}
