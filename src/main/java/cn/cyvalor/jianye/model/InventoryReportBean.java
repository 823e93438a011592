/*
 * A NewPostResultBean that carries a PageInfo beside datas, whose inner object holds invList, an
 * ArrayList of ProductstatisticsBean.
 */
package cn.cyvalor.jianye.model;

import java.util.ArrayList;

public class InventoryReportBean extends NewPostResultBean {
    public PageInfo getPageinfo() {
        return pageinfo;
    }
    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }
    private PageInfo pageinfo;

    public InventoryReportInfoBean getDatas() {
        return datas;
    }
    public void setDatas(InventoryReportInfoBean datas) {
        this.datas = datas;
    }

    /**
     * Inner class, so each instance needs an enclosing InventoryReportBean. The list is kept by
     * reference.
     */
    public class InventoryReportInfoBean {
        private ArrayList<ProductstatisticsBean> invList;
        public ArrayList<ProductstatisticsBean> getInvList() {
            return invList;
        }

        public void setInvList(ArrayList<ProductstatisticsBean> invList) {
            this.invList = invList;
        }
    }
    private InventoryReportInfoBean datas;
}
