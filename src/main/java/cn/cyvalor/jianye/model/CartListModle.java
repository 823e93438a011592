/*
 * Cart list holder pairing the ShopCartModel list with a separate validCnt counter.
 */
package cn.cyvalor.jianye.model;

import java.util.ArrayList;

/**
 * 购物车列表对象
 */

public class CartListModle {
    private ArrayList<ShopCartModel> cartList;
    /**
     * Kept apart from cartList; setting a five-item list leaves validCnt at its default 0 until it
     * is set.
     */
    private int validCnt;

    public int getValidCnt() {
        return validCnt;
    }

    public void setValidCnt(int validCnt) {
        this.validCnt = validCnt;
    }

    public ArrayList<ShopCartModel> getCartList() {
        return cartList;
    }

    public void setCartList(ArrayList<ShopCartModel> cartList) {
        this.cartList = cartList;
    }
}
