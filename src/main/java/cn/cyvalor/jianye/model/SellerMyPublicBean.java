/*
 * Holds a seller's public page: profile strings such as face, name, mobile, address, product range
 * and company, a GoodData payload under datas with pageinfo for paging, and favor, friend and
 * public values. It extends PostResultBean rather than the NewPostResultBean used by the sales
 * beans, and adds Serializable. Every field is a plain string or object, set and read through its
 * own accessor pair.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class SellerMyPublicBean extends PostResultBean implements Serializable{
    /**
     * favor and seller_total_favor are kept apart, and nothing here relates one to the other.
     */
    private String favor;
    private String seller_face;//头像
    private String seller_name;//名字
    private String seller_mobile;//电话
    private String seller_address;//地址
    /**
     * background and seller_background are separate fields with separate accessors, so setting one
     * leaves the other untouched.
     */
    private String background;//背景
    /**
     * The goods list and its paging live in two fields, datas and pageinfo, each set on its own.
     */
    private GoodData datas;//商品
    private String seller_product;//经营范围
    private String seller_company;//所属公司
    /**
     * is_public and is_friend are strings here, whereas SellerGoodBean keeps is_friend as an int.
     * Moving the value between the two classes needs a conversion.
     */
    private String is_public;
    private String is_friend;
    private String seller_total_favor;
    private String seller_background;
    private PageInfo pageinfo;
    private String store_url;

    public String getSeller_product() {
        return seller_product;
    }

    public void setSeller_product(String seller_product) {
        this.seller_product = seller_product;
    }

    public String getSeller_company() {
        return seller_company;
    }

    public void setSeller_company(String seller_company) {
        this.seller_company = seller_company;
    }

    public String getSeller_total_favor() {
        return seller_total_favor;
    }

    public void setSeller_total_favor(String seller_total_favor) {
        this.seller_total_favor = seller_total_favor;
    }

    public String getSeller_background() {
        return seller_background;
    }

    public void setSeller_background(String seller_background) {
        this.seller_background = seller_background;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getIs_public() {
        return is_public;
    }

    public void setIs_public(String is_public) {
        this.is_public = is_public;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public GoodData getDatas() {
        return datas;
    }

    public void setDatas(GoodData datas) {
        this.datas = datas;
    }

    public String getSeller_face() {
        return seller_face;
    }

    public void setSeller_face(String seller_face) {
        this.seller_face = seller_face;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getFavor() {
        return favor;
    }

    public void setFavor(String favor) {
        this.favor = favor;
    }

    public String getSeller_mobile() {
        return seller_mobile;
    }

    public void setSeller_mobile(String seller_mobile) {
        this.seller_mobile = seller_mobile;
    }

    public String getSeller_address() {
        return seller_address;
    }

    public void setSeller_address(String seller_address) {
        this.seller_address = seller_address;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getStore_url() {
        return store_url;
    }

    public void setStore_url(String store_url) {
        this.store_url = store_url;
    }
}
