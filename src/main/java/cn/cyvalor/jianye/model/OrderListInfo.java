/*
 * Groups a compId, a msg, a bonus_id and a list of CartsInfo in one mutable bean; fields sit
 * between the accessors, which does not change behaviour.
 */
package cn.cyvalor.jianye.model;

import java.util.ArrayList;

public class OrderListInfo {
    private String compId;

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String msg;

    public String getBonus_id() {
        return bonus_id;
    }

    public void setBonus_id(String bonus_id) {
        this.bonus_id = bonus_id;
    }

    private String bonus_id;

    private ArrayList<CartsInfo> carts;


    public ArrayList<CartsInfo> getCarts() {
        return carts;
    }

    /**
     * Keeps the passed list by reference, so this bean and the caller share one list.
     */
    public void setCarts(ArrayList<CartsInfo> carts) {
        this.carts = carts;
    }
}
