/*
 * Holds twelve String values in a Serializable bean with plain accessors: RId and Name pairs for
 * Cust and Staff, a SalGroupRId with a DepartName, and money, count, time and percentage values.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class PieChatBean implements Serializable {

    /**
     * Each RId and its Name are set separately, so nothing here keeps a name matched to its
     * identifier.
     */
    private String CustRId;
    private String CustName;

    private String StaffRId;
    private String StaffName;
    /**
     * TotalBackMoney, TotalDiscountMoney and TotalMoney are text; no total or difference is
     * computed here, and any value never set reads as null.
     */
    private String TotalBackMoney;
    private String TotalDiscountMoney;
    /**
     * Time has no type or format check; any text set is returned unchanged.
     */
    private String Time;
    /**
     * Percentage is stored as given and never recalculated from TotalMoney or the other money
     * fields, so changing those leaves it as it was.
     */
    private String Percentage;
    private String SalGroupRId;
    private String DepartName;
    private String OrderCount;
    private String TotalMoney;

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

    public String getStaffRId() {
        return StaffRId;
    }

    public void setStaffRId(String staffRId) {
        StaffRId = staffRId;
    }

    public String getStaffName() {
        return StaffName;
    }

    public void setStaffName(String staffName) {
        StaffName = staffName;
    }

    public String getTotalBackMoney() {
        return TotalBackMoney;
    }

    public void setTotalBackMoney(String totalBackMoney) {
        TotalBackMoney = totalBackMoney;
    }

    public String getTotalDiscountMoney() {
        return TotalDiscountMoney;
    }

    public void setTotalDiscountMoney(String totalDiscountMoney) {
        TotalDiscountMoney = totalDiscountMoney;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getPercentage() {
        return Percentage;
    }

    public void setPercentage(String percentage) {
        Percentage = percentage;
    }

    public String getSalGroupRId() {
        return SalGroupRId;
    }

    public void setSalGroupRId(String salGroupRId) {
        SalGroupRId = salGroupRId;
    }

    public String getDepartName() {
        return DepartName;
    }

    public void setDepartName(String departName) {
        DepartName = departName;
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


}
