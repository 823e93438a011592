/*
 * Describes one withdrawal record: bank details, the person and company, certification flags,
 * amount, order number, rebate id and status. Every field is a String, money and status included,
 * so any arithmetic or status test has to parse or compare strings. WithdrawDepositListBean.Datas
 * holds these in cashLists.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class WithdrawDepositBean implements Serializable {

	private String bankAddress;
	private String bankName;
	private String bankNumber;
	private String bankType;
	private String buyerId;
	/**
	 * certified and shopCertified are separate flags, both kept as Strings.
	 */
	private String certified;
	private String company;
	/**
	 * Stored as text, so the amount keeps the exact form it arrived in, with no rounding; parse it
	 * before doing any arithmetic.
	 */
	private String money;
	/**
	 * Order number as a String; compare it with equals.
	 */
	private String order_sn;
	private String personName;
	private String rebate_id;
	private String shopCertified;
	/**
	 * A String, unlike the int status in other beans here, so a check must use equals, for example
	 * "1".equals(getStatus()).
	 */
	private String status;

	public String getBankAddress() {
		return bankAddress;
	}

	public void setBankAddress(String bankAddress) {
		this.bankAddress = bankAddress;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankNumber() {
		return bankNumber;
	}

	public void setBankNumber(String bankNumber) {
		this.bankNumber = bankNumber;
	}

	public String getBankType() {
		return bankType;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public String getCertified() {
		return certified;
	}

	public void setCertified(String certified) {
		this.certified = certified;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getRebate_id() {
		return rebate_id;
	}

	public void setRebate_id(String rebate_id) {
		this.rebate_id = rebate_id;
	}

	public String getShopCertified() {
		return shopCertified;
	}

	public void setShopCertified(String shopCertified) {
		this.shopCertified = shopCertified;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
