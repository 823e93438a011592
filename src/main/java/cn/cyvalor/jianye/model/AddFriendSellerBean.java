/*
 * Adds a Datas object holding a list of SellerListBean entries to what PostResultBean holds. Each
 * entry keeps seller and user ids, several strings and two int fields. Every accessor stores or
 * returns the value with no checks or conversion.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AddFriendSellerBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class SellerListBean implements Serializable {

		private String background;
		/**
		 * This is an int, so it reads 0 when never set, and that cannot be told apart from an
		 * explicit 0.
		 */
		private int certified;
		private String company;
		private String face;
		private String name;
		/**
		 * productStr is kept apart from products, and nothing here derives one from the other, so
		 * setting one leaves the other as it was.
		 */
		private String productStr;
		/**
		 * The list is stored and returned as the same reference, and it is null until set.
		 */
		private ArrayList<String> products;
		private String seller_id;
		private String shopName;
		private int status;
		private String userId;
		private String userType;

		public String getBackground() {
			return background;
		}

		public void setBackground(String background) {
			this.background = background;
		}

		public int getCertified() {
			return certified;
		}

		public void setCertified(int certified) {
			this.certified = certified;
		}

		public String getCompany() {
			return company;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public String getFace() {
			return face;
		}

		public void setFace(String face) {
			this.face = face;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getProductStr() {
			return productStr;
		}

		public void setProductStr(String productStr) {
			this.productStr = productStr;
		}

		public ArrayList<String> getProducts() {
			return products;
		}

		public void setProducts(ArrayList<String> products) {
			this.products = products;
		}

		public String getSeller_id() {
			return seller_id;
		}

		public void setSeller_id(String seller_id) {
			this.seller_id = seller_id;
		}

		public String getShopName() {
			return shopName;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserType() {
			return userType;
		}

		public void setUserType(String userType) {
			this.userType = userType;
		}
	}

	public static class Datas implements Serializable {

		/**
		 * sellerList is null until set, so callers must check it before iterating; the getter
		 * hands out the stored list itself.
		 */
		private ArrayList<SellerListBean> sellerList;

		public ArrayList<SellerListBean> getSellerList() {
			return sellerList;
		}

		public void setSellerList(ArrayList<SellerListBean> sellerList) {
			this.sellerList = sellerList;
		}
	}
}
