/*
 * Carries one seller's goods item: identity, names, status codes, several price and unit strings,
 * pictures and description values, a list of ItemsInfo and a list of GoodBean.Msg entries. Values
 * come in only through setters and are read back unchanged, with no parsing or checks. ifChoice is
 * the only boolean field and the only field with an initializer, so it starts false. no_saw and
 * is_friend are ints, so they read 0 until set, while every other field reads null.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SellerGoodBean implements Serializable {
    private String goods_id;
    private String handle;
    /**商品营业状态的判断依据：0 不用质疑 1 正常营业 2 暂停营业 3 停业清仓 4 打烊歇息 5 其他-->*/
    private String isActive;
    /**
     * Several fields share a single declaration line here and below, but each still has its own
     * getter and setter.
     */
    private String goods_name,goods_date,goods_status;
    private ArrayList<ItemsInfo> items;
    /**
     * The messages use the nested Msg type of GoodBean, so this field depends on that type's
     * shape.
     */
    private List<GoodBean.Msg> msg;
    private int no_saw;
    /** <!--会员是否公开0=不公开1=公开-->*/
    private String is_public;
    /**<!--是否加好友0未加1已加-->*/
    private int is_friend;
    /**
     * All price values, including price_cut, price_big and price_open, are strings. Any comparison
     * or arithmetic needs parsing first, and an empty or non-numeric value would fail that
     * parsing.
     */
    private String price_cut,price_big, price,itemId, price_open;
    private String price_units;
    /**是否具备砍价功能：0 否 1 是*/
    private String bargain;
    private String certified;
    /**
     * The explicit false matches the default value of a boolean field.
     */
    private boolean ifChoice =false;
    private String url,units_big;
    /**
     * getLitpic and getItems return the stored lists themselves, so edits made through them change
     * this bean.
     */
    private ArrayList<String> litpic;
    /**发布时间*/
    private String date;
    /**原价*/
    private String old_price;
    private String  desc_text, desc_sound, units;

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public ArrayList<ItemsInfo> getItems() {
        return items;
    }

    public void setItems(ArrayList<ItemsInfo> items) {
        this.items = items;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBargain() {
        return bargain;
    }

    public String getCertified() {
        return certified;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public void setBargain(String bargain) {

        this.bargain = bargain;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getPrice_units() {
        return price_units;
    }

    public void setPrice_units(String price_units) {
        this.price_units = price_units;
    }

    public String getPrice_open() {
        return price_open;
    }

    public void setPrice_open(String price_open) {
        this.price_open = price_open;
    }

    /**
     * The boolean getter uses the is prefix, so the accessor pair is isIfChoice and setIfChoice.
     */
    public boolean isIfChoice() {
        return ifChoice;
    }

    public void setIfChoice(boolean ifChoice) {
        this.ifChoice = ifChoice;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_date() {
        return goods_date;
    }

    public void setGoods_date(String goods_date) {
        this.goods_date = goods_date;
    }

    public String getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(String goods_status) {
        this.goods_status = goods_status;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getIs_public() {
        return is_public;
    }

    public void setIs_public(String is_public) {
        this.is_public = is_public;
    }

    /**
     * is_friend is an int here, while SellerMyPublicBean stores its is_friend as a string. Copying
     * the value between the two classes needs a conversion.
     */
    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getDesc_text() {
        return desc_text;
    }

    public void setDesc_text(String desc_text) {
        this.desc_text = desc_text;
    }

    public String getDesc_sound() {
        return desc_sound;
    }

    public void setDesc_sound(String desc_sound) {
        this.desc_sound = desc_sound;
    }

    public ArrayList<String> getLitpic() {
        return litpic;
    }

    public void setLitpic(ArrayList<String> litpic) {
        this.litpic = litpic;
    }

    public List<GoodBean.Msg> getMsg() {
        return msg;
    }

    public void setMsg(List<GoodBean.Msg> msg) {
        this.msg = msg;
    }

    public int getNo_saw() {
        return no_saw;
    }

    public void setNo_saw(int no_saw) {
        this.no_saw = no_saw;
    }

    public String getPrice_big() {
        return price_big;
    }

    public void setPrice_big(String price_big) {
        this.price_big = price_big;
    }

    public String getPrice_cut() {
        return price_cut;
    }

    public void setPrice_cut(String price_cut) {
        this.price_cut = price_cut;
    }

    public String getUnits_big() {
        return units_big;
    }

    public void setUnits_big(String units_big) {
        this.units_big = units_big;
    }
}
