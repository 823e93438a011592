/*
 * Extends PostResultBean and carries its lists and a title directly, without the Datas wrapper
 * that DynamicBean and ExchangeBean use. areaHot entries pair an area with a keyword, datas holds
 * bare keywords, and searchKeyInfo groups keyWordBean entries under titles; areaHotTitle is the
 * only scalar. Every nested type is static and Serializable, so the whole tree serializes together
 * when its lists hold these types.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HotTextBean extends PostResultBean implements Serializable {

	private ArrayList<areaHotBean> areaHot;
	private String areaHotTitle;
	/**
	 * Here datas is a list of Data, whereas in DynamicBean datas is a single Datas object; the
	 * same name carries different shapes across these beans.
	 */
	private ArrayList<Data> datas;
	private ArrayList<searchKeyBean> searchKeyInfo;

	public ArrayList<areaHotBean> getAreaHot() {
		return areaHot;
	}

	public void setAreaHot(ArrayList<areaHotBean> areaHot) {
		this.areaHot = areaHot;
	}

	public String getAreaHotTitle() {
		return areaHotTitle;
	}

	public void setAreaHotTitle(String areaHotTitle) {
		this.areaHotTitle = areaHotTitle;
	}

	public ArrayList<Data> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<Data> datas) {
		this.datas = datas;
	}

	public ArrayList<searchKeyBean> getSearchKeyInfo() {
		return searchKeyInfo;
	}

	public void setSearchKeyInfo(ArrayList<searchKeyBean> searchKeyInfo) {
		this.searchKeyInfo = searchKeyInfo;
	}

	public static class Data implements Serializable {

		private String keyword;

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}
	}

	public static class areaHotBean implements Serializable {

		private String area;
		private String keyword;

		public String getArea() {
			return area;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}
	}

	/**
	 * The outer bean does not refer to this type directly; it reaches HotTextBean only through
	 * searchKeyBean.keywordLists.
	 */
	public static class keyWordBean implements Serializable {

		private String keyword;
		private String name;

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Two-level grouping: each instance has one title and its own keywordLists, separate from
	 * every other group's.
	 */
	public static class searchKeyBean implements Serializable {

		private ArrayList<keyWordBean> keywordLists;
		private String title;

		public ArrayList<keyWordBean> getKeywordLists() {
			return keywordLists;
		}

		public void setKeywordLists(ArrayList<keyWordBean> keywordLists) {
			this.keywordLists = keywordLists;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
