/*
 * Holds a paged list of SellerFindDateInfo entries: datas.needList carries the entries and
 * pageinfo a PageInfo object, both on top of PostResultBean. The two fields are set independently,
 * so either can be null while the other is filled, and each getter returns null until its setter
 * runs. Each entry keeps its values as strings except is_friend, an int, and two string lists.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SellerFindDateBean extends PostResultBean implements Serializable {

	private Datas datas;
	private PageInfo pageinfo;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public PageInfo getPageinfo() {
		return pageinfo;
	}

	public void setPageinfo(PageInfo pageinfo) {
		this.pageinfo = pageinfo;
	}

	public static class SellerFindDateInfo implements Serializable {

		private String address;
		private String amount_big;
		private String date;
		private String face;
		/**
		 * is_friend is an int, so it reads 0 when never set; code treating it as a flag cannot
		 * tell an unset value from an explicit 0.
		 */
		private int is_friend;
		/**
		 * litpic and midpic are separate lists with no link kept between them; code pairing
		 * litpic.get(i) with midpic.get(i) must check both sizes first, since unequal lengths
		 * throw IndexOutOfBoundsException.
		 */
		private ArrayList<String> litpic;
		private ArrayList<String> midpic;
		private String needId;
		private String status;
		private String title;
		private String units_big;
		private String userId;
		private String userName;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getAmount_big() {
			return amount_big;
		}

		public void setAmount_big(String amount_big) {
			this.amount_big = amount_big;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getFace() {
			return face;
		}

		public void setFace(String face) {
			this.face = face;
		}

		public int getIs_friend() {
			return is_friend;
		}

		public void setIs_friend(int is_friend) {
			this.is_friend = is_friend;
		}

		public ArrayList<String> getLitpic() {
			return litpic;
		}

		public void setLitpic(ArrayList<String> litpic) {
			this.litpic = litpic;
		}

		public ArrayList<String> getMidpic() {
			return midpic;
		}

		public void setMidpic(ArrayList<String> midpic) {
			this.midpic = midpic;
		}

		public String getNeedId() {
			return needId;
		}

		public void setNeedId(String needId) {
			this.needId = needId;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUnits_big() {
			return units_big;
		}

		public void setUnits_big(String units_big) {
			this.units_big = units_big;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}
	}

	public static class Datas implements Serializable {

		private ArrayList<SellerFindDateInfo> needList;

		public ArrayList<SellerFindDateInfo> getNeedList() {
			return needList;
		}

		public void setNeedList(ArrayList<SellerFindDateInfo> needList) {
			this.needList = needList;
		}
	}
}
