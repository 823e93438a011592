/*
 * Reports per-customer sales totals for a page of results, adding pageinfo and a datas wrapper to
 * what NewPostResultBean holds. The wrapper can hold SalesUserInfo rows in two ways: flat in
 * custList, or grouped in mList, where each NewSalesUserInfo pairs a day string with that day's
 * dayList. Each list is set on its own, so nothing here keeps the two views in step or fills one
 * from the other.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SalesUserBean extends NewPostResultBean {
    private PageInfo pageinfo;
    private SalesUserListBean datas;

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public SalesUserListBean getDatas() {
        return datas;
    }

    public void setDatas(SalesUserListBean datas) {
        this.datas = datas;
    }

    /**
     * Inner class bound to an enclosing SalesUserBean. Both getters return the stored lists
     * themselves, so edits made through them change this bean.
     */
    public class SalesUserListBean{
        private ArrayList<SalesUserInfo> custList;
        private ArrayList<NewSalesUserInfo> mList;

        /**
         * The accessors keep the lowercase m of the field name, so the pair is getmList and
         * setmList rather than getMList.
         */
        public ArrayList<NewSalesUserInfo> getmList() {
            return mList;
        }

        public void setmList(ArrayList<NewSalesUserInfo> mList) {
            this.mList = mList;
        }
        public ArrayList<SalesUserInfo> getCustList() {
            return custList;
        }

        public void setCustList(ArrayList<SalesUserInfo> custList) {
            this.custList = custList;
        }
    }

    public class NewSalesUserInfo implements Serializable{
        private String day;
        private ArrayList<SalesUserInfo> dayList;

        public ArrayList<SalesUserInfo> getDayList() {
            return dayList;
        }

        public void setDayList(ArrayList<SalesUserInfo> dayList) {
            this.dayList = dayList;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }

    /**
     * A row carries its own day string as well. That string can repeat the day of the
     * NewSalesUserInfo group holding the row, but the two are set separately.
     */
    public class SalesUserInfo implements Serializable{
        private String day;
        private String CustRId;
        private String CustName;
        /**
         * OrderCount, TotalMoney and TotalBackMoney are strings, so counting or summing across
         * rows needs parsing by the caller.
         */
        private String OrderCount;
        private String TotalMoney;
        private String TotalBackMoney;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getCustRId() {
            return CustRId;
        }

        public void setCustRId(String custRId) {
            CustRId = custRId;
        }

        public String getCustName() {
            return CustName;
        }

        public void setCustName(String custName) {
            CustName = custName;
        }

        public String getOrderCount() {
            return OrderCount;
        }

        public void setOrderCount(String orderCount) {
            OrderCount = orderCount;
        }

        public String getTotalMoney() {
            return TotalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            TotalMoney = totalMoney;
        }

        public String getTotalBackMoney() {
            return TotalBackMoney;
        }

        public void setTotalBackMoney(String totalBackMoney) {
            TotalBackMoney = totalBackMoney;
        }
    }
}
