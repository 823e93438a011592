/*
 * Holds one address record as strings plus an int position, with a getter and setter per field and
 * no validation. It implements Serializable with only String and int fields, so its instances
 * serialize without needing any other type to be serializable.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class AddressList implements Serializable {

	private String address;
	/**
	 * address_id and pickup_id are separate fields, and nothing here requires either to be set, so
	 * both may be null.
	 */
	private String address_id;
	private String business_hours;
	private String city;
	private String consignee;
	/**
	 * contact_way, mobile and tel are three independent strings, and no method keeps them
	 * consistent.
	 */
	private String contact_way;
	private String district;
	private String mobile;
	private String pickup_id;
	/**
	 * position is the only non-String field; it defaults to 0, so an unset value reads as 0.
	 */
	private int position;
	private String province;
	private String shop_name;
	/**
	 * zipcode is stored as a String, so leading zeros survive.
	 */
	private String zipcode;
	private String tel;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getBusiness_hours() {
		return business_hours;
	}

	public void setBusiness_hours(String business_hours) {
		this.business_hours = business_hours;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getContact_way() {
		return contact_way;
	}

	public void setContact_way(String contact_way) {
		this.contact_way = contact_way;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPickup_id() {
		return pickup_id;
	}

	public void setPickup_id(String pickup_id) {
		this.pickup_id = pickup_id;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
