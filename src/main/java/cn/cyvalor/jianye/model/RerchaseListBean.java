/*
 * Holds buyer_face and buyer_name strings plus a Datas object whose goodsList carries GoodsList
 * entries, on top of PostResultBean. Reaching an entry takes getDatas(), then getGoodsList(), then
 * an index, and either of the first two can return null if never set. Both nested types implement
 * Serializable, which Java serialization requires of every object in the tree.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RerchaseListBean extends PostResultBean implements Serializable {

	private String buyer_face;
	private String buyer_name;
	private Datas datas;

	public String getBuyer_face() {
		return buyer_face;
	}

	public void setBuyer_face(String buyer_face) {
		this.buyer_face = buyer_face;
	}

	public String getBuyer_name() {
		return buyer_name;
	}

	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	/**
	 * One entry in Datas.goodsList; all seven values, including buy_count and trader_count, are
	 * strings, so arithmetic needs parsing by the caller and nothing here guards against null or
	 * non-numeric text.
	 */
	public static class GoodsList implements Serializable {

		private String buy_count;
		private String buy_units;
		private String goods_date;
		private String goods_id;
		private String goods_name;
		private String trader_count;
		private String url;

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

		public String getTrader_count() {
			return trader_count;
		}

		public void setTrader_count(String trader_count) {
			this.trader_count = trader_count;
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
		 * The setter keeps the caller's list itself and the getter returns that same list, so
		 * changes made elsewhere show up here.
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
