/*
 * Holds one goods item as a Serializable set of String properties, each reached only through its
 * own getter and setter, with no logic of its own. All fields are Strings, so flags such as
 * is_public or isActive and values such as price come back as text or null. Unlike
 * GoodsDetailBean, it has no superclass beyond Object.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class ItemsInfo
		implements Serializable {

	public String getIs_public() {
		return is_public;
	}

	public void setIs_public(String is_public) {
		this.is_public = is_public;
	}

	public String getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}

	private String is_public;
	private String is_friend;

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	private String isActive;
	/**
	 * date and goods_date below are separate fields. Setting one leaves the other null.
	 */
	private String date;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
	private String goods_date;
	public String getGoods_date() {
		return goods_date;
	}

	public void setGoods_date(String goods_date) {
		this.goods_date = goods_date;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * itemId is separate from goods_id. The class never copies one into the other.
	 */
	private String itemId;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private String goods_id;
	private String goods_name;
	private String url;

	public String getGoods_status() {
		return goods_status;
	}

	public void setGoods_status(String goods_status) {
		this.goods_status = goods_status;
	}

	private String goods_status;

	public String getBargain() {
		return bargain;
	}

	public void setBargain(String bargain) {
		this.bargain = bargain;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	private String bargain;
	private String price_units;
	private String price_open;
	/**
	 * Held as text like every field here. Callers must parse it before any arithmetic or numeric
	 * sorting.
	 */
	private String price;
}
