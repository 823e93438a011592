/*
 * Built the same way as InventoryReportBean, with PageInfo plus datas, but the list lives in a
 * field named StockList rather than invList.
 */
package cn.cyvalor.jianye.model;

import java.util.ArrayList;

public class InventoryReportNewBean extends NewPostResultBean {
    public PageInfo getPageinfo() {
        return pageinfo;
    }
    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }
    private PageInfo pageinfo;

    public InventoryReportInfoNewBean getDatas() {
        return datas;
    }
    public void setDatas(InventoryReportInfoNewBean datas) {
        this.datas = datas;
    }

    /**
     * Non-static inner class, so each instance is tied to an InventoryReportNewBean. setStockList
     * keeps the caller's list itself.
     */
    public class InventoryReportInfoNewBean {
        private ArrayList<ProductstatisticsBean> StockList;
        public ArrayList<ProductstatisticsBean> getStockList() {
            return StockList;
        }

        public void setStockList(ArrayList<ProductstatisticsBean> stockList) {
            StockList = stockList;
        }
    }
    private InventoryReportInfoNewBean datas;
}
