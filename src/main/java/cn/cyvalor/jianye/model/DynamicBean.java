/*
 * A two-level response shape: the bean extends PostResultBean and adds datas, a Datas object whose
 * newsList holds DynamiBeaninfo entries. Reaching an entry means calling
 * getDatas().getNewsList().get(i), and each step may be null until it is set.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class DynamiBeaninfo implements Serializable {

		private String body;
		private String date;
		/**
		 * Independent of urlList; nothing here keeps the two lists the same length or aligned by
		 * index.
		 */
		private ArrayList<String> litpicList;
		private ArrayList<String> urlList;

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public ArrayList<String> getLitpicList() {
			return litpicList;
		}

		public void setLitpicList(ArrayList<String> litpicList) {
			this.litpicList = litpicList;
		}

		public ArrayList<String> getUrlList() {
			return urlList;
		}

		public void setUrlList(ArrayList<String> urlList) {
			this.urlList = urlList;
		}
	}

	public static class Datas implements Serializable {

		private ArrayList<DynamiBeaninfo> newsList;

		public ArrayList<DynamiBeaninfo> getNewsList() {
			return newsList;
		}

		/**
		 * Stores the caller's list itself, so later edits to that list show through getNewsList.
		 */
		public void setNewsList(ArrayList<DynamiBeaninfo> newsList) {
			this.newsList = newsList;
		}
	}
}
