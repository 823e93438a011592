/*
 * Holds a parsed server reply listing people: datas.list carries one ManBean per person, next to
 * the PostResultBean fields. Each ManBean keeps ids, a display name, the company, the face image,
 * lastTime and a read flag. All classes are Serializable, and the nested ones are static.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UnKownMan extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class ManBean implements Serializable {

		private String lastTime;
		private String company;
		private String face;
		private String mid;
		/**
		 * Both mid and userId are Strings, so compare them with equals.
		 */
		private String userId;
		private String userName;
		/**
		 * Defaults to 0 when unset.
		 */
		private int userType;
		/**
		 * Defaults to false, so any entry whose flag was never set counts as unread.
		 */
		private boolean read;

		public String getLastTime() {
			return lastTime;
		}

		public void setLastTime(String lastTime) {
			this.lastTime = lastTime;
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

		public String getMid() {
			return mid;
		}

		public void setMid(String mid) {
			this.mid = mid;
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

		public int getUserType() {
			return userType;
		}

		public void setUserType(int userType) {
			this.userType = userType;
		}

		public boolean isRead() {
			return read;
		}

		public void setRead(boolean read) {
			this.read = read;
		}
	}

	public static class Datas implements Serializable {

		/**
		 * Null until set; an empty list is a separate case.
		 */
		private ArrayList<ManBean> list;

		public ArrayList<ManBean> getList() {
			return list;
		}

		public void setList(ArrayList<ManBean> list) {
			this.list = list;
		}
	}
}
