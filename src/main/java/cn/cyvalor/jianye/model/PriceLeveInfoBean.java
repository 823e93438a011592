/*
 * Holds three String values, an RId, a PriceLevelName and a PriceColumnName, in a Serializable
 * bean whose accessors neither validate nor convert.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class PriceLeveInfoBean implements Serializable {

    /**
     * Each field starts as null, and the setters accept null or empty text without complaint.
     */
    private String RId;
    private String PriceLevelName;
    private String PriceColumnName;

    public String getRId() {
        return RId;
    }

    public void setRId(String RId) {
        this.RId = RId;
    }

    public String getPriceLevelName() {
        return PriceLevelName;
    }

    public void setPriceLevelName(String priceLevelName) {
        PriceLevelName = priceLevelName;
    }

    public String getPriceColumnName() {
        return PriceColumnName;
    }

    public void setPriceColumnName(String priceColumnName) {
        PriceColumnName = priceColumnName;
    }

}
