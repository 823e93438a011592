/*
 * Paged response bean for billing methods: datas wraps recModeList, a list of
 * BillingMethodInfoBean rows, and pageinfo carries the paging data.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BillingMethodBean extends NewPostResultBean {
    private PageInfo pageinfo;

    public BillingMethodListBean getDatas() {
        return datas;
    }

    public void setDatas(BillingMethodListBean datas) {
        this.datas = datas;
    }

    private BillingMethodListBean datas;

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }


    /**
     * Inner wrapper marked Serializable; being non-static, it keeps a reference to its enclosing
     * BillingMethodBean.
     */
    public class BillingMethodListBean implements Serializable {
        private ArrayList<BillingMethodInfoBean> recModeList;

        public ArrayList<BillingMethodInfoBean> getRecModeList() {
            return recModeList;
        }

        public void setRecModeList(ArrayList<BillingMethodInfoBean> recModeList) {
            this.recModeList = recModeList;
        }
    }
}
