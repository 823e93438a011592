/*
 * Holds a quote-list reply: PostResultBean status fields plus a Datas wrapper around a list of
 * QuoteInfo entries. Each entry is a flat set of strings, read as is with no conversion.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class QuoteListBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	/**
	 * One quote entry. No field is required or validated, so any may be null.
	 */
	public static class QuoteInfo implements Serializable {

		private String address;
		/**
		 * amount_big and units_big are separate strings. Nothing pairs or validates them, and the
		 * amount needs parsing before arithmetic.
		 */
		private String amount_big;
		private String buyerId;
		/**
		 * Stored as text in whatever format it arrives, so sorting by date needs parsing.
		 */
		private String date;
		private String id;
		/**
		 * Raw status text, not an enum, so unknown values pass through unchanged.
		 */
		private String status;
		private String title;
		private String units_big;
		private String url;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getAmount_big() {
			return amount_big;
		}

		public void setAmount_big(String amount_big) {
			this.amount_big = amount_big;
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

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUnits_big() {
			return units_big;
		}

		public void setUnits_big(String units_big) {
			this.units_big = units_big;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	public static class Datas implements Serializable {

		/**
		 * Null until set. The list keeps the order it was given, and nothing here sorts or filters
		 * it.
		 */
		private ArrayList<QuoteInfo> quoteList;

		public ArrayList<QuoteInfo> getQuoteList() {
			return quoteList;
		}

		public void setQuoteList(ArrayList<QuoteInfo> quoteList) {
			this.quoteList = quoteList;
		}
	}
}
