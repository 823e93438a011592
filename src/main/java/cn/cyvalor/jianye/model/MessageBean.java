/*
 * Serializable flat record of sixteen text fields, including the message itself and goods, buyer
 * and seller fields. Every field is set and read through a plain accessor pair with no conversion,
 * and an unset field reads back as null.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class MessageBean implements Serializable {

	private String address;
	/**
	 * The id fields mix naming styles (buyerId, goods_id, seller_id), and each accessor keeps its
	 * field's exact spelling.
	 */
	private String buyerId;
	private String buyerName;
	/**
	 * date and timeStamp are two separate strings; neither is derived from the other, so they can
	 * disagree.
	 */
	private String date;
	private String face;
	private String goodsName;
	private String goods_id;
	/**
	 * is_friend is a String here, while LoginBean declares its is_friend as an int, so code moving
	 * the value between the two must convert it.
	 */
	private String is_friend;
	private String is_public;
	private String litpic;
	private String message;
	private String mobile;
	/**
	 * price and units are plain text, so no number parsing happens here.
	 */
	private String price;
	private String seller_id;
	private String timeStamp;
	private String units;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}
}
