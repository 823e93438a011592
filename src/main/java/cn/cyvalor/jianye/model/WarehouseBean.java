/*
 * Wraps a paged warehouse list in a result bean: pageinfo plus a datas holder whose wareList
 * carries WarehouseInfoBean entries.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WarehouseBean extends NewPostResultBean {
    private PageInfo pageinfo;
    private WarehouseListBean datas;

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public WarehouseListBean getDatas() {
        return datas;
    }

    public void setDatas(WarehouseListBean datas) {
        this.datas = datas;
    }

    /**
     * wareList is null until it is set, and the getter returns the stored list itself, so callers
     * that change it change the held list.
     */
    public class WarehouseListBean implements Serializable {
        private ArrayList<WarehouseInfoBean> wareList;

        public ArrayList<WarehouseInfoBean> getWareList() {
            return wareList;
        }

        public void setWareList(ArrayList<WarehouseInfoBean> wareList) {
            this.wareList = wareList;
        }
    }
}
