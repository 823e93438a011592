/*
 * Plain data holder for one item: string fields, a list of strings and a selection flag. Each
 * field is reached through a getter and setter pair, and neither checks or converts values.
 */
package cn.cyvalor.jianye.ui.shiyi.bean;

import java.util.ArrayList;

public class SameBuliaoBean {
	/**
	 * The only field with a default; all others start as null until set.
	 */
	private boolean ifChoice = false;
	/**
	 * The getter returns and the setter stores the list itself, so changes made through either
	 * side are seen by the other.
	 */
	private ArrayList<String> litpic;
	private String handle;
	private String good_id;
	private String bu_url;
	/**
	 * is_public and is_friend are held as strings rather than booleans, and no conversion is done
	 * here.
	 */
	private String is_public;
	private String is_friend;
	private String from;
	private String imgID;
	private String sellerID;
	private String goods_name;
	public ArrayList<String> getLitpic() {
		return litpic;
	}
	public void setLitpic(ArrayList<String> litpic) {
		this.litpic = litpic;
	}
	public String getHandle() {
		return handle;
	}
	public void setHandle(String handle) {
		this.handle = handle;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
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
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getImgID() {
		return imgID;
	}
	public String getSellerID() {
		return sellerID;
	}
	public void setSellerID(String sellerID) {
		this.sellerID = sellerID;
	}
	public void setImgID(String imgID) {
		this.imgID = imgID;
	}
	public String getBu_url() {
		return bu_url;
	}

	public void setBu_url(String bu_url) {
		this.bu_url = bu_url;
	}

	public boolean isIfChoice() {
		return ifChoice;
	}

	public void setIfChoice(boolean ifChoice) {
		this.ifChoice = ifChoice;
	}
	public String getGood_id() {
		return good_id;
	}
	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}
}
