/*
 * Adds a Datas object to what PostResultBean holds; its buyerList holds BuyerListBean entries,
 * each with an id, face, name and int status. Every member is a plain getter or setter with no
 * checks.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AddFriendBuyerBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class BuyerListBean implements Serializable {

		private String buyer_id;
		private String face;
		private String name;
		private int status;

		public String getBuyer_id() {
			return buyer_id;
		}

		public void setBuyer_id(String buyer_id) {
			this.buyer_id = buyer_id;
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

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}

	public static class Datas implements Serializable {

		/**
		 * The list is null until set, and getBuyerList returns this same list, so edits to it
		 * change the bean.
		 */
		private ArrayList<BuyerListBean> buyerList;

		public ArrayList<BuyerListBean> getBuyerList() {
			return buyerList;
		}

		public void setBuyerList(ArrayList<BuyerListBean> buyerList) {
			this.buyerList = buyerList;
		}
	}
}
