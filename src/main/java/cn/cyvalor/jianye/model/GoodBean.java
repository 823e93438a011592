/*
 * A wide, flat record of forty-four properties: forty-one strings, the int no_saw, the boolean
 * is_choice and a list of nested Msg name and text pairs. The accessors store and return values as
 * given, with no parsing, defaulting or checks across fields. Several fields come in parallel
 * sets, such as price, old_price, price_big, price_open and price_units, or amount and amount_big,
 * or units and units_big, and nothing here keeps them consistent. Near-duplicate names such as
 * goods_status and goodsstatus, or req_id and require_id, are separate fields with separate
 * accessors.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodBean implements Serializable {

	/**
	 * The dates add_date, goods_date and require_date are plain strings; nothing parses them, so
	 * sorting by them compares text.
	 */
	private String add_date;
	private String address;
	/**
	 * amount and amount_big are held as text, like every number-like field here, so any sum or
	 * comparison needs the caller to parse them and decide what null or non-numeric text means.
	 */
	private String amount;
	private String amount_big;
	private String bargain;
	/**
	 * buyer_count is a String while no_saw is an int, so the two counts have different defaults,
	 * null and 0.
	 */
	private String buyer_count;
	private String buyer_id;
	private String cate;
	private String compId;
	private String component;
	private String desc_text;
	private String goods_date;
	private String goods_id;
	private String goods_name;
	/**
	 * goods_status and goodsstatus differ only by an underscore but are distinct fields with
	 * distinct accessors; setting one leaves the other untouched, so a change must go through the
	 * accessor that callers actually read.
	 */
	private String goods_status;
	private String goodsstatus;
	private String handle;
	/**
	 * isActive, is_friend and is_public are strings, not booleans, so their getters use the get
	 * prefix and any value is stored as sent.
	 */
	private String isActive;
	private String is_friend;
	private String is_public;
	private String litpic;
	/**
	 * A list of the nested Msg type, stored by reference; it is null until set, and null and an
	 * empty list are different states a caller may meet.
	 */
	private ArrayList<Msg> msg;
	/**
	 * A primitive int, so it reads 0 until set and can never be null.
	 */
	private int no_saw;
	private String old_price;
	private String price;
	private String price_big;
	private String price_open;
	private String price_units;
	/**
	 * req_id and req_name, and require_id and require_name, are four separate fields; nothing
	 * copies one pair into the other.
	 */
	private String req_id;
	private String req_name;
	private String require_date;
	private String require_id;
	private String require_name;
	/**
	 * One of several independent status strings, alongside status, goods_status and goodsstatus;
	 * none is derived from another.
	 */
	private String require_status;
	private String seller_id;
	private String seller_name;
	private String status;
	private String subcate;
	private String units;
	private String units_big;
	private String url;
	private String weight;
	private String width;
	/**
	 * A primitive boolean, so it starts false; its getter is isIs_choice because boolean getters
	 * put the is prefix in front of the field name.
	 */
	private boolean is_choice;

	public String getAdd_date() {
		return add_date;
	}

	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmount_big() {
		return amount_big;
	}

	public void setAmount_big(String amount_big) {
		this.amount_big = amount_big;
	}

	public String getBargain() {
		return bargain;
	}

	public void setBargain(String bargain) {
		this.bargain = bargain;
	}

	public String getBuyer_count() {
		return buyer_count;
	}

	public void setBuyer_count(String buyer_count) {
		this.buyer_count = buyer_count;
	}

	public String getBuyer_id() {
		return buyer_id;
	}

	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

	public String getCate() {
		return cate;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getDesc_text() {
		return desc_text;
	}

	public void setDesc_text(String desc_text) {
		this.desc_text = desc_text;
	}

	public String getGoods_date() {
		return goods_date;
	}

	public void setGoods_date(String goods_date) {
		this.goods_date = goods_date;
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

	public String getGoods_status() {
		return goods_status;
	}

	public void setGoods_status(String goods_status) {
		this.goods_status = goods_status;
	}

	public String getGoodsstatus() {
		return goodsstatus;
	}

	public void setGoodsstatus(String goodsstatus) {
		this.goodsstatus = goodsstatus;
	}

	public String getHandle() {
		return handle;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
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

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public ArrayList<Msg> getMsg() {
		return msg;
	}

	/**
	 * Keeps the caller's list itself, so later edits to that list show through getMsg, and edits
	 * through getMsg reach the caller's list.
	 */
	public void setMsg(ArrayList<Msg> msg) {
		this.msg = msg;
	}

	public int getNo_saw() {
		return no_saw;
	}

	public void setNo_saw(int no_saw) {
		this.no_saw = no_saw;
	}

	public String getOld_price() {
		return old_price;
	}

	public void setOld_price(String old_price) {
		this.old_price = old_price;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice_big() {
		return price_big;
	}

	public void setPrice_big(String price_big) {
		this.price_big = price_big;
	}

	public String getPrice_open() {
		return price_open;
	}

	public void setPrice_open(String price_open) {
		this.price_open = price_open;
	}

	public String getPrice_units() {
		return price_units;
	}

	public void setPrice_units(String price_units) {
		this.price_units = price_units;
	}

	public String getReq_id() {
		return req_id;
	}

	public void setReq_id(String req_id) {
		this.req_id = req_id;
	}

	public String getReq_name() {
		return req_name;
	}

	public void setReq_name(String req_name) {
		this.req_name = req_name;
	}

	public String getRequire_date() {
		return require_date;
	}

	public void setRequire_date(String require_date) {
		this.require_date = require_date;
	}

	public String getRequire_id() {
		return require_id;
	}

	public void setRequire_id(String require_id) {
		this.require_id = require_id;
	}

	public String getRequire_name() {
		return require_name;
	}

	public void setRequire_name(String require_name) {
		this.require_name = require_name;
	}

	public String getRequire_status() {
		return require_status;
	}

	public void setRequire_status(String require_status) {
		this.require_status = require_status;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubcate() {
		return subcate;
	}

	public void setSubcate(String subcate) {
		this.subcate = subcate;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public String getUnits_big() {
		return units_big;
	}

	public void setUnits_big(String units_big) {
		this.units_big = units_big;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public boolean isIs_choice() {
		return is_choice;
	}

	public void setIs_choice(boolean is_choice) {
		this.is_choice = is_choice;
	}

	/**
	 * A static nested pair of name and text strings that serves as the element type of msg; being
	 * static, it needs no enclosing GoodBean instance.
	 */
	public static class Msg implements Serializable {

		private String name;
		private String text;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
