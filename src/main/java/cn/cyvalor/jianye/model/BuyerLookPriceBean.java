/*
 * Wraps PostResultBean with a Datas holding a list of orderList entries and a separate PageInfo.
 * Each entry carries string fields plus a list of PhotoBean, and all members only store and return
 * values. Datas and pageinfo are independent, so either can be null while the other is set.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BuyerLookPriceBean extends PostResultBean implements Serializable {

	private Datas datas;
	private PageInfo pageinfo;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public PageInfo getPageinfo() {
		return pageinfo;
	}

	public void setPageinfo(PageInfo pageinfo) {
		this.pageinfo = pageinfo;
	}

	/**
	 * This nested class is named orderList, the same as the Datas field and its getter. In
	 * ArrayList<orderList> the name refers to this type, and in expressions it refers to the
	 * field.
	 */
	public static class orderList implements Serializable {

		private String aid;
		private String company;
		private String cut;
		private String date;
		private String face;
		private String goodsStatus;
		private String message;
		private String mobile;
		/**
		 * Serializing an entry also serializes these PhotoBean objects, so PhotoBean must itself
		 * be Serializable for that to succeed.
		 */
		private ArrayList<PhotoBean> pics;
		/**
		 * price is a String, so no arithmetic or format check happens here.
		 */
		private String price;
		private String sample;

		public String getAid() {
			return aid;
		}

		public void setAid(String aid) {
			this.aid = aid;
		}

		public String getCompany() {
			return company;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public String getCut() {
			return cut;
		}

		public void setCut(String cut) {
			this.cut = cut;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getFace() {
			return face;
		}

		public void setFace(String face) {
			this.face = face;
		}

		public String getGoodsStatus() {
			return goodsStatus;
		}

		public void setGoodsStatus(String goodsStatus) {
			this.goodsStatus = goodsStatus;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public ArrayList<PhotoBean> getPics() {
			return pics;
		}

		public void setPics(ArrayList<PhotoBean> pics) {
			this.pics = pics;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getSample() {
			return sample;
		}

		public void setSample(String sample) {
			this.sample = sample;
		}
	}

	public static class Datas implements Serializable {

		private ArrayList<orderList> orderList;

		public ArrayList<orderList> getOrderList() {
			return orderList;
		}

		public void setOrderList(ArrayList<orderList> orderList) {
			this.orderList = orderList;
		}
	}
}
