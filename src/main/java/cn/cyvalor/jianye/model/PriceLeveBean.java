/*
 * Extends NewPostResultBean with a PageInfo and a holder for a list of PriceLeveInfoBean; the list
 * is reached through getDatas().getPriceLevelList().
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PriceLeveBean extends NewPostResultBean implements Serializable {

    private PageInfo pageinfo;
    private ListBean datas;

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public ListBean getDatas() {
        return datas;
    }

    public void setDatas(ListBean datas) {
        this.datas = datas;
    }

    /**
     * As a non-static inner class, each ListBean keeps a hidden reference to its PriceLeveBean,
     * and serializing a ListBean writes that enclosing object too.
     */
    public class ListBean implements Serializable {
        private ArrayList<PriceLeveInfoBean> priceLevelList;

        public ArrayList<PriceLeveInfoBean> getPriceLevelList() {
            return priceLevelList;
        }

        public void setPriceLevelList(ArrayList<PriceLeveInfoBean> priceLevelList) {
            this.priceLevelList = priceLevelList;
        }


    }
}
