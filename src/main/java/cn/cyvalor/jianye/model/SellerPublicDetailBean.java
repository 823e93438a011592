/*
 * Holds the details of one goods record as twenty-five string values plus a list of PhotoBean, all
 * on top of PostResultBean. There is no nested Datas wrapper, so every value is read straight off
 * this object, and each getter returns the stored value or null if its setter was never called.
 * Flags, counts and measurements are all kept as text, so the class does no parsing and accepts
 * any string.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SellerPublicDetailBean extends PostResultBean implements Serializable {

	private String address;
	/**
	 * buyer_count is a string, so comparing counts as text puts "9" after "10"; parse before
	 * comparing numerically.
	 */
	private String buyer_count;
	private String cate;
	private String component;
	private String cut;
	private String desc_sound;
	private String desc_text;
	private String goodsStatus;
	private String goods_date;
	private String goods_id;
	private String goods_name;
	/**
	 * goods_qrcode and seller_qrcode are plain strings; this class neither builds nor checks them.
	 */
	private String goods_qrcode;
	private String goods_url;
	/**
	 * is_public is text rather than a boolean, so callers compare it against string values
	 * themselves; calling equals on a constant with a null here returns false rather than
	 * throwing.
	 */
	private String is_public;
	/**
	 * photos holds the very list passed to setPhotos, so caller and bean share it; a null list and
	 * an empty list are different states that display code has to tell apart.
	 */
	private ArrayList<PhotoBean> photos;
	private String price;
	private String remark;
	private String sample;
	private String seller_id;
	private String seller_qrcode;
	private String subCate;
	private String supplier_item;
	private String title;
	private String units;
	/**
	 * weight and width are separate strings with no unit or range check, so any text, including an
	 * empty string, is kept as given.
	 */
	private String weight;
	private String width;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBuyer_count() {
		return buyer_count;
	}

	public void setBuyer_count(String buyer_count) {
		this.buyer_count = buyer_count;
	}

	public String getCate() {
		return cate;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getCut() {
		return cut;
	}

	public void setCut(String cut) {
		this.cut = cut;
	}

	public String getDesc_sound() {
		return desc_sound;
	}

	public void setDesc_sound(String desc_sound) {
		this.desc_sound = desc_sound;
	}

	public String getDesc_text() {
		return desc_text;
	}

	public void setDesc_text(String desc_text) {
		this.desc_text = desc_text;
	}

	public String getGoodsStatus() {
		return goodsStatus;
	}

	public void setGoodsStatus(String goodsStatus) {
		this.goodsStatus = goodsStatus;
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

	public String getGoods_qrcode() {
		return goods_qrcode;
	}

	public void setGoods_qrcode(String goods_qrcode) {
		this.goods_qrcode = goods_qrcode;
	}

	public String getGoods_url() {
		return goods_url;
	}

	public void setGoods_url(String goods_url) {
		this.goods_url = goods_url;
	}

	public String getIs_public() {
		return is_public;
	}

	public void setIs_public(String is_public) {
		this.is_public = is_public;
	}

	public ArrayList<PhotoBean> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<PhotoBean> photos) {
		this.photos = photos;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSample() {
		return sample;
	}

	public void setSample(String sample) {
		this.sample = sample;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getSeller_qrcode() {
		return seller_qrcode;
	}

	public void setSeller_qrcode(String seller_qrcode) {
		this.seller_qrcode = seller_qrcode;
	}

	public String getSubCate() {
		return subCate;
	}

	public void setSubCate(String subCate) {
		this.subCate = subCate;
	}

	public String getSupplier_item() {
		return supplier_item;
	}

	public void setSupplier_item(String supplier_item) {
		this.supplier_item = supplier_item;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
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
}
