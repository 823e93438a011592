/*
 * Wraps a goodsList of SellerGoodBean entries, which is null until set. The getter returns the
 * stored list itself.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SellerShopDateBean implements Serializable{
    private ArrayList<SellerGoodBean> goodsList;

    public ArrayList<SellerGoodBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<SellerGoodBean> goodsList) {
        this.goodsList = goodsList;
    }
}
