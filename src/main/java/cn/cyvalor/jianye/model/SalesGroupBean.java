/*
 * Wraps a sales group list as a NewPostResultBean subtype, with paging in pageinfo and the groups
 * in datas. datas is a ListBean that holds SalesGroupInfoBean entries in salGroupList.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 销售组Bean
 *
 */
public class SalesGroupBean extends NewPostResultBean implements Serializable {


    private ListBean datas;
    private PageInfo pageinfo;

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
     * Because ListBean is non-static, it must be built from an outer SalesGroupBean and keeps a
     * reference to it.
     */
    public class ListBean implements Serializable{
        private ArrayList<SalesGroupInfoBean> salGroupList;

        public ArrayList<SalesGroupInfoBean> getSalGroupList() {
            return salGroupList;
        }

        public void setSalGroupList(ArrayList<SalesGroupInfoBean> salGroupList) {
            this.salGroupList = salGroupList;
        }
    }
}
