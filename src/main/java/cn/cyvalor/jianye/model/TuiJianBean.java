/*
 * Holds a parsed server reply that lists sellers: it adds a datas object to the PostResultBean
 * fields, and datas carries one SellerList per seller. Every class here is Serializable, so a
 * whole reply or a single seller can travel in an Intent or Bundle. The nested classes are static,
 * so they can be built without an outer instance.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TuiJianBean extends PostResultBean implements Serializable {

	/**
	 * Null until set; callers must check it before reading sellerList.
	 */
	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class SellerList implements Serializable {

		private String background;
		private String certified;
		private String company;
		private String face;
		private String name;
		private String product;
		/**
		 * Kept as a String, so seller ids are compared with equals, not ==.
		 */
		private String seller_id;
		/**
		 * A primitive int, so a reply without this field leaves it at 0.
		 */
		private int status;

		public String getBackground() {
			return background;
		}

		public void setBackground(String background) {
			this.background = background;
		}

		public String getCertified() {
			return certified;
		}

		public void setCertified(String certified) {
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

		public String getProduct() {
			return product;
		}

		public void setProduct(String product) {
			this.product = product;
		}

		public String getSeller_id() {
			return seller_id;
		}

		public void setSeller_id(String seller_id) {
			this.seller_id = seller_id;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}

	public static class Datas implements Serializable {

		/**
		 * Null and empty are different states: null means the list was never set.
		 */
		private ArrayList<SellerList> sellerList;

		public ArrayList<SellerList> getSellerList() {
			return sellerList;
		}

		public void setSellerList(ArrayList<SellerList> sellerList) {
			this.sellerList = sellerList;
		}
	}
}
