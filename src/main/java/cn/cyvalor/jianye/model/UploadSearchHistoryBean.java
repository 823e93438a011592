/*
 * Holds a parsed search-history reply: datas.goodsList carries HistoryGoodBean items, and pageinfo
 * and show travel alongside the PostResultBean fields. Datas is static but HistoryGoodBean is not,
 * so each item is tied to an UploadSearchHistoryBean instance.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadSearchHistoryBean extends PostResultBean implements Serializable {

	private Datas datas;
	/**
	 * Paging data for this reply; null until set.
	 */
	private PageInfo pageinfo;
	/**
	 * Primitive int, 0 when unset.
	 */
	private int show;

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

	public int getShow() {
		return show;
	}

	public void setShow(int show) {
		this.show = show;
	}

	/**
	 * Inner (not static) class: callers create items with data.new HistoryGoodBean().
	 */
	public class HistoryGoodBean implements Serializable {

		/**
		 * Primitive int; a missing value reads as 0.
		 */
		private int good;
		private String goods_id;
		private String supplier_item;
		private String url;
		/**
		 * Defaults to false until set.
		 */
		private boolean chahao;

		public int getGood() {
			return good;
		}

		public void setGood(int good) {
			this.good = good;
		}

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

		public boolean isChahao() {
			return chahao;
		}

		public void setChahao(boolean chahao) {
			this.chahao = chahao;
		}
	}

	public static class Datas implements Serializable {

		/**
		 * HistoryGoodBean is an inner class, so serializing an item also serializes its enclosing
		 * UploadSearchHistoryBean.
		 */
		private ArrayList<HistoryGoodBean> goodsList;

		public ArrayList<HistoryGoodBean> getGoodsList() {
			return goodsList;
		}

		public void setGoodsList(ArrayList<HistoryGoodBean> goodsList) {
			this.goodsList = goodsList;
		}
	}
}
