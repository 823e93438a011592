/*
 * Holds a paged list of sales bills grouped by day, on top of what NewPostResultBean holds. The
 * path down is datas, then orderList, where each orderListBean carries one day string and its
 * dayList of dayListBean rows. Each row is one bill, with customer, bill id and number, amount,
 * state and product strings. Every value arrives through a setter and is null until set.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SalesListBean extends NewPostResultBean {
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
     * Non-static inner class, so building one directly needs an enclosing instance, as in bean.new
     * ListBean(). The getter hands back the stored list itself, so changes made through it show up
     * in the bean.
     */
    public class ListBean implements Serializable {
        private ArrayList<orderListBean> orderList;

        public ArrayList<orderListBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(ArrayList<orderListBean> orderList) {
            this.orderList = orderList;
        }
    }

    public class orderListBean implements Serializable {
        private String day;
        private ArrayList<dayListBean> dayList;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public ArrayList<dayListBean> getDayList() {
            return dayList;
        }

        public void setDayList(ArrayList<dayListBean> dayList) {
            this.dayList = dayList;
        }
    }

    /**
     * These setters assign without this. because each parameter differs from its field only in the
     * case of its first letter. Renaming a parameter to match its field exactly would turn the
     * assignment into a self-assignment.
     */
    public class dayListBean implements Serializable {
        private String CustName;
        private String BillId;
        private String BillNo;
        /**
         * The amount is kept as a string, so any total over a dayList must be parsed by the
         * caller.
         */
        private String Amt;
        private String DataState;
        private String Product;

        public String getCustName() {
            return CustName;
        }

        public void setCustName(String custName) {
            CustName = custName;
        }

        public String getBillId() {
            return BillId;
        }

        public void setBillId(String billId) {
            BillId = billId;
        }

        public String getBillNo() {
            return BillNo;
        }

        public void setBillNo(String billNo) {
            BillNo = billNo;
        }

        public String getAmt() {
            return Amt;
        }

        public void setAmt(String amt) {
            Amt = amt;
        }

        public String getDataState() {
            return DataState;
        }

        public void setDataState(String dataState) {
            DataState = dataState;
        }

        public String getProduct() {
            return Product;
        }

        public void setProduct(String product) {
            Product = product;
        }

    }
}
