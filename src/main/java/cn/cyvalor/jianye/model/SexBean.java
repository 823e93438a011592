/*
 * Wraps a paged list of sex options. pageinfo holds the paging data, and datas holds a ListBean
 * whose SexInfoBean entries are reached as getDatas().getSexList().
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SexBean extends NewPostResultBean implements Serializable {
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
     * A non-static inner class, so it is created through an existing SexBean and holds a reference
     * to it.
     */
    public class ListBean implements Serializable {
        private ArrayList<SexInfoBean> sexList;

        public ArrayList<SexInfoBean> getSexList() {
            return sexList;
        }

        public void setSexList(ArrayList<SexInfoBean> sexList) {
            this.sexList = sexList;
        }
    }
}
