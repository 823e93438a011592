/*
 * Carries a page of SalesManInfoBean entries under datas.salmanList, plus the pageinfo value, on
 * top of what NewPostResultBean holds. Both fields are null until set.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SalesManBean extends NewPostResultBean implements Serializable {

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
     * Inner class tied to an enclosing SalesManBean instance. getSalmanList returns the stored
     * list, not a copy.
     */
    public class ListBean implements Serializable {
        private ArrayList<SalesManInfoBean> salmanList;

        public ArrayList<SalesManInfoBean> getSalmanList() {
            return salmanList;
        }

        public void setSalmanList(ArrayList<SalesManInfoBean> salmanList) {
            this.salmanList = salmanList;
        }
    }
}
