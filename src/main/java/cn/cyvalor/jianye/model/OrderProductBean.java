/*
 * Describes one product line as a Serializable bean of String values, one nested PriceInfoBean and
 * one int Position, with plain getters and setters and no logic between them. Quantities, prices
 * and amounts are all kept as text, so any arithmetic happens in callers after parsing.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field or changing a non-private method makes earlier serialized instances fail to
 * deserialize with InvalidClassException.
 */
public class OrderProductBean implements Serializable {

    /**
     * D1Qty, ED1Qty, Qty, SalQty, FinQty, FinFreeQty, EQty and ENAQty are all Strings; a value
     * such as "12.5" must be parsed by the caller, and an unset one reads as null rather than
     * zero.
     */
    private String D1Qty;
    private String ED1Qty;
    /**
     * Amt, Price and DisctAmt are text as well and nothing here derives one from another: changing
     * Qty or Price leaves Amt as it was.
     */
    private String Amt;
    /**
     * BigPrice and CutPrice repeat the names inside PriceList but are stored apart; a value
     * written to one copy is not seen when reading the other.
     */
    private String BigPrice;
    /**
     * Unit with UnitRId, SalUnit with SalUnitRId and FinUnit with FinUnitRId are separate fields,
     * so setting a name never updates its RId.
     */
    private String SalUnit;
    private String SalUnitRId;
    private String Memo;
    private String MatName;
    private String Qty;
    private String FinUnit;
    private String Unit;
    private String CutPrice;
    private String MatProp1;
    private String MatProp1RId;
    private String Price;
    private String MatRId;
    private String MatSpec;
    private String GroupName;
    /**
     * Holds a reference to a PriceInfoBean; since that class is Serializable too, the nested
     * prices are written out along with this object.
     */
    private PriceInfoBean PriceList;
    private String DisctAmt;
    private String UnitRId;
    private String SalQty;
    private String FinUnitRId;
    /**
     * WareRId and WareName are set independently; nothing keeps the name matched to the RId.
     */
    private String WareRId;
    private String FinFreeQty;
    private String MatNo;
    private String RId;
    private String WareName;
    /**
     * DelDate is a String with no format check, so whatever text is set comes back unchanged.
     */
    private String DelDate;
    private String FinQty;
    private String C_Quantificat;
    private String ID;
    private String CustMatNo;

    private String ColoRId;

    private String PropValue;
    /**
     * Position is the only primitive field, so an unset bean reports 0 rather than null, and a
     * caller cannot tell a never-set Position from an explicit 0.
     */
    private int Position;
    private String EQty;

    private String ENAQty;


    /**
     * Getters return the stored value as-is and setters overwrite it without validation, so null
     * and empty strings pass straight through.
     */
    public String getENAQty() {
        return ENAQty;
    }

    public void setENAQty(String ENAQty) {
        this.ENAQty = ENAQty;
    }

    public String getPropValue() {
        return PropValue;
    }

    public void setPropValue(String propValue) {
        // The parameter is lower-case and the field capitalised, so the plain assignment writes
        // the field without needing this.
        PropValue = propValue;
    }


    public String getEQty() {
        return EQty;
    }

    public void setEQty(String EQty) {
        this.EQty = EQty;
    }

    public String getBigPrice() {
        return BigPrice;
    }

    public void setBigPrice(String bigPrice) {
        BigPrice = bigPrice;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getED1Qty() {
        return ED1Qty;
    }

    public void setED1Qty(String ED1Qty) {
        this.ED1Qty = ED1Qty;
    }

    public String getCutPrice() {
        return CutPrice;
    }

    public void setCutPrice(String cutPrice) {
        CutPrice = cutPrice;
    }

    public String getMatProp1RId() {
        return MatProp1RId;
    }

    public void setMatProp1RId(String matProp1RId) {
        MatProp1RId = matProp1RId;
    }

    public String getMatSpec() {
        return MatSpec;
    }

    public void setMatSpec(String matSpec) {
        MatSpec = matSpec;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getD1Qty() {
        return D1Qty;
    }

    public void setD1Qty(String d1Qty) {
        D1Qty = d1Qty;
    }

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

    public String getFinUnit() {
        return FinUnit;
    }

    public void setFinUnit(String finUnit) {
        FinUnit = finUnit;
    }

    public String getFinUnitRId() {
        return FinUnitRId;
    }

    public void setFinUnitRId(String finUnitRId) {
        FinUnitRId = finUnitRId;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public String getColoRId() {
        return ColoRId;
    }

    public void setColoRId(String coloRId) {
        ColoRId = coloRId;
    }


    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getSalUnit() {
        return SalUnit;
    }

    public void setSalUnit(String salUnit) {
        SalUnit = salUnit;
    }

    public String getMatNo() {
        return MatNo;
    }

    public void setMatNo(String matNo) {
        MatNo = matNo;
    }

    public String getWareName() {
        return WareName;
    }

    public void setWareName(String wareName) {
        WareName = wareName;
    }

    public String getMatName() {
        return MatName;
    }

    public void setMatName(String matName) {
        MatName = matName;
    }

    public String getRId() {
        return RId;
    }

    public void setRId(String RId) {
        this.RId = RId;
    }

    public String getWareRId() {
        return WareRId;
    }

    public void setWareRId(String wareRId) {
        WareRId = wareRId;
    }

    public String getMatRId() {
        return MatRId;
    }

    public void setMatRId(String matRId) {
        MatRId = matRId;
    }

    public String getSalUnitRId() {
        return SalUnitRId;
    }

    public void setSalUnitRId(String salUnitRId) {
        SalUnitRId = salUnitRId;
    }

    public String getSalQty() {
        return SalQty;
    }

    public void setSalQty(String salQty) {
        SalQty = salQty;
    }

    public String getUnitRId() {
        return UnitRId;
    }

    public void setUnitRId(String unitRId) {
        UnitRId = unitRId;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getMatProp1() {
        return MatProp1;
    }

    public void setMatProp1(String matProp1) {
        MatProp1 = matProp1;
    }

    public String getFinFreeQty() {
        return FinFreeQty;
    }

    public void setFinFreeQty(String finFreeQty) {
        FinFreeQty = finFreeQty;
    }

    public String getFinQty() {
        return FinQty;
    }

    public void setFinQty(String finQty) {
        FinQty = finQty;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getDisctAmt() {
        return DisctAmt;
    }

    public void setDisctAmt(String disctAmt) {
        DisctAmt = disctAmt;
    }

    public String getAmt() {
        return Amt;
    }

    public void setAmt(String amt) {
        Amt = amt;
    }

    public String getDelDate() {
        return DelDate;
    }

    public void setDelDate(String delDate) {
        DelDate = delDate;
    }

    public String getCustMatNo() {
        return CustMatNo;
    }

    public void setCustMatNo(String custMatNo) {
        CustMatNo = custMatNo;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }
}
