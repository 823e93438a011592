/*
 * Paged response bean for areas: pageinfo carries the paging data, and datas wraps areaList, a
 * list of AreaInfoBean rows.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AearBean extends NewPostResultBean implements Serializable {
    private PageInfo pageinfo;

    public ListBean getDatas() {
        return datas;
    }

    public void setDatas(ListBean datas) {
        this.datas = datas;
    }

    private ListBean datas;

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }




    /**
     * Non-static inner wrapper; a null areaList is returned as is, so callers check it before
     * iterating.
     */
    public class ListBean implements Serializable {
        private ArrayList<AreaInfoBean> areaList;

        public ArrayList<AreaInfoBean> getAreaList() {
            return areaList;
        }

        public void setAreaList(ArrayList<AreaInfoBean> areaList) {
            this.areaList = areaList;
        }
    }
}
