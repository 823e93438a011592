/*
 * Holds a Datas object whose goodsList carries Good entries, on top of PostResultBean. Each Good
 * keeps eight string values with no parsing, and reaching one takes getDatas(), getGoodsList(),
 * then an index, with either of the first two able to return null.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SellerSearchNeedBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class Good implements Serializable {

		private String address;
		private String buy_count;
		private String buy_units;
		/**
		 * buyer_id and goods_id are separate strings; nothing here ties them together, so an entry
		 * may carry either without the other.
		 */
		private String buyer_id;
		private String goods_date;
		private String goods_id;
		private String goods_name;
		private String url;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getBuy_count() {
			return buy_count;
		}

		public void setBuy_count(String buy_count) {
			this.buy_count = buy_count;
		}

		public String getBuy_units() {
			return buy_units;
		}

		public void setBuy_units(String buy_units) {
			this.buy_units = buy_units;
		}

		public String getBuyer_id() {
			return buyer_id;
		}

		public void setBuyer_id(String buyer_id) {
			this.buyer_id = buyer_id;
		}

		public String getGoods_date() {
			return goods_date;
		}

		public void setGoods_date(String goods_date) {
			this.goods_date = goods_date;
		}

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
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
		 * The list is held by reference: the one given to setGoodsList is the one getGoodsList
		 * returns, so changes made through either are shared.
		 */
		private ArrayList<Good> goodsList;

		public ArrayList<Good> getGoodsList() {
			return goodsList;
		}

		public void setGoodsList(ArrayList<Good> goodsList) {
			this.goodsList = goodsList;
		}
	}
}
