/*
 * Holds the detail of one inquiry as a PostResultBean subtype: goods description, buyer details,
 * seller fields and two photo lists, all plain fields behind getter/setter pairs with no logic.
 * Accessor names keep the snake_case of the fields, as in getGoods_id. Every field except no_saw
 * is a reference that stays null until its setter runs.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.List;

/**
 * 询货单详情
 * 
 */
public class PurchaseDetailBean extends PostResultBean implements Serializable {
	private String goods_id;
	private String title;
	private String goods_date;
	/**
	 * trader_count and buy_count are strings, so numeric use needs parsing. For example,
	 * Integer.parseInt("3") gives 3, while a null or empty value throws NumberFormatException.
	 */
	private String trader_count;
	private String buy_count;
	private String desc_text;
	private String desc_sound;
	private String buyer_name;
	private String buyer_face;
	private String xiaobu_item;
	/**
	 * photos and sellerPhotos are separate lists of PhotoBean. Each setter keeps the list passed
	 * in rather than a copy, so a caller's later edits show through the getters.
	 */
	private List<PhotoBean> photos;
	private String cate;
	private String subCate;
	private String component;
	private String width;
	private String weight;
	private String units;
	private String need_url;
	private String buyer_mobile;
	private String buyer_id;
	private String favor;
	private String favor_require;
	private String order;
	private List<PhotoBean> sellerPhotos;
	private String buyer_background;
	private String seller_req_description;
	private String seller_cut;
	private String seller_sample;
	private String seller_goods_status;
	private String seller_price;
	/**
	 * is_friend and favor are held as strings rather than booleans, so any test on them compares
	 * text, and this class does not fix which values they take.
	 */
	private String is_friend;
	/**
	 * no_saw is the only primitive field, so an unset value reads as 0 rather than null, and
	 * callers cannot tell a value that was never set from an explicit 0.
	 */
	private int no_saw;

	public int getNo_saw() {
		return no_saw;
	}

	/**
	 * Accepts any int, including negatives, since nothing limits the range.
	 */
	public void setNo_saw(int no_saw) {
		this.no_saw = no_saw;
	}

	public String getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}

	public String getSeller_price() {
		return seller_price;
	}

	public void setSeller_price(String seller_price) {
		this.seller_price = seller_price;
	}

	public String getSeller_goods_status() {
		return seller_goods_status;
	}

	public void setSeller_goods_status(String seller_goods_status) {
		this.seller_goods_status = seller_goods_status;
	}

	public String getSeller_sample() {
		return seller_sample;
	}

	public void setSeller_sample(String seller_sample) {
		this.seller_sample = seller_sample;
	}

	public String getSeller_cut() {
		return seller_cut;
	}

	public void setSeller_cut(String seller_cut) {
		this.seller_cut = seller_cut;
	}

	public String getSeller_req_description() {
		return seller_req_description;
	}

	public void setSeller_req_description(String seller_req_description) {
		this.seller_req_description = seller_req_description;
	}

	public String getBuyer_background() {
		return buyer_background;
	}

	public void setBuyer_background(String buyer_background) {
		this.buyer_background = buyer_background;
	}

	/**
	 * Returns the seller photo list, which is distinct from getPhotos and is null if
	 * setSellerPhotos was never called.
	 */
	public List<PhotoBean> getSellerPhotos() {
		return sellerPhotos;
	}

	public void setSellerPhotos(List<PhotoBean> sellerPhotos) {
		this.sellerPhotos = sellerPhotos;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getFavor_require() {
		return favor_require;
	}

	public void setFavor_require(String favor_require) {
		this.favor_require = favor_require;
	}

	public String getFavor() {
		return favor;
	}

	public void setFavor(String favor) {
		this.favor = favor;
	}

	public String getBuyer_id() {
		return buyer_id;
	}

	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGoods_date() {
		return goods_date;
	}

	public void setGoods_date(String goods_date) {
		this.goods_date = goods_date;
	}

	public String getTrader_count() {
		return trader_count;
	}

	public void setTrader_count(String trader_count) {
		this.trader_count = trader_count;
	}

	public String getBuy_count() {
		return buy_count;
	}

	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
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

	public String getBuyer_face() {
		return buyer_face;
	}

	public void setBuyer_face(String buyer_face) {
		this.buyer_face = buyer_face;
	}

	public String getBuyer_name() {
		return buyer_name;
	}

	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}

	public String getBuyer_mobile() {
		return buyer_mobile;
	}

	public void setBuyer_mobile(String buyer_mobile) {
		this.buyer_mobile = buyer_mobile;
	}

	public String getXiaobu_item() {
		return xiaobu_item;
	}

	public void setXiaobu_item(String xiaobu_item) {
		this.xiaobu_item = xiaobu_item;
	}

	public String getCate() {
		return cate;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public String getSubCate() {
		return subCate;
	}

	public void setSubCate(String subCate) {
		this.subCate = subCate;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public List<PhotoBean> getPhotos() {
		return photos;
	}

	public void setPhotos(List<PhotoBean> photos) {
		this.photos = photos;
	}

	public String getNeed_url() {
		return need_url;
	}

	public void setNeed_url(String need_url) {
		this.need_url = need_url;
	}
}
