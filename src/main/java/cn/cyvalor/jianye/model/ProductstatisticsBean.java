/*
 * Holds one statistics record as a NewPostResultBean subtype, with every scalar value kept as a
 * String and exposed through plain getter/setter pairs that do no parsing or checking. This
 * includes quantities, prices and money totals. Nested data hangs off two fields: WareList holds
 * Ware entries, and datas holds a ChatBean whose moneyList pairs a day with a TotalMoney. The
 * three nested classes are non-static, so each instance is tied to an outer bean and must be
 * created from one, for example bean.new Ware(). Two fields, MatNo and matNo, differ only in case
 * and are reached through different accessor pairs.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 统计Bean
 *
 */
public class ProductstatisticsBean extends NewPostResultBean implements Serializable {
    /**
     * MatNo, with a capital M, is read and written only through getMatNo2 and setMatNo2. getMatNo
     * and setMatNo reach the lowercase matNo field declared further down, so the two values are
     * independent.
     */
    private String MatNo;
    private String MatName;
    private String MatSpec;
    private String MatRId;
    private String Unit;
    private String MatProp1RId;
    /**
     * Each Ware repeats the WareRId, WareName, EQty, ED1Qty, ID and ENAQty names of this bean, but
     * nothing copies values between the list entries and the outer fields. The list stays null
     * until setWareList is called.
     */
    private ArrayList<Ware> WareList;
    private String PropValue;
    /**
     * Qty and the other quantity, price and amount fields are kept as text exactly as set, so any
     * arithmetic must parse them first. For example, Double.parseDouble on "12.5" gives 12.5,
     * while a null value throws NullPointerException and a non-numeric one throws
     * NumberFormatException.
     */
    private String Qty;
    private String BatchRId;
    private String MatBatchNo;
    private String ID;
    private String CustMatNo;
    private String MatProp1;
    private String EQty;
    private String Memo;
    private String ONAQty;
    private String RId;
    private String D1Qty;
    private String BQty;
    private String FinQty;
    private String FinUnit;
    private String SalUnitRId;
    private String GroupName;
    private String C_Quantificat;
    private String IQty;
    private String Price;
    private String Amt;
    private String CabinNo;
    private String OQty;
    private String DelDate;
    private String DisctAmt;
    private String FinFreeQty;
    private String CabinRId;
    private String FinUnitRId;
    private String UnitRId;
    private String INAQty;
    private String BigPrice;
    private String WareRId;
    private String SalUnit;
    private String CutPrice;
    private String Weight;
    private String WareName;
    private String SqlQty;
    private String ED1Qty;
    private String ENAQty;
    private String Width;
    private String Component;
    /**
     * PicList holds the caller's list reference, so adding to that list after setPicList also
     * changes what getPicList returns.
     */
    private ArrayList<String> PicList;
    private String AveragePrice;
    /**
     * ChatBean and ChatBeanInfo implement Serializable, so datas is written along with this bean
     * by Java serialization.
     */
    private ChatBean datas;
    /**
     * minTotalMoney and maxTotalMoney are set separately, and nothing in this class compares them.
     */
    private String minTotalMoney;
    private String maxTotalMoney;
    private String TotalQty;
    private String TitleName;
    private String TotalBackMoney;
    private String TotalBackQty;
    /**
     * This is the lowercase counterpart of MatNo and backs getMatNo and setMatNo.
     */
    private String matNo;
    /**
     * This TotalMoney is separate from the TotalMoney kept in each ChatBeanInfo under datas, so
     * setting one leaves the others unchanged.
     */
    private String TotalMoney;
    /**
     * fromDate and endDate are plain strings, so their format is whatever the setter received, and
     * no ordering between them is enforced.
     */
    private String fromDate;
    private String endDate;

    public void setMatRId(String matRId) {
        MatRId = matRId;
    }

    public String getMatRId() {
        return MatRId;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is what makes the
     * assignment reach the field. Without it the parameter would be assigned to itself and the
     * field would stay null.
     */
    public void setED1Qty(String ED1Qty) {
        this.ED1Qty = ED1Qty;
    }

    public String getED1Qty() {
        return ED1Qty;
    }

    public void setRId(String rid) {
        RId = rid;
    }

    public String getRId() {
        return RId;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getGroupName() {
        return GroupName;
    }

    public ArrayList<Ware> getWareList() {
        return WareList;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes by the caller are visible
     * through getWareList.
     */
    public void setWareList(ArrayList<Ware> wareList) {
        WareList = wareList;
    }

    public String getDelDate() {
        return DelDate;
    }

    public void setDelDate(String delDate) {
        DelDate = delDate;
    }

    public String getDisctAmt() {
        return DisctAmt;
    }

    public void setDisctAmt(String disctAmt) {
        DisctAmt = disctAmt;
    }

    public String getFinQty() {
        return FinQty;
    }

    public void setFinQty(String finQty) {
        FinQty = finQty;
    }

    public String getAmt() {
        return Amt;
    }

    public void setAmt(String amt) {
        Amt = amt;
    }

    public String getFinUnit() {
        return FinUnit;
    }

    public void setFinUnit(String finUnit) {
        FinUnit = finUnit;
    }

    public String getFinFreeQty() {
        return FinFreeQty;
    }

    public void setFinFreeQty(String finFreeQty) {
        FinFreeQty = finFreeQty;
    }

    public String getD1Qty() {
        return D1Qty;
    }

    public void setD1Qty(String d1Qty) {
        D1Qty = d1Qty;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getMatProp1RId() {
        return MatProp1RId;
    }

    public void setMatProp1RId(String matProp1RId) {
        MatProp1RId = matProp1RId;
    }

    public String getSqlQty() {
        return SqlQty;
    }

    public void setSqlQty(String sqlQty) {
        SqlQty = sqlQty;
    }

    public String getFinUnitRId() {
        return FinUnitRId;
    }

    public void setFinUnitRId(String finUnitRId) {
        FinUnitRId = finUnitRId;
    }

    public String getCustMatNo() {
        return CustMatNo;
    }

    public void setCustMatNo(String custMatNo) {
        CustMatNo = custMatNo;
    }

    public String getSalUnit() {
        return SalUnit;
    }

    public void setSalUnit(String salUnit) {
        SalUnit = salUnit;
    }

    public String getC_Quantificat() {
        return C_Quantificat;
    }

    public void setC_Quantificat(String c_Quantificat) {
        C_Quantificat = c_Quantificat;
    }

    public String getSalUnitRId() {
        return SalUnitRId;
    }

    public void setSalUnitRId(String salUnitRId) {
        SalUnitRId = salUnitRId;
    }

    public String getUnitRId() {
        return UnitRId;
    }

    public void setUnitRId(String unitRId) {
        UnitRId = unitRId;
    }

    public String getBatchRId() {
        return BatchRId;
    }

    public void setBatchRId(String batchRId) {
        BatchRId = batchRId;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getMatBatchNo() {
        return MatBatchNo;
    }

    public void setMatBatchNo(String matBatchNo) {
        MatBatchNo = matBatchNo;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setPropValue(String propValue) {
        PropValue = propValue;
    }

    public void setCutPrice(String cutPrice) {
        CutPrice = cutPrice;
    }

    public void setBigPrice(String bigPrice) {
        BigPrice = bigPrice;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setENAQty(String ENAQty) {
        this.ENAQty = ENAQty;
    }

    public String getID() {
        return ID;
    }

    public String getPropValue() {
        return PropValue;
    }

    public String getCutPrice() {
        return CutPrice;
    }

    public String getBigPrice() {
        return BigPrice;
    }

    public String getPrice() {
        return Price;
    }

    public String getENAQty() {
        return ENAQty;
    }

    public String getWareRId() {
        return WareRId;
    }

    public void setWareRId(String wareRId) {
        WareRId = wareRId;
    }

    public String getWareName() {
        return WareName;
    }

    public void setWareName(String wareName) {
        WareName = wareName;
    }

    public String getCabinRId() {
        return CabinRId;
    }

    public void setCabinRId(String cabinRId) {
        CabinRId = cabinRId;
    }

    public String getCabinNo() {
        return CabinNo;
    }

    public void setCabinNo(String cabinNo) {
        CabinNo = cabinNo;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getWidth() {
        return Width;
    }

    public void setWidth(String width) {
        Width = width;
    }

    public String getComponent() {
        return Component;
    }

    public void setComponent(String component) {
        Component = component;
    }

    public ArrayList<String> getPicList() {
        return PicList;
    }

    public void setPicList(ArrayList<String> picList) {
        PicList = picList;
    }

    public String getMatProp1() {
        return MatProp1;
    }

    public void setMatProp1(String matProp1) {
        MatProp1 = matProp1;
    }

    public String getBQty() {
        return BQty;
    }

    public void setBQty(String BQty) {
        this.BQty = BQty;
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

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getEQty() {
        return EQty;
    }

    public void setEQty(String EQty) {
        this.EQty = EQty;
    }

    public String getOQty() {
        return OQty;
    }

    public void setOQty(String OQty) {
        this.OQty = OQty;
    }

    public String getIQty() {
        return IQty;
    }

    public void setIQty(String IQty) {
        this.IQty = IQty;
    }

    public String getINAQty() {
        return INAQty;
    }

    public void setINAQty(String INAQty) {
        this.INAQty = INAQty;
    }

    public String getONAQty() {
        return ONAQty;
    }

    public void setONAQty(String ONAQty) {
        this.ONAQty = ONAQty;
    }

    /**
     * Returns the ChatBean set last, or null if none was set. Its moneyList may itself be null
     * when setMoneyList was never called.
     */
    public ChatBean getDatas() {
        return datas;
    }

    public void setDatas(ChatBean datas) {
        this.datas = datas;
    }

    public String getMinTotalMoney() {
        return minTotalMoney;
    }

    public void setMinTotalMoney(String minTotalMoney) {
        this.minTotalMoney = minTotalMoney;
    }

    public String getMaxTotalMoney() {
        return maxTotalMoney;
    }

    public void setMaxTotalMoney(String maxTotalMoney) {
        this.maxTotalMoney = maxTotalMoney;
    }

    public String getTotalQty() {
        return TotalQty;
    }

    public void setTotalQty(String totalQty) {
        TotalQty = totalQty;
    }

    public String getTotalMoney() {
        return TotalMoney;
    }

    /**
     * This has the same shadowing as setED1Qty: the parameter keeps the field's capitalised name,
     * so this.TotalMoney is needed to target the field.
     */
    public void setTotalMoney(String TotalMoney) {
        this.TotalMoney = TotalMoney;
    }

    public String getAveragePrice() {
        return AveragePrice;
    }

    public void setAveragePrice(String averagePrice) {
        AveragePrice = averagePrice;
    }

    public String getTotalBackQty() {
        return TotalBackQty;
    }

    public void setTotalBackQty(String totalBackQty) {
        TotalBackQty = totalBackQty;
    }

    public String getTotalBackMoney() {
        return TotalBackMoney;
    }

    public void setTotalBackMoney(String totalBackMoney) {
        TotalBackMoney = totalBackMoney;
    }

    public String getMatNo() {
        return matNo;
    }

    /**
     * Writes the lowercase matNo field through this.matNo and leaves the uppercase MatNo
     * untouched.
     */
    public void setMatNo(String matNo) {
        this.matNo = matNo;
    }
    /**
     * Returns the uppercase MatNo field, which only setMatNo2 writes. For example, after calling
     * setMatNo("A1") alone, this still returns null.
     */
    public String getMatNo2() {
        return MatNo;
    }

    /**
     * The parameter name matNo differs from the field MatNo only by case, so the unqualified
     * assignment writes the uppercase field.
     */
    public void setMatNo2(String matNo) {
        MatNo = matNo;
    }
    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTitleName() {
        return TitleName;
    }

    public void setTitleName(String titleName) {
        TitleName = titleName;
    }

    /**
     * As a non-static inner class, a ChatBean can only be built through an existing bean, as in
     * bean.new ChatBean(), and it keeps a reference to that bean.
     */
    public class ChatBean implements Serializable {
        private ArrayList<ChatBeanInfo> moneyList;

        public ArrayList<ChatBeanInfo> getMoneyList() {
            return moneyList;
        }

        public void setMoneyList(ArrayList<ChatBeanInfo> moneyList) {
            this.moneyList = moneyList;
        }
    }

    /**
     * Each instance is one point of the moneyList series: a day string and its TotalMoney string.
     * The list keeps whatever order it was given, since nothing here sorts by day.
     */
    public class ChatBeanInfo implements Serializable {

        private String day;
        private String TotalMoney;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getTotalMoney() {
            return TotalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            TotalMoney = totalMoney;
        }
    }

    /**
     * Ware implements Serializable, but as a non-static inner class it holds a hidden reference to
     * its enclosing ProductstatisticsBean. Serializing a Ware therefore writes that whole outer
     * bean too.
     */
    public class Ware implements Serializable {
        /**
         * These six fields mirror names on the outer bean but are separate storage, and a Ware's
         * values never fall back to the outer bean's.
         */
        private String WareRId;
        private String WareName;
        private String EQty;
        private String ED1Qty;
        private String ID;
        private String ENAQty;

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

        public String getEQty() {
            return EQty;
        }

        public void setEQty(String EQty) {
            this.EQty = EQty;
        }

        public String getENAQty() {
            return ENAQty;
        }

        public void setENAQty(String ENAQty) {
            this.ENAQty = ENAQty;
        }

        public String getWareRId() {
            return WareRId;
        }

        public void setWareRId(String wareRId) {
            WareRId = wareRId;
        }

        public String getWareName() {
            return WareName;
        }

        public void setWareName(String wareName) {
            WareName = wareName;
        }
    }
}
