/*
 * Extends PostResultInfoBean with a Datas holding a list of GoodsList entries. Each entry has
 * string fields and a list of strings, and there is nothing but accessors.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BuyerPublishListBean extends PostResultInfoBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class GoodsList implements Serializable {

		private String goods_date;
		private String goods_id;
		private String goods_name;
		/**
		 * litpic is a list of strings rather than one string, so an entry may hold zero, one or
		 * many values, or null when unset.
		 */
		private ArrayList<String> litpic;
		private String status;
		/**
		 * trader_count is a String, so callers must parse it before comparing or adding counts.
		 */
		private String trader_count;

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

		public ArrayList<String> getLitpic() {
			return litpic;
		}

		public void setLitpic(ArrayList<String> litpic) {
			this.litpic = litpic;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getTrader_count() {
			return trader_count;
		}

		public void setTrader_count(String trader_count) {
			this.trader_count = trader_count;
		}
	}

	public static class Datas implements Serializable {

		/**
		 * The list is returned by reference, so adding to the result of getGoodsList changes this
		 * bean.
		 */
		private ArrayList<GoodsList> goodsList;

		public ArrayList<GoodsList> getGoodsList() {
			return goodsList;
		}

		public void setGoodsList(ArrayList<GoodsList> goodsList) {
			this.goodsList = goodsList;
		}
	}
}
