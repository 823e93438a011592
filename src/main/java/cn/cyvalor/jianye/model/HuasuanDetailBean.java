/*
 * Extends PostResultBean and adds datas, a Datas object holding two independent lists: activeLists
 * of ActivityList entries and adLists of AdLists entries. Every leaf value is a string, prices,
 * stock and leftDay included, so numeric work needs parsing by the caller. Nothing links an
 * ActivityList entry to an AdLists entry.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HuasuanDetailBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	/**
	 * Each instance is a single item, not a list; Datas collects the items under activeLists.
	 */
	public static class ActivityList implements Serializable {

		private String activeTitle;
		private String goodsId;
		private String goodsName;
		private String leftDay;
		/**
		 * marketPrice and price are separate strings; nothing here compares them or checks their
		 * relation.
		 */
		private String marketPrice;
		private String pic;
		private String price;
		private String stock;

		public String getActiveTitle() {
			return activeTitle;
		}

		public void setActiveTitle(String activeTitle) {
			this.activeTitle = activeTitle;
		}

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

		public String getLeftDay() {
			return leftDay;
		}

		public void setLeftDay(String leftDay) {
			this.leftDay = leftDay;
		}

		public String getMarketPrice() {
			return marketPrice;
		}

		public void setMarketPrice(String marketPrice) {
			this.marketPrice = marketPrice;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getStock() {
			return stock;
		}

		public void setStock(String stock) {
			this.stock = stock;
		}
	}

	/**
	 * The same three-string shape as DialogInfo, except that the picture field is picUrl instead
	 * of pic, so the two types are not interchangeable.
	 */
	public static class AdLists implements Serializable {

		private String picUrl;
		private String typeId;
		private String value;

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getTypeId() {
			return typeId;
		}

		public void setTypeId(String typeId) {
			this.typeId = typeId;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	public static class Datas implements Serializable {

		/**
		 * Null at first; after setActiveLists it is the caller's list itself, not a copy.
		 */
		private ArrayList<ActivityList> activeLists;
		private ArrayList<AdLists> adLists;

		public ArrayList<ActivityList> getActiveLists() {
			return activeLists;
		}

		public void setActiveLists(ArrayList<ActivityList> activeLists) {
			this.activeLists = activeLists;
		}

		public ArrayList<AdLists> getAdLists() {
			return adLists;
		}

		public void setAdLists(ArrayList<AdLists> adLists) {
			this.adLists = adLists;
		}
	}
}
