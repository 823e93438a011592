/*
 * Holder for changed order prices: a ChangeOrderBeanInfo goods list plus the shipping fee and the
 * total, both as strings.
 */
package cn.cyvalor.jianye.model;

import java.util.ArrayList;

public class ChangeOrderPriceBean {
    private ArrayList<ChangeOrderBeanInfo> goods;
    /**
     * Money values are strings, so nothing in this class checks that totalMoney equals the goods
     * plus shipping_fee.
     */
    private String shipping_fee;
    private String totalMoney;

    public ArrayList<ChangeOrderBeanInfo> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<ChangeOrderBeanInfo> goods) {
        this.goods = goods;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
