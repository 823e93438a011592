/*
 * Extends NewPostResultBean with a PageInfo and a holder whose matList carries ProductBeanInfo
 * items, read as getDatas().getMatList().
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductListBean extends NewPostResultBean {

    private ListBean datas;
    private PageInfo pageinfo;

    public ListBean getDatas() {
        return datas;
    }

    public void setDatas(ListBean datas) {
        this.datas = datas;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    /**
     * A non-static inner class, so creating one requires an enclosing ProductListBean instance,
     * written as list.new ListBean().
     */
    public class ListBean implements Serializable {
        private ArrayList<ProductBeanInfo> matList;

        public ArrayList<ProductBeanInfo> getMatList() {
            return matList;
        }

        public void setMatList(ArrayList<ProductBeanInfo> matList) {
            this.matList = matList;
        }

    }

}
