/*
 * Serializable holder whose Datas carries a list of FriendList entries that can be ordered by a
 * stored pinyin key. The key is filled only through setPinyin, which converts a given name with
 * StringUtils.getPinyin. compareTo reads that stored key, so setPinyin must run before sorting.
 */
package cn.cyvalor.jianye.model;

import cn.cyvalor.jianye.lib.util.StringUtils;
import java.io.Serializable;
import java.util.ArrayList;

public class MyFriendsListBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class Datas implements Serializable {

		private ArrayList<FriendList> friendList;

		public ArrayList<FriendList> getFriendList() {
			return friendList;
		}

		public void setFriendList(ArrayList<FriendList> friendList) {
			this.friendList = friendList;
		}
	}

	/**
	 * Sorted by the pinyin of the name.
	 */
	public static class FriendList implements Serializable, Comparable<FriendList> {

		/**
		 * pinyin is not updated by setName; after changing the name, call setPinyin again or
		 * sorting keeps using the old key.
		 */
		private String pinyin;
		private String certified;
		private String company;
		private String face;
		private String friend_id;
		private int friend_type;
		private String mobile;
		private String name;
		private boolean shareTo;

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

		public String getFriend_id() {
			return friend_id;
		}

		public void setFriend_id(String friend_id) {
			this.friend_id = friend_id;
		}

		public int getFriend_type() {
			return friend_type;
		}

		public void setFriend_type(int friend_type) {
			this.friend_type = friend_type;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isShareTo() {
			return shareTo;
		}

		public void setShareTo(boolean shareTo) {
			this.shareTo = shareTo;
		}

		/**
		 * Stores the pinyin of the given name (e.g. the friend's name), used for sorting.
		 */
		public void setPinyin(String name) {
			this.pinyin = StringUtils.getPinyin(name);
		}

		public String getPinyin() {
			return pinyin;
		}

		@Override
		public int compareTo(FriendList another) {
			// A null key on this side is treated as the empty string, which sorts before every
			// non-empty key.
			String a = pinyin == null ? "" : pinyin;
			// The other side's null key also becomes empty; a null argument itself throws
			// NullPointerException here. For example, li against a null key compares li with the
			// empty string and returns 2, so the entry without a key goes first.
			String b = another.pinyin == null ? "" : another.pinyin;
			// String.compareTo orders by UTF-16 code unit, so uppercase letters sort before
			// lowercase; equal keys give 0, which a stable sort such as Collections.sort leaves in
			// input order.
			return a.compareTo(b);
		}
	}
}
