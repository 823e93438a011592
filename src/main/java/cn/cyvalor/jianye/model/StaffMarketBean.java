/*
 * Holds a paged staff-market result: a page descriptor plus a datas object that splits day-grouped
 * bill rows into a customer list and a staff list. Data nests three levels, from
 * StaffMarketListBean to one StaffListBean per day to one DayListBean per bill. Every field uses
 * plain get/set with no checks, so any list may be null when it has not been set.
 */
package cn.cyvalor.jianye.model;

import java.util.ArrayList;

public class StaffMarketBean extends NewPostResultBean {

    private StaffMarketListBean datas;

    private PageInfo pageInfo;

    public StaffMarketListBean getDatas() {
        return datas;
    }

    public void setDatas(StaffMarketListBean datas) {
        this.datas = datas;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * One day's group of bills: day is a string and dayList holds that day's rows. It is a
     * non-static inner class, so creating it with new needs an enclosing StaffMarketBean instance.
     */
    public class StaffListBean {
        private String day;
        private ArrayList<DayListBean> dayList;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public ArrayList<DayListBean> getDayList() {
            return dayList;
        }

        public void setDayList(ArrayList<DayListBean> dayList) {
            this.dayList = dayList;
        }
    }

    /**
     * custList and staffList have the same StaffListBean element type, so both are grouped by day
     * in the same shape.
     */
    public class StaffMarketListBean {
        private ArrayList<StaffListBean> custList;
        private ArrayList<StaffListBean> staffList;

        public ArrayList<StaffListBean> getCustList() {
            return custList;
        }

        public void setCustList(ArrayList<StaffListBean> custList) {
            this.custList = custList;
        }

        public ArrayList<StaffListBean> getStaffList() {
            return staffList;
        }

        public void setStaffList(ArrayList<StaffListBean> staffList) {
            this.staffList = staffList;
        }
    }

    /**
     * Amounts are kept as strings, so callers must parse TotalMoney and TotalDiscountMoney before
     * doing arithmetic on them.
     */
    public class DayListBean {
        private String BillNo;
        private String Customer;
        private String Product;
        private String TotalMoney;
        private String TotalDiscountMoney;


        public String getBillNo() {
            return BillNo;
        }

        public void setBillNo(String billNo) {
            // The capitalised field name differs from the parameter only in case, so the
            // assignment needs no this prefix.
            BillNo = billNo;
        }

        public String getCustomer() {
            return Customer;
        }

        public void setCustomer(String customer) {
            Customer = customer;
        }

        public String getProduct() {
            return Product;
        }

        public void setProduct(String product) {
            Product = product;
        }

        public String getTotalMoney() {
            return TotalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            TotalMoney = totalMoney;
        }

        public String getTotalDiscountMoney() {
            return TotalDiscountMoney;
        }

        public void setTotalDiscountMoney(String totalDiscountMoney) {
            TotalDiscountMoney = totalDiscountMoney;
        }

    }


}
