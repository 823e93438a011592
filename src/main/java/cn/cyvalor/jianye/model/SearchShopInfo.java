/*
 * Holds one shop record as eighteen string values and two boolean flags, each with its own getter
 * and setter and no logic between them. Counts, score and coordinates are stored as text, so any
 * sorting, distance or rating math has to parse them first. The class only implements Serializable
 * and references no other model type.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class SearchShopInfo implements Serializable {

	private String address;
	private String addressShop;
	/**
	 * allGoodsCount, commentCount and popularity are strings; Integer.parseInt on a null or empty
	 * one throws NumberFormatException, so callers need a guard.
	 */
	private String allGoodsCount;
	private String baiduUID;
	private String busYear;
	private String certified;
	private String certifiedShop;
	private String commentCount;
	private String compId;
	private String guarantee;
	/**
	 * lat and lng are separate strings; building a coordinate means parsing each, for example with
	 * Double.parseDouble, and a null or non-numeric value in either throws.
	 */
	private String lat;
	private String lng;
	private String name;
	private String phoneNum;
	private String popularity;
	private String product;
	private String score;
	private String shopName;
	/**
	 * Both boolean flags start false, so a record built without calling their setters reads false
	 * for from and for isbaidudata.
	 */
	private boolean from;
	private boolean isbaidudata;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressShop() {
		return addressShop;
	}

	public void setAddressShop(String addressShop) {
		this.addressShop = addressShop;
	}

	public String getAllGoodsCount() {
		return allGoodsCount;
	}

	public void setAllGoodsCount(String allGoodsCount) {
		this.allGoodsCount = allGoodsCount;
	}

	public String getBaiduUID() {
		return baiduUID;
	}

	public void setBaiduUID(String baiduUID) {
		this.baiduUID = baiduUID;
	}

	public String getBusYear() {
		return busYear;
	}

	public void setBusYear(String busYear) {
		this.busYear = busYear;
	}

	public String getCertified() {
		return certified;
	}

	public void setCertified(String certified) {
		this.certified = certified;
	}

	public String getCertifiedShop() {
		return certifiedShop;
	}

	public void setCertifiedShop(String certifiedShop) {
		this.certifiedShop = certifiedShop;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getGuarantee() {
		return guarantee;
	}

	public void setGuarantee(String guarantee) {
		this.guarantee = guarantee;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPopularity() {
		return popularity;
	}

	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public boolean isFrom() {
		return from;
	}

	public void setFrom(boolean from) {
		this.from = from;
	}

	/**
	 * The getter adds an is prefix to a field already named isbaidudata, so JavaBeans
	 * introspection sees the property as isbaidudata; renaming the field or either accessor
	 * changes that property name.
	 */
	public boolean isIsbaidudata() {
		return isbaidudata;
	}

	public void setIsbaidudata(boolean isbaidudata) {
		this.isbaidudata = isbaidudata;
	}
}
