/*
 * Holds one seller's shop details as a flat set of fields, each reached only through a plain
 * getter and setter, plus a nested CouponList type for the shop's coupons. No method computes,
 * checks or converts anything, so each value comes back exactly as it was last set. Object fields
 * stay null and int fields stay 0 until their setters run. Most ratings and counts are kept as
 * text, so any arithmetic on them needs the caller to parse them first and to cope with null or
 * non-numeric text. Nested objects are stored and returned by reference, so changes made through a
 * returned object show up here.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Marked Serializable, and writing an instance out also writes the objects held in its reference
 * fields, so those types must be serializable as well.
 */
public class SellerShopDateInfo implements Serializable {

    /**
     * This badge flag and the rating fields after it are strings rather than booleans or numbers,
     * and the class puts no limit on what text they may hold.
     */
    private String certified;//是否有QW证书
    private String Pbuy;//公司采购首选证书
    private String notice;//质量可信
    private String service;//服务保障
    private String delivery;//物流及时
    private String quality;//品质可靠
    private String price;//性价比高
    private String score;
    private String popularity;//人气
    private String guarantee;//诚信保障
    private String certifiedShop;
    private String busYear;//开业年限
    /**
     * Counts are text: "12" must go through Integer.parseInt before any comparison, and a field
     * never set is null, which parseInt rejects with NumberFormatException.
     */
    private String allGoodsCount;//全部商品数量
    private String newGoodsCount;//新品数量
    private String commentCount;//口碑评价数量
    private String dynamicCount;//店铺动态数量
    /**
     * Null until setCouponLists is called. The getter hands back the same list instance rather
     * than a copy, so adding or removing coupons through it changes this object's list.
     */
    private ArrayList<CouponList> couponLists;//优惠券
    private String compId;
    private String seller_shop;
    private String seller_company;
    /**
     * An int, so a value never set reads as 0 and cannot be told apart from a real zero.
     */
    private int seller_total_favor;//卖家的总关注数
    /**
     * result and retCode are independent ints that both default to 0; nothing in this class links
     * either of them to message.
     */
    private int result;
    private int retCode;
    private String message;
    /**
     * Held as an int, so values are limited to the range -2,147,483,648 to 2,147,483,647.
     */
    private int sTimeStamp;//时间戳
    private String store_url;//店铺分享链接url
    /**
     * Flags kept as int rather than boolean; the setters accept any int, not only 0 and 1.
     */
    private int favor;//是否关注
    private int is_friend;//是否好友
    private String seller_face;
    private String seller_name;
    private String seller_mobile;
    private String seller_address;
    private String seller_product;
    private String seller_background;//店铺背景图
    private String seller_qrcode;//二维码
    /**
     * datas and pageinfo are never created by this class, so they stay null until their setters
     * run.
     */
    private SellerShopDateBean datas;
    private PageInfo pageinfo;
    /**
     * Two separate ShareBean slots of the same type; setting one leaves the other unchanged.
     */
    private ShareBean shopShare;
    private ShareBean inviteShare;//邀请好友

    public ShareBean getInviteShare() {
        return inviteShare;
    }

    public void setInviteShare(ShareBean inviteShare) {
        this.inviteShare = inviteShare;
    }

    public ShareBean getShopShare() {
        return shopShare;
    }

    public void setShopShare(ShareBean shopShare) {
        this.shopShare = shopShare;
    }

    public String getSeller_qrcode() {
        return seller_qrcode;
    }

    public void setSeller_qrcode(String seller_qrcode) {
        this.seller_qrcode = seller_qrcode;
    }

    public String getCertified() {
        return certified;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public String getPbuy() {
        return Pbuy;
    }

    /**
     * The field is capitalised and the parameter is not, so the unqualified assignment still
     * reaches the field.
     */
    public void setPbuy(String pbuy) {
        Pbuy = pbuy;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public String getGuarantee() {
        return guarantee;
    }

    public void setGuarantee(String guarantee) {
        this.guarantee = guarantee;
    }

    public String getCertifiedShop() {
        return certifiedShop;
    }

    public void setCertifiedShop(String certifiedShop) {
        this.certifiedShop = certifiedShop;
    }

    public String getBusYear() {
        return busYear;
    }

    public void setBusYear(String busYear) {
        this.busYear = busYear;
    }

    public String getAllGoodsCount() {
        return allGoodsCount;
    }

    public void setAllGoodsCount(String allGoodsCount) {
        this.allGoodsCount = allGoodsCount;
    }

    public String getNewGoodsCount() {
        return newGoodsCount;
    }

    public void setNewGoodsCount(String newGoodsCount) {
        this.newGoodsCount = newGoodsCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(String dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public ArrayList<CouponList> getCouponLists() {
        return couponLists;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list are seen
     * here too.
     */
    public void setCouponLists(ArrayList<CouponList> couponLists) {
        this.couponLists = couponLists;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getSeller_shop() {
        return seller_shop;
    }

    public void setSeller_shop(String seller_shop) {
        this.seller_shop = seller_shop;
    }

    public String getSeller_company() {
        return seller_company;
    }

    public void setSeller_company(String seller_company) {
        this.seller_company = seller_company;
    }

    public int getSeller_total_favor() {
        return seller_total_favor;
    }

    public void setSeller_total_favor(int seller_total_favor) {
        this.seller_total_favor = seller_total_favor;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The accessor names keep the field's lowercase leading s, so callers use getsTimeStamp and
     * setsTimeStamp.
     */
    public int getsTimeStamp() {
        return sTimeStamp;
    }

    public void setsTimeStamp(int sTimeStamp) {
        this.sTimeStamp = sTimeStamp;
    }

    public String getStore_url() {
        return store_url;
    }

    public void setStore_url(String store_url) {
        this.store_url = store_url;
    }

    public int getFavor() {
        return favor;
    }

    public void setFavor(int favor) {
        this.favor = favor;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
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

    public String getSeller_product() {
        return seller_product;
    }

    public void setSeller_product(String seller_product) {
        this.seller_product = seller_product;
    }

    public String getSeller_background() {
        return seller_background;
    }

    public void setSeller_background(String seller_background) {
        this.seller_background = seller_background;
    }

    public SellerShopDateBean getDatas() {
        return datas;
    }

    public void setDatas(SellerShopDateBean datas) {
        this.datas = datas;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    /**
     * A non-static inner class, so a coupon can only be created through an existing
     * SellerShopDateInfo, as outer.new CouponList(), and it keeps a hidden reference to that
     * object. Writing a coupon out through serialization therefore also writes its enclosing
     * SellerShopDateInfo.
     */
    public class CouponList implements Serializable {
        /**
         * The validity bounds are plain strings; nothing here parses them or checks that startTime
         * comes before endTime.
         */
        private String startTime;//有效期开始时间
        private String endTime;//有效期结束时间
        /**
         * The coupon amount is text, so parse it before adding it to or comparing it with a price.
         */
        private String money;//优惠券金额
        private String desc;//限制描述
        private String typeId;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }
    }
}
