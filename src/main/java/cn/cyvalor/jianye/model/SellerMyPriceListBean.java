/*
 * Holds a Datas object whose orderList carries OrderList entries, on top of PostResultBean;
 * reaching an entry goes through getDatas(), getOrderList(), then an index, with null possible at
 * the first two steps.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SellerMyPriceListBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	/**
	 * Each entry keeps all eight values, including price and date, as strings with no parsing or
	 * validation.
	 */
	public static class OrderList implements Serializable {

		private String aid;
		private String buyerId;
		private String date;
		/**
		 * price is text; parsing it, for example with new BigDecimal(price), throws
		 * NumberFormatException on text that is not a number and NullPointerException on null.
		 */
		private String price;
		private String reqId;
		private String title;
		private String units;
		private String url;

		public String getAid() {
			return aid;
		}

		public void setAid(String aid) {
			this.aid = aid;
		}

		public String getBuyerId() {
			return buyerId;
		}

		public void setBuyerId(String buyerId) {
			this.buyerId = buyerId;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getReqId() {
			return reqId;
		}

		public void setReqId(String reqId) {
			this.reqId = reqId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUnits() {
			return units;
		}

		public void setUnits(String units) {
			this.units = units;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	public static class Datas implements Serializable {

		private ArrayList<OrderList> orderList;

		public ArrayList<OrderList> getOrderList() {
			return orderList;
		}

		public void setOrderList(ArrayList<OrderList> orderList) {
			this.orderList = orderList;
		}
	}
}
