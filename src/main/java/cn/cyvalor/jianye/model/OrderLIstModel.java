/*
 * Describes one order in full: buyer and seller contacts, delivery or pickup details, money
 * amounts, status codes, timestamps, the goods as ShopCartInfo items, remarks as RemarkBean items
 * and an optional CardBean. It carries no status fields of its own, and OrderDetailsBean wraps one
 * instance as its datas payload. Every scalar is a String, so no field is parsed, range-checked or
 * defaulted here, and every reference field stays null until its setter runs.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderLIstModel implements Serializable {

	/**
	 * Timestamps such as add_time, close_time, confirm_time, pay_time and shipping_time are stored
	 * exactly as given. Comparing or ordering them needs parsing first.
	 */
	private String add_time;
	private String address;
	private String body;
	private String bonus;
	private String bonus_id;
	/**
	 * Buyer fields sit beside mobile and seller_mobile. All of them are unchecked strings, and
	 * nothing here decides which phone number applies.
	 */
	private String buyerId;
	private String buyerName;
	private String buyer_mobile;
	private String buyer_msg;
	/**
	 * Null when no card was set. The separate isColorCard string is not kept consistent with it
	 * here.
	 */
	private CardBean card;
	private String close_reason;
	private String close_time;
	private String compId;
	private String confirm_time;
	private String consignee;
	/**
	 * cs_status, pay_status and shipping_status are raw strings, not enums, so callers compare
	 * text, and an unknown value passes through unchanged.
	 */
	private String cs_status;
	/**
	 * Order lines reuse ShopCartInfo items. The getter returns this stored list itself, so changes
	 * made through it change this order.
	 */
	private ArrayList<ShopCartInfo> goods;
	/**
	 * goods_amount, order_amount, bonus and shipping_fee are separate strings. No sum is computed
	 * or checked, so order_amount is not derived from the others here.
	 */
	private String goods_amount;
	private String handler;
	private String invoice_no;
	private String isColorCard;
	/**
	 * is_pickup is a string flag. The pickup_* fields and address/consignee are kept side by side,
	 * and nothing here clears one set when the other applies.
	 */
	private String is_pickup;
	private String mobile;
	private String orderType;
	private String order_amount;
	/**
	 * order_id and order_sn are two separate identifiers, both strings, and nothing here links one
	 * to the other.
	 */
	private String order_id;
	private String order_sn;
	private String pay_status;
	private String pay_time;
	/**
	 * Pickup details stored on the order: address, hours, contact way and shop name, each a
	 * free-form string.
	 */
	private String pickup_address;
	private String pickup_business_hours;
	private String pickup_contact_way;
	private String pickup_shop;
	/**
	 * List of RemarkBean entries, null until set. Its element order is whatever the setter was
	 * given.
	 */
	private ArrayList<RemarkBean> remarks;
	private String reminded_delivery;
	private String seller_mobile;
	private String shipping_fee;
	private String shipping_name;
	private String shipping_status;
	private String shipping_time;
	private String shopName;
	private String subject;
	/**
	 * Another string flag, and its allowed values are not checked here.
	 */
	private String userCancel;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getBonus_id() {
		return bonus_id;
	}

	public void setBonus_id(String bonus_id) {
		this.bonus_id = bonus_id;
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

	public String getBuyer_mobile() {
		return buyer_mobile;
	}

	public void setBuyer_mobile(String buyer_mobile) {
		this.buyer_mobile = buyer_mobile;
	}

	public String getBuyer_msg() {
		return buyer_msg;
	}

	public void setBuyer_msg(String buyer_msg) {
		this.buyer_msg = buyer_msg;
	}

	public CardBean getCard() {
		return card;
	}

	public void setCard(CardBean card) {
		this.card = card;
	}

	public String getClose_reason() {
		return close_reason;
	}

	public void setClose_reason(String close_reason) {
		this.close_reason = close_reason;
	}

	public String getClose_time() {
		return close_time;
	}

	public void setClose_time(String close_time) {
		this.close_time = close_time;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getConfirm_time() {
		return confirm_time;
	}

	public void setConfirm_time(String confirm_time) {
		this.confirm_time = confirm_time;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getCs_status() {
		return cs_status;
	}

	public void setCs_status(String cs_status) {
		this.cs_status = cs_status;
	}

	public ArrayList<ShopCartInfo> getGoods() {
		return goods;
	}

	/**
	 * Stores the caller's list by reference, not a copy. A null argument clears the goods.
	 */
	public void setGoods(ArrayList<ShopCartInfo> goods) {
		this.goods = goods;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getHandler() {
		return handler;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	public String getInvoice_no() {
		return invoice_no;
	}

	public void setInvoice_no(String invoice_no) {
		this.invoice_no = invoice_no;
	}

	public String getIsColorCard() {
		return isColorCard;
	}

	public void setIsColorCard(String isColorCard) {
		this.isColorCard = isColorCard;
	}

	public String getIs_pickup() {
		return is_pickup;
	}

	public void setIs_pickup(String is_pickup) {
		this.is_pickup = is_pickup;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getPickup_address() {
		return pickup_address;
	}

	public void setPickup_address(String pickup_address) {
		this.pickup_address = pickup_address;
	}

	public String getPickup_business_hours() {
		return pickup_business_hours;
	}

	public void setPickup_business_hours(String pickup_business_hours) {
		this.pickup_business_hours = pickup_business_hours;
	}

	public String getPickup_contact_way() {
		return pickup_contact_way;
	}

	public void setPickup_contact_way(String pickup_contact_way) {
		this.pickup_contact_way = pickup_contact_way;
	}

	public String getPickup_shop() {
		return pickup_shop;
	}

	public void setPickup_shop(String pickup_shop) {
		this.pickup_shop = pickup_shop;
	}

	public ArrayList<RemarkBean> getRemarks() {
		return remarks;
	}

	/**
	 * Keeps the caller's list itself, so later edits to that list show through getRemarks.
	 */
	public void setRemarks(ArrayList<RemarkBean> remarks) {
		this.remarks = remarks;
	}

	public String getReminded_delivery() {
		return reminded_delivery;
	}

	public void setReminded_delivery(String reminded_delivery) {
		this.reminded_delivery = reminded_delivery;
	}

	public String getSeller_mobile() {
		return seller_mobile;
	}

	public void setSeller_mobile(String seller_mobile) {
		this.seller_mobile = seller_mobile;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}

	public String getShipping_status() {
		return shipping_status;
	}

	public void setShipping_status(String shipping_status) {
		this.shipping_status = shipping_status;
	}

	public String getShipping_time() {
		return shipping_time;
	}

	public void setShipping_time(String shipping_time) {
		this.shipping_time = shipping_time;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUserCancel() {
		return userCancel;
	}

	public void setUserCancel(String userCancel) {
		this.userCancel = userCancel;
	}
}
