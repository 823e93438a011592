/*
 * Holds a search-history reply: the message, result and retCode fields inherited from
 * PostResultBean, plus a Datas payload with two lists, one of SearchHistoryInfo items and one of
 * HotList items.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NewSearchHistoryBean extends PostResultBean implements Serializable {

	/**
	 * Null until setDatas runs, so readers must check it before reaching either list.
	 */
	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	/**
	 * One hot-list entry: a goods id and a URL, both kept as strings with no parsing or checks.
	 */
	public static class HotList implements Serializable {

		private String goods_id;
		private String url;

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * Same shape as HotList plus supplier_item; every field is a raw String, and none of them is
	 * required.
	 */
	public static class SearchHistoryInfo implements Serializable {

		private String goods_id;
		private String supplier_item;
		private String url;

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getSupplier_item() {
			return supplier_item;
		}

		public void setSupplier_item(String supplier_item) {
			this.supplier_item = supplier_item;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	public static class Datas implements Serializable {

		private ArrayList<SearchHistoryInfo> goodsList;
		private ArrayList<HotList> hotList;

		public ArrayList<SearchHistoryInfo> getGoodsList() {
			return goodsList;
		}

		public void setGoodsList(ArrayList<SearchHistoryInfo> goodsList) {
			this.goodsList = goodsList;
		}

		public ArrayList<HotList> getHotList() {
			return hotList;
		}

		public void setHotList(ArrayList<HotList> hotList) {
			this.hotList = hotList;
		}
	}
}
