/*
 * Serializable three-level structure. The outer object holds a newsTitle string and a datas list
 * of IndexBeanInfo sections. Each section holds a position string and a list of IndexBeanInfoItem
 * entries, and each entry may hold its own children list of IndexBeanInfoItemChildren. All values
 * are strings or lists, filled and read through plain accessors with no parsing or copying.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NewBuyerIndexBean extends PostResultBean implements Serializable {

	/**
	 * datas is the section list directly, with no Datas wrapper, and it reads null until set.
	 */
	private ArrayList<IndexBeanInfo> datas;
	private String newsTitle;

	public ArrayList<IndexBeanInfo> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<IndexBeanInfo> datas) {
		this.datas = datas;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public static class IndexBeanInfo implements Serializable {

		/**
		 * position is kept as text; this class neither sorts sections by it nor checks it for
		 * duplicates.
		 */
		private String position;
		/**
		 * items is null, not empty, until setItems is called.
		 */
		private ArrayList<IndexBeanInfoItem> items;

		public String getPosition() {
			return position;
		}

		public void setPosition(String position) {
			this.position = position;
		}

		public ArrayList<IndexBeanInfoItem> getItems() {
			return items;
		}

		public void setItems(ArrayList<IndexBeanInfoItem> items) {
			this.items = items;
		}
	}

	/**
	 * IndexBeanInfoItem holds twenty-two fields in one type; nothing here requires any of them to
	 * be set, so each getter may return null.
	 */
	public static class IndexBeanInfoItem implements Serializable {

		private String activeTitle;
		/**
		 * amount_units keeps its underscore in the accessors getAmount_units and setAmount_units.
		 */
		private String amount_units;
		private String buyerId;
		private String cateId;
		private String cateName;
		/**
		 * children nests a further list inside an item and is null unless set, so code walking the
		 * structure must check each level.
		 */
		private ArrayList<IndexBeanInfoItemChildren> children;
		/**
		 * discount, price and marketPrice are separate strings; nothing computes one from the
		 * others or checks how they relate.
		 */
		private String discount;
		private String goodsId;
		private String goodsName;
		/**
		 * height and width are strings, so any layout use needs parsing and handling of text that
		 * is not a number.
		 */
		private String height;
		private String hit;
		/**
		 * leftTime is stored as given; this class neither counts it down nor compares it with
		 * senddate.
		 */
		private String leftTime;
		private String marketPrice;
		/**
		 * pic and picUrl are two separate strings, and children carry their own litPic; none is
		 * filled from another.
		 */
		private String pic;
		private String picUrl;
		private String price;
		private String purchaseId;
		private String senddate;
		private String title;
		private String typeId;
		private String value;
		private String width;

		public String getActiveTitle() {
			return activeTitle;
		}

		public void setActiveTitle(String activeTitle) {
			this.activeTitle = activeTitle;
		}

		public String getAmount_units() {
			return amount_units;
		}

		public void setAmount_units(String amount_units) {
			this.amount_units = amount_units;
		}

		public String getBuyerId() {
			return buyerId;
		}

		public void setBuyerId(String buyerId) {
			this.buyerId = buyerId;
		}

		public String getCateId() {
			return cateId;
		}

		public void setCateId(String cateId) {
			this.cateId = cateId;
		}

		public String getCateName() {
			return cateName;
		}

		public void setCateName(String cateName) {
			this.cateName = cateName;
		}

		public ArrayList<IndexBeanInfoItemChildren> getChildren() {
			return children;
		}

		public void setChildren(ArrayList<IndexBeanInfoItemChildren> children) {
			this.children = children;
		}

		public String getDiscount() {
			return discount;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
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

		public String getHeight() {
			return height;
		}

		public void setHeight(String height) {
			this.height = height;
		}

		public String getHit() {
			return hit;
		}

		public void setHit(String hit) {
			this.hit = hit;
		}

		public String getLeftTime() {
			return leftTime;
		}

		public void setLeftTime(String leftTime) {
			this.leftTime = leftTime;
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

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getPurchaseId() {
			return purchaseId;
		}

		public void setPurchaseId(String purchaseId) {
			this.purchaseId = purchaseId;
		}

		public String getSenddate() {
			return senddate;
		}

		public void setSenddate(String senddate) {
			this.senddate = senddate;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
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

		public String getWidth() {
			return width;
		}

		public void setWidth(String width) {
			this.width = width;
		}
	}

	/**
	 * Each child has its own compId and goodsId, independent of the parent item's goodsId.
	 */
	public static class IndexBeanInfoItemChildren implements Serializable {

		private String compId;
		private String goodsId;
		private String litPic;

		public String getCompId() {
			return compId;
		}

		public void setCompId(String compId) {
			this.compId = compId;
		}

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getLitPic() {
			return litPic;
		}

		public void setLitPic(String litPic) {
			this.litPic = litPic;
		}
	}
}
