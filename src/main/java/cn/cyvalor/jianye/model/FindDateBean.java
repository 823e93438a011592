/*
 * Carries a goods-list response on top of PostResultBean. datas holds a FindDate wrapper whose
 * goodsList contains FindDateInfo items, and pageinfo holds paging data. Items are reached as
 * getDatas().getGoodsList(), and each level reads null until it is set. FindDateInfo only stores
 * data: its accessors store and return values unchanged and nothing is derived or validated, so
 * prices and flags stay as given.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品列表接受实体类
 * 
 * 
 */
public class FindDateBean extends PostResultBean{
	
	//集合
	private FindDate datas;

	private PageInfo pageinfo;

	public PageInfo getPageinfo() {
		return pageinfo;
	}

	public void setPageinfo(PageInfo pageinfo) {
		this.pageinfo = pageinfo;
	}

	public FindDate getDatas() {
		return datas;
	}

	public void setDatas(FindDate datas) {
		this.datas = datas;
	}

	/**
	 * Non-static and not Serializable, so an instance needs an enclosing FindDateBean, unlike the
	 * static FindDateInfo items it lists.
	 */
	public class FindDate {

		private ArrayList<FindDateInfo> goodsList;

		public ArrayList<FindDateInfo> getGoodsList() {
			return goodsList;
		}

		public void setGoodsList(ArrayList<FindDateInfo> goodsList) {
			this.goodsList = goodsList;
		}
	}
	/**
	 * Static nested class: items keep no reference to an enclosing FindDateBean and can be
	 * created and serialized on their own.
	 */
	public static class FindDateInfo implements Serializable {

		private String face;
		
		private String userName;
		
		private String userId;
		
		private String goodsId;
		
		private String date;
		
		/**
		 * price and is_friend are the only int fields. Left unset they read 0, so a zero can't be
		 * told apart from an absent value, while the String fields read null.
		 */
		private int price;
		 
		private int is_friend;
		
		/**
		 * Stored as a String while is_friend is an int, so callers test this value as text rather
		 * than as a number.
		 */
		private String is_public;
		
		/**
		 * price_big/units_big and price_cut/units_cut are kept as separate strings, and nothing
		 * here pairs a price with its units or parses either.
		 */
		private String price_big;
		
		private String units_big;
		
		private String price_cut;
		
		private String units_cut;
		
		private String address;
		
		private String bargain;
		
		private String goodsName;//商品名字

		/**
		 * Kept as a String while price is an int, so comparing the two requires the caller to
		 * convert one of them.
		 */
		private String old_price;//供应价格

		private String compId;

		private String price_units;

		private String price_open;

		private String isActive;

		public String getIsActive() {
			return isActive;
		}

		public void setIsActive(String isActive) {
			this.isActive = isActive;
		}

		public String getCompId() {
			return compId;
		}

		public void setCompId(String compId) {
			this.compId = compId;
		}

		public String getOld_price() {
			return old_price;
		}

		public void setOld_price(String old_price) {
			this.old_price = old_price;
		}

		public String getPrice_units() {
			return price_units;
		}

		public void setPrice_units(String price_units) {
			this.price_units = price_units;
		}

		public String getPrice_open() {
			return price_open;
		}

		public void setPrice_open(String price_open) {
			this.price_open = price_open;
		}

		/**
		 * Returns the stored list itself, so changes made through it alter this item. The field it
		 * reads is declared further down, after these accessors.
		 */
		public ArrayList<String> getBigpic() {
			return bigpic;
		}

		public void setBigpic(ArrayList<String> bigpic) {
			this.bigpic = bigpic;
		}

		private ArrayList<String> bigpic; //大图
		
		private String goodsStatus;  //商品状态
		
		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserName() {
			return userName;
		}
		
		/**
		 * litpic and midpic, like bigpic, are lists of strings that read null until set. Their
		 * setters keep the caller's list rather than copying it.
		 */
		private ArrayList<String> litpic;
		
		private ArrayList<String> midpic;
		
		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getFace() {
			return face;
		}

		public void setFace(String face) {
			this.face = face;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public int getPrice() {
			return price;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public int getIs_friend() {
			return is_friend;
		}

		public void setIs_friend(int is_friend) {
			this.is_friend = is_friend;
		}

		public String getIs_public() {
			return is_public;
		}

		public void setIs_public(String is_public) {
			this.is_public = is_public;
		}

		public String getPrice_big() {
			return price_big;
		}

		public void setPrice_big(String price_big) {
			this.price_big = price_big;
		}

		public String getUnits_big() {
			return units_big;
		}

		public void setUnits_big(String units_big) {
			this.units_big = units_big;
		}

		public String getPrice_cut() {
			return price_cut;
		}

		public void setPrice_cut(String price_cut) {
			this.price_cut = price_cut;
		}

		public String getUnits_cut() {
			return units_cut;
		}

		public void setUnits_cut(String units_cut) {
			this.units_cut = units_cut;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getBargain() {
			return bargain;
		}

		public void setBargain(String bargain) {
			this.bargain = bargain;
		}

		public String getGoodsStatus() {
			return goodsStatus;
		}

		public void setGoodsStatus(String goodsStatus) {
			this.goodsStatus = goodsStatus;
		}

		public ArrayList<String> getLitpic() {
			return litpic;
		}

		public void setLitpic(ArrayList<String> litpic) {
			this.litpic = litpic;
		}

		public ArrayList<String> getMidpic() {
			return midpic;
		}

		public void setMidpic(ArrayList<String> midpic) {
			this.midpic = midpic;
		}
	}
}
