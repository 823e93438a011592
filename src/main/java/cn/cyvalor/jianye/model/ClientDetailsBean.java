/*
 * Customer detail response extending NewPostResultBean that holds a flat set of string fields for
 * one customer, plus a list of further contacts. Many attributes come as an RId and name pair:
 * Group, PriceLevel, Curr, Tax, RecMode, SalMan, SalGroup and Area. Field declarations sit at both
 * ends of the class. The setters assign the capitalized fields directly, because the lowercase
 * parameters do not shadow them.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

//客户详情
public class ClientDetailsBean extends NewPostResultBean implements Serializable {
    /**
     * The first five fields are declared here and the rest after the accessors, so check both
     * places when adding one.
     */
    private String Address;
    private String AreaName;
    private String AreaRId;
    private String BankAcct;
    private String BankName;

    /**
     * Customer accessors follow; each getter returns its field as stored, or null if it was never
     * set.
     */
    public String getCustRId() {
        return CustRId;
    }

    public void setCustRId(String custRId) {
        CustRId = custRId;
    }

    public String getCustNo() {
        return CustNo;
    }

    public void setCustNo(String custNo) {
        CustNo = custNo;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getCustFullName() {
        return CustFullName;
    }

    public void setCustFullName(String custFullName) {
        CustFullName = custFullName;
    }

    public String getCustOrgCode() {
        return CustOrgCode;
    }

    public void setCustOrgCode(String custOrgCode) {
        CustOrgCode = custOrgCode;
    }

    public String getCustShortCode() {
        return CustShortCode;
    }

    public void setCustShortCode(String custShortCode) {
        CustShortCode = custShortCode;
    }

    /**
     * GroupRId and GroupName are set separately, so nothing here keeps the pair in step; setting
     * only one leaves the other unchanged.
     */
    public String getGroupRId() {
        return GroupRId;
    }

    public void setGroupRId(String groupRId) {
        GroupRId = groupRId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getPriceLevelRId() {
        return PriceLevelRId;
    }

    public void setPriceLevelRId(String priceLevelRId) {
        PriceLevelRId = priceLevelRId;
    }

    public String getPriceLevelName() {
        return PriceLevelName;
    }

    public void setPriceLevelName(String priceLevelName) {
        PriceLevelName = priceLevelName;
    }

    public String getCurrRId() {
        return CurrRId;
    }

    public void setCurrRId(String currRId) {
        CurrRId = currRId;
    }

    public String getCurrName() {
        return CurrName;
    }

    public void setCurrName(String currName) {
        CurrName = currName;
    }

    public String getTaxRId() {
        return TaxRId;
    }

    public void setTaxRId(String taxRId) {
        TaxRId = taxRId;
    }

    public String getTaxName() {
        return TaxName;
    }

    public void setTaxName(String taxName) {
        TaxName = taxName;
    }

    /**
     * RecModeRId and RecModeName share their names with the RId and RecModeName pair in
     * BillingMethodInfoBean.
     */
    public String getRecModeRId() {
        return RecModeRId;
    }

    public void setRecModeRId(String recModeRId) {
        RecModeRId = recModeRId;
    }

    public String getRecModeName() {
        return RecModeName;
    }

    public void setRecModeName(String recModeName) {
        RecModeName = recModeName;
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

    /**
     * AreaRId and AreaName parallel the RId and AreaName fields of AreaInfoBean.
     */
    public String getAreaRId() {
        return AreaRId;
    }

    public void setAreaRId(String areaRId) {
        AreaRId = areaRId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    /**
     * Address and DelAddress are separate fields; setting one does not copy its value into the
     * other.
     */
    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getDelAddress() {
        return DelAddress;
    }

    public void setDelAddress(String delAddress) {
        DelAddress = delAddress;
    }

    /**
     * The bank and taxpayer strings have no format checks; any text, including an empty string, is
     * stored as given.
     */
    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBankAcct() {
        return BankAcct;
    }

    public void setBankAcct(String bankAcct) {
        BankAcct = bankAcct;
    }

    public String getTaxpayerNo() {
        return TaxpayerNo;
    }

    public void setTaxpayerNo(String taxpayerNo) {
        TaxpayerNo = taxpayerNo;
    }

    public String getWebAddress() {
        return WebAddress;
    }

    public void setWebAddress(String webAddress) {
        WebAddress = webAddress;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    /**
     * Linkman, LinkmanMobile and LinkmanJob describe one main contact, while OthersLinkman holds
     * any further contacts.
     */
    public String getLinkman() {
        return Linkman;
    }

    public void setLinkman(String linkman) {
        Linkman = linkman;
    }

    public String getLinkmanMobile() {
        return LinkmanMobile;
    }

    public void setLinkmanMobile(String linkmanMobile) {
        LinkmanMobile = linkmanMobile;
    }

    public String getLinkmanJob() {
        return LinkmanJob;
    }

    public void setLinkmanJob(String linkmanJob) {
        LinkmanJob = linkmanJob;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getOrderSeq() {
        return OrderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        OrderSeq = orderSeq;
    }

    public String getUnused() {
        return Unused;
    }

    public void setUnused(String unused) {
        Unused = unused;
    }

    /**
     * Returns the stored list itself, so adding to it changes this bean; the result is null if the
     * list was never set.
     */
    public ArrayList<ContactBean> getOthersLinkman() {
        return OthersLinkman;
    }

    public void setOthersLinkman(ArrayList<ContactBean> othersLinkman) {
        OthersLinkman = othersLinkman;
    }

    /**
     * Second block of field declarations; Java allows fields after methods, so their position has
     * no effect on behaviour.
     */
    private String City;
    private String ZipCode;
    private String DelAddress;
    private String TaxpayerNo;
    private String WebAddress;
    private String Email;
    private String Tel;
    private String Fax;
    private String Linkman;
    private String LinkmanMobile;
    private String LinkmanJob;
    private String Memo;
    private String OrderSeq;
    private String Unused;
    private String CustRId;
    private String CustNo;
    private String CustName;
    private String CustFullName;
    private String CustOrgCode;
    private String CustShortCode;
    private String GroupRId;
    private String GroupName;
    private String PriceLevelRId;
    private String PriceLevelName;
    private String CurrRId;
    private String CurrName;
    private String TaxRId;
    private String TaxName;
    private String RecModeRId;
    private String RecModeName;
    private String SalManRId;
    private String SalManName;
    private String SalGroupRId;
    private String SalGroupName;
    /**
     * The only field here that is not a String; it holds ContactBean entries.
     */
    private ArrayList<ContactBean> OthersLinkman;
}
