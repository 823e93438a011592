/*
 * Extends PostResultInfoBean and adds eight flat properties, seven strings and the int userType,
 * each with a plain getter and setter.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class GetUserDataBean extends PostResultInfoBean implements Serializable {

	private String background;
	/**
	 * A string rather than a boolean, so whatever value arrives is kept as is and callers compare
	 * it as text.
	 */
	private String certified;
	private String company;
	private String face;
	private String mid;
	private String product;
	private String userName;
	/**
	 * A primitive int, so it reads 0 until setUserType runs and can never be null.
	 */
	private int userType;

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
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

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserType() {
		return userType;
	}

	/**
	 * No range check is made; any int is accepted.
	 */
	public void setUserType(int userType) {
		this.userType = userType;
	}
}
