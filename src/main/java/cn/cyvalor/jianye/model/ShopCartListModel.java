/*
 * Holds a Datas object carrying a list of ShopCartModel entries and a validCnt string, on top of
 * PostResultBean.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopCartListModel extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class Datas implements Serializable {

		private ArrayList<ShopCartModel> cartList;
		/**
		 * validCnt is a separate string, not derived from cartList, so it can disagree with
		 * cartList.size().
		 */
		private String validCnt;

		public ArrayList<ShopCartModel> getCartList() {
			return cartList;
		}

		public void setCartList(ArrayList<ShopCartModel> cartList) {
			this.cartList = cartList;
		}

		public String getValidCnt() {
			return validCnt;
		}

		public void setValidCnt(String validCnt) {
			this.validCnt = validCnt;
		}
	}
}
