/*
 * Paged response bean for bill types: pageinfo holds the paging data, and datas wraps BillList,
 * the list of BillSingleInfoBean rows.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单据
 *
 */

public class BillSingleBean extends NewPostResultBean implements Serializable {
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
     * Non-static inner class; the setter assigns the capitalized field without this, because the
     * lowercase parameter does not shadow it.
     */
    public class ListBean implements Serializable{
        private ArrayList<BillSingleInfoBean> BillList;

        public ArrayList<BillSingleInfoBean> getBillList() {
            return BillList;
        }

        public void setBillList(ArrayList<BillSingleInfoBean> billList) {
            BillList = billList;
        }
    }
}
