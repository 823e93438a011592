/*
 * Describes a product as a Serializable bean of String material, unit and group values, a BarCode,
 * a C_Quantificat value and a nested PriceInfoBean under PriceList. Apart from BarCode, each of
 * its fields also appears in OrderProductBean, which adds Qty, Price, Amt and more; nothing here
 * copies values between the two.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to its fields or non-private methods breaks
 * reading instances serialized before the change.
 */
public class ProductBeanInfo implements Serializable {

    private String RId;
    private String MatNo;
    private String MatName;
    private String MatSpec;
    private String MatProp1;
    private String UnitRId;
    /**
     * Unit with UnitRId and SalUnit with SalUnitRId are separate fields; setting a name leaves its
     * RId unchanged.
     */
    private String Unit;
    private String SalUnitRId;
    private String SalUnit;
    /**
     * PriceList holds a reference, so changes made to the PriceInfoBean after setPriceList are
     * seen through this bean as well.
     */
    private PriceInfoBean PriceList;
    private String C_Quantificat;
    private String GroupName;

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    /**
     * BarCode is declared after its accessors; where a field sits in the source has no effect on
     * behaviour.
     */
    private String BarCode;

    public PriceInfoBean getPriceList() {
        return PriceList;
    }

    public void setPriceList(PriceInfoBean priceList) {
        PriceList = priceList;
    }

    public String getC_Quantificat() {
        return C_Quantificat;
    }

    public void setC_Quantificat(String c_Quantificat) {
        C_Quantificat = c_Quantificat;
    }

    public String getSalUnit() {
        return SalUnit;
    }

    public void setSalUnit(String salUnit) {
        SalUnit = salUnit;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getRId() {
        return RId;
    }

    public void setRId(String RId) {
        this.RId = RId;
    }

    public String getMatNo() {
        return MatNo;
    }

    public void setMatNo(String matNo) {
        MatNo = matNo;
    }

    public String getMatName() {
        return MatName;
    }

    public void setMatName(String matName) {
        MatName = matName;
    }

    public String getMatSpec() {
        return MatSpec;
    }

    public void setMatSpec(String matSpec) {
        MatSpec = matSpec;
    }

    public String getMatProp1() {
        return MatProp1;
    }

    public void setMatProp1(String matProp1) {
        MatProp1 = matProp1;
    }

    public String getUnitRId() {
        return UnitRId;
    }

    public void setUnitRId(String unitRId) {
        UnitRId = unitRId;
    }

    public String getSalUnitRId() {
        return SalUnitRId;
    }

    public void setSalUnitRId(String salUnitRId) {
        SalUnitRId = salUnitRId;
    }


    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

}
