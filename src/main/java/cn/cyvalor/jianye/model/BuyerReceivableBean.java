/*
 * Keeps a Datas whose logList holds Loglist rows of five strings each, on top of what
 * PostResultBean holds. The accessors do no checking.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BuyerReceivableBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class Loglist implements Serializable {

		/**
		 * money and time are raw strings, and no parsing or sorting happens here, so list order is
		 * whatever the setter was given.
		 */
		private String money;
		private String order_id;
		private String order_sn;
		/**
		 * status is a String here, unlike the int status in the add-friend beans.
		 */
		private String status;
		private String time;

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
		 * logList is null until set, and the getter returns the same list instance.
		 */
		private ArrayList<Loglist> logList;

		public ArrayList<Loglist> getLogList() {
			return logList;
		}

		public void setLogList(ArrayList<Loglist> logList) {
			this.logList = logList;
		}
	}
}
