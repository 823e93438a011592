/*
 * Same wrapper shape as DynamicBean: it extends PostResultBean and adds a Datas holder whose
 * logLists carries logListsInfo entries of date, money and title, all strings.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ExchangeBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	/**
	 * Static and nested, so entries can be created and serialized without an enclosing
	 * ExchangeBean; money stays a string and is not parsed here.
	 */
	public static class logListsInfo implements Serializable {

		private String date;
		private String money;
		private String title;

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	public static class Datas implements Serializable {

		private ArrayList<logListsInfo> logLists;

		public ArrayList<logListsInfo> getLogLists() {
			return logLists;
		}

		public void setLogLists(ArrayList<logListsInfo> logLists) {
			this.logLists = logLists;
		}
	}
}
