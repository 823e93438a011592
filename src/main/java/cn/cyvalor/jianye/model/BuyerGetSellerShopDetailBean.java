/*
 * Adds nine string fields to what PostResultInfoBean holds, each with a plain getter and setter
 * and no checks.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class BuyerGetSellerShopDetailBean extends PostResultInfoBean implements Serializable {

	private String address;
	/**
	 * certified is a String here, while AddFriendSellerBean keeps a field of the same name as an
	 * int, so values cannot be moved between the two without conversion.
	 */
	private String certified;
	private String company;
	private String legalPerson;
	private String linkman;
	private String mobile;
	private String product;
	/**
	 * Only the string is held; no image is built or decoded here.
	 */
	private String qrCode;
	private String tel;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getLegalPerson() {
		return legalPerson;
	}

	public void setLegalPerson(String legalPerson) {
		this.legalPerson = legalPerson;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
