/*
 * Carries a list of SearchShopInfo entries under Datas.sellerList on top of PostResultBean;
 * callers reach it via getDatas().getSellerList(), and either level is null until set.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchShopBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class Datas implements Serializable {

		private ArrayList<SearchShopInfo> sellerList;

		public ArrayList<SearchShopInfo> getSellerList() {
			return sellerList;
		}

		public void setSellerList(ArrayList<SearchShopInfo> sellerList) {
			this.sellerList = sellerList;
		}
	}
}
