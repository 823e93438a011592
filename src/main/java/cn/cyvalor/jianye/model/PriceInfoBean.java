/*
 * Pairs a CutPrice and a BigPrice as Strings in a Serializable bean, nested as PriceList inside
 * OrderProductBean and ProductBeanInfo.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class PriceInfoBean implements Serializable {

    private String CutPrice;
    private String BigPrice;

    public String getCutPrice() {
        return CutPrice;
    }

    public void setCutPrice(String cutPrice) {
        CutPrice = cutPrice;
    }

    public String getBigPrice() {
        return BigPrice;
    }

    public void setBigPrice(String bigPrice) {
        BigPrice = bigPrice;
    }
}
