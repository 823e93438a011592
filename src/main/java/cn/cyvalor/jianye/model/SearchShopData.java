/*
 * Wraps one sellerList of SearchShopInfo entries, which is null until set. getSellerList returns
 * that same list.
 */
package cn.cyvalor.jianye.model;

import java.util.ArrayList;

public class SearchShopData {
    private ArrayList<SearchShopInfo> sellerList;
    public ArrayList<SearchShopInfo> getSellerList() {
        return sellerList;
    }

    public void setSellerList(ArrayList<SearchShopInfo> sellerList) {
        this.sellerList = sellerList;
    }
}
