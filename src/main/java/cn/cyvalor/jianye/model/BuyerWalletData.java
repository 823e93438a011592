/*
 * Holds one record of twelve strings and one boolean, each reached through a plain getter and
 * setter with no validation.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class BuyerWalletData implements Serializable {

	private String bonus_id;
	private String bonus_name;
	private String compId;
	/**
	 * condition is a free string; nothing here parses it or relates it to minAmount.
	 */
	private String condition;
	/**
	 * start_date and end_date are plain strings; nothing compares them with each other or with the
	 * current date.
	 */
	private String end_date;
	private String face;
	/**
	 * minAmount and money are strings, and no check ties money to minAmount.
	 */
	private String minAmount;
	private String money;
	private String order_id;
	private String shopName;
	private String start_date;
	private String status;
	/**
	 * is_lose_efficacy is set only through its setter and is never derived from end_date or
	 * status, so it can disagree with them. It is false until set.
	 */
	private boolean is_lose_efficacy;

	public String getBonus_id() {
		return bonus_id;
	}

	public void setBonus_id(String bonus_id) {
		this.bonus_id = bonus_id;
	}

	public String getBonus_name() {
		return bonus_name;
	}

	public void setBonus_name(String bonus_name) {
		this.bonus_name = bonus_name;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isIs_lose_efficacy() {
		return is_lose_efficacy;
	}

	public void setIs_lose_efficacy(boolean is_lose_efficacy) {
		this.is_lose_efficacy = is_lose_efficacy;
	}
}
