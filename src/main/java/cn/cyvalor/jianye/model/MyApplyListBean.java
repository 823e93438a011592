/*
 * Serializable holder with one Datas carrying two lists, requestList of RequestList entries and
 * waitAgreeList of WaitAgreeList entries, which are filled and read independently. The two entry
 * types share most field names. WaitAgreeList also has message, and it types friend_type as a
 * String where RequestList uses an int, so the two cannot be handled through one shared type.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyApplyListBean extends PostResultInfoBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class RequestList implements Serializable {

		private String background;
		/**
		 * certified is a String in both entry types, unlike LoginBean, where it is an int.
		 */
		private String certified;
		private String company;
		private String face;
		private String friend_id;
		/**
		 * friend_type is an int here and reads as 0 when never set; in WaitAgreeList the same name
		 * is a String that reads as null.
		 */
		private int friend_type;
		private String name;
		private String product;

		public String getBackground() {
			return background;
		}

		public void setBackground(String background) {
			this.background = background;
		}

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

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getProduct() {
			return product;
		}

		public void setProduct(String product) {
			this.product = product;
		}
	}

	/**
	 * WaitAgreeList is not a subclass of RequestList; it repeats the shared fields, so a change to
	 * one type's fields is not reflected in the other.
	 */
	public static class WaitAgreeList implements Serializable {

		private String background;
		private String certified;
		private String company;
		private String face;
		private String friend_id;
		private String friend_type;
		/**
		 * message exists only on WaitAgreeList; RequestList has no matching field.
		 */
		private String message;
		private String name;
		private String product;

		public String getBackground() {
			return background;
		}

		public void setBackground(String background) {
			this.background = background;
		}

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

		public String getFriend_type() {
			return friend_type;
		}

		public void setFriend_type(String friend_type) {
			this.friend_type = friend_type;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getProduct() {
			return product;
		}

		public void setProduct(String product) {
			this.product = product;
		}
	}

	public static class Datas implements Serializable {

		/**
		 * Both lists start null and are set separately, so one can be present while the other is
		 * still null.
		 */
		private ArrayList<RequestList> requestList;
		private ArrayList<WaitAgreeList> waitAgreeList;

		public ArrayList<RequestList> getRequestList() {
			return requestList;
		}

		/**
		 * The given list is stored by reference, not copied.
		 */
		public void setRequestList(ArrayList<RequestList> requestList) {
			this.requestList = requestList;
		}

		public ArrayList<WaitAgreeList> getWaitAgreeList() {
			return waitAgreeList;
		}

		public void setWaitAgreeList(ArrayList<WaitAgreeList> waitAgreeList) {
			this.waitAgreeList = waitAgreeList;
		}
	}
}
