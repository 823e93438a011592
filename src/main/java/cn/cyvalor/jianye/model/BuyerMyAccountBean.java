/*
 * Holds three money amounts as strings and a Datas whose recordList lists OrderDetail rows, on top
 * of what PostResultBean holds. None of the amounts is derived from the rows, so they stay as set
 * even if the list changes.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BuyerMyAccountBean extends PostResultBean implements Serializable {

	/**
	 * The three *_money fields are independent strings, and no method checks that they parse as
	 * numbers.
	 */
	private String daifu_money;
	private String daishou_money;
	private Datas datas;
	private String yue_money;

	public String getDaifu_money() {
		return daifu_money;
	}

	public void setDaifu_money(String daifu_money) {
		this.daifu_money = daifu_money;
	}

	public String getDaishou_money() {
		return daishou_money;
	}

	public void setDaishou_money(String daishou_money) {
		this.daishou_money = daishou_money;
	}

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public String getYue_money() {
		return yue_money;
	}

	public void setYue_money(String yue_money) {
		this.yue_money = yue_money;
	}

	/**
	 * Each OrderDetail keeps seven strings, including order_id, order_sn and rebate_id, and any of
	 * them may be null when unset.
	 */
	public static class OrderDetail implements Serializable {

		private String desc;
		private String money;
		private String order_id;
		private String order_sn;
		private String rebate_id;
		/**
		 * status is a String here, unlike the int status in the add-friend beans.
		 */
		private String status;
		private String time;

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public String getOrder_sn() {
			return order_sn;
		}

		public void setOrder_sn(String order_sn) {
			this.order_sn = order_sn;
		}

		public String getRebate_id() {
			return rebate_id;
		}

		public void setRebate_id(String rebate_id) {
			this.rebate_id = rebate_id;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}

	public static class Datas implements Serializable {

		/**
		 * recordList is null until set, and getRecordList returns this list itself rather than a
		 * copy.
		 */
		private ArrayList<OrderDetail> recordList;

		public ArrayList<OrderDetail> getRecordList() {
			return recordList;
		}

		public void setRecordList(ArrayList<OrderDetail> recordList) {
			this.recordList = recordList;
		}
	}
}
