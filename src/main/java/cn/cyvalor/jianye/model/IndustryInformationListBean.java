/*
 * Serializable data holder for a list of entries, each a pic, title and url string. The outer
 * object holds one Datas, Datas holds the entry list, and every accessor stores or returns values
 * with no checks.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class IndustryInformationListBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	/**
	 * Lists implements Serializable because serializing the outer object also writes each entry in
	 * the list.
	 */
	public static class Lists implements Serializable {

		private String pic;
		private String title;
		private String url;

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	public static class Datas implements Serializable {

		private ArrayList<Lists> lists;

		public ArrayList<Lists> getLists() {
			return lists;
		}

		public void setLists(ArrayList<Lists> lists) {
			this.lists = lists;
		}
	}
}
