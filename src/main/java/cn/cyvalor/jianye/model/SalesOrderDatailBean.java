/*
 * Describes one sales bill as flat string fields plus a nested datas.matList of OrderProductBean
 * line items, on top of what NewPostResultBean holds. Most references come in pairs of an RId
 * field and a matching Name field, such as SalManRId with SalManName or WareRId with WareName.
 * Each field has its own setter, so nothing keeps a pair consistent; a caller changing one side
 * must set the other itself. Amounts, rates and dates are all strings, with no parsing or checks
 * here.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SalesOrderDatailBean extends NewPostResultBean {
    private String RId;
    private String BillTypeRId;
    private String BillTypeName;
    private String WareRId;
    /**
     * DepositRate, DepositAmt and RecdDepositAmt are stored independently. Nothing in this class
     * derives the deposit amount from the rate or compares the received amount with the amount
     * due, so callers doing that must parse the strings themselves.
     */
    private String DepositRate;
    private String RecModeRId;
    private String TransDate;
    private String CustRId;
    private String FinGroupRId;
    private String FinGroupName;
    private String SalManRId;
    private String SalManName;
    private String SalGroupRId;
    private String SalGroupName;
    private String CustName;
    private String BillNo;
    private String CrtDate;
    private String Amt;
    private String DataState;
    private String DepositAmt;
    private String RecdDepositAmt;
    private String ChangeSeq;
    private String Memo;
    private String WareName;
    private String RecModeName;
    /**
     * C_PreWareName and C_PreWareRId form one more name and id pair. Their accessors keep the
     * underscore, giving names such as getC_PreWareName.
     */
    private String C_PreWareName;
    private String C_PreWareRId;
    /**
     * Line items sit one level down, so reading them takes getDatas().getMatList(). Either step
     * returns null if it was never set.
     */
    private MatListBean datas;

    public String getC_PreWareName() {
        return C_PreWareName;
    }

    /**
     * This setter writes the field without this. because the parameter starts with a lowercase
     * letter and so is a different name. The same holds for every setter here except setRId.
     */
    public void setC_PreWareName(String c_PreWareName) {
        C_PreWareName = c_PreWareName;
    }

    public String getC_PreWareRId() {
        return C_PreWareRId;
    }

    public void setC_PreWareRId(String c_PreWareRId) {
        C_PreWareRId = c_PreWareRId;
    }

    public String getBillTypeRId() {
        return BillTypeRId;
    }

    public void setBillTypeRId(String billTypeRId) {
        BillTypeRId = billTypeRId;
    }

    public String getBillTypeName() {
        return BillTypeName;
    }

    public void setBillTypeName(String billTypeName) {
        BillTypeName = billTypeName;
    }

    public String getRId() {
        return RId;
    }

    /**
     * The parameter has exactly the field's name and shadows it, so this. is required here.
     * Without it the parameter would be assigned to itself and the field would stay unchanged.
     */
    public void setRId(String RId) {
        this.RId = RId;
    }

    public String getDepositRate() {
        return DepositRate;
    }

    public void setDepositRate(String depositRate) {
        DepositRate = depositRate;
    }

    public String getWareRId() {
        return WareRId;
    }

    public void setWareRId(String wareRId) {
        WareRId = wareRId;
    }

    public String getRecModeRId() {
        return RecModeRId;
    }

    public void setRecModeRId(String recModeRId) {
        RecModeRId = recModeRId;
    }

    public String getTransDate() {
        return TransDate;
    }

    public void setTransDate(String transDate) {
        TransDate = transDate;
    }

    public String getCustRId() {
        return CustRId;
    }

    public void setCustRId(String custRId) {
        CustRId = custRId;
    }

    public String getFinGroupRId() {
        return FinGroupRId;
    }

    public void setFinGroupRId(String finGroupRId) {
        FinGroupRId = finGroupRId;
    }

    public String getFinGroupName() {
        return FinGroupName;
    }

    public void setFinGroupName(String finGroupName) {
        FinGroupName = finGroupName;
    }

    public String getSalManRId() {
        return SalManRId;
    }

    public void setSalManRId(String salManRId) {
        SalManRId = salManRId;
    }

    public String getSalManName() {
        return SalManName;
    }

    public void setSalManName(String salManName) {
        SalManName = salManName;
    }

    public String getSalGroupRId() {
        return SalGroupRId;
    }

    public void setSalGroupRId(String salGroupRId) {
        SalGroupRId = salGroupRId;
    }

    public String getSalGroupName() {
        return SalGroupName;
    }

    public void setSalGroupName(String salGroupName) {
        SalGroupName = salGroupName;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    public String getCrtDate() {
        return CrtDate;
    }

    public void setCrtDate(String crtDate) {
        CrtDate = crtDate;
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

    public String getDepositAmt() {
        return DepositAmt;
    }

    public void setDepositAmt(String depositAmt) {
        DepositAmt = depositAmt;
    }

    public String getRecdDepositAmt() {
        return RecdDepositAmt;
    }

    public void setRecdDepositAmt(String recdDepositAmt) {
        RecdDepositAmt = recdDepositAmt;
    }

    public String getChangeSeq() {
        return ChangeSeq;
    }

    public void setChangeSeq(String changeSeq) {
        ChangeSeq = changeSeq;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getWareName() {
        return WareName;
    }

    public void setWareName(String wareName) {
        WareName = wareName;
    }

    public String getRecModeName() {
        return RecModeName;
    }

    public void setRecModeName(String recModeName) {
        RecModeName = recModeName;
    }

    public MatListBean getDatas() {
        return datas;
    }

    public void setDatas(MatListBean datas) {
        this.datas = datas;
    }

    /**
     * Non-static inner class, so creating one outside the bean needs an enclosing instance, as in
     * order.new MatListBean(). getMatList returns the stored list itself.
     */
    public class MatListBean implements Serializable {
        private ArrayList<OrderProductBean> matList;

        public ArrayList<OrderProductBean> getMatList() {
            return matList;
        }

        public void setMatList(ArrayList<OrderProductBean> matList) {
            this.matList = matList;
        }
    }
}
