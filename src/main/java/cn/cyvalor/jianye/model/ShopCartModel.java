/*
 * Groups the cart lines of one shop: the shop's id and name, the list of ShopCartInfo goods, the
 * shop's bonus and red-packet details, and view flags for editing, deletion and selection. Every
 * member is a plain field with a getter and setter. The goods list is stored and returned by
 * reference, so edits made to it through getGoods change this model.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopCartModel implements Serializable {
    private String notice;//提示文本
    private String msg;
    private String compId;//店铺id
    private String shopName;//店铺名称
    /**
     * Null until set. Nothing here ties the shop-level check flag to the check flags of these
     * goods, so callers must keep a select-all state in step themselves.
     */
    private ArrayList<ShopCartInfo> goods;
    /**
     * The field is named isEdit and its accessors are isEdit() and setEdit(). The setter assigns
     * without this. because its parameter is named edit.
     */
    private boolean isEdit;
    private boolean deletag;//店铺删除如果商品数量为0时无需删除
    private boolean check;
    private String bonus_id;//红包ID
    private String allow_use_bonus;
    private String bonus_name;
    private String redpacket_money;
    /**
     * An int, so it reads as 0 when never set.
     */
    private int canPickup;

    public String getRedpacket_money() {
        return redpacket_money;
    }

    public void setRedpacket_money(String redpacket_money) {
        this.redpacket_money = redpacket_money;
    }

    public String getBonus_name() {
        return bonus_name;
    }

    public void setBonus_name(String bonus_name) {
        this.bonus_name = bonus_name;
    }

    public String getAllow_use_bonus() {
        return allow_use_bonus;
    }

    public void setAllow_use_bonus(String allow_use_bonus) {
        this.allow_use_bonus = allow_use_bonus;
    }

    public String getBonus_id() {
        return bonus_id;
    }

    public void setBonus_id(String bonus_id) {
        this.bonus_id = bonus_id;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getCanPickup() {
        return canPickup;
    }

    public void setCanPickup(int canPickup) {
        this.canPickup = canPickup;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }


    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public ArrayList<ShopCartInfo> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<ShopCartInfo> goods) {
        this.goods = goods;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isDeletag() {
        return deletag;
    }

    public void setDeletag(boolean deletag) {
        this.deletag = deletag;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
