/*
 * Holds a parsed reply of verification messages: datas.verifyMessageList carries one
 * VerifyMessageList entry per message, with the sender's id, type, name, face, text and a status.
 * Every class is Serializable and the nested classes are static.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VerifyMessageBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class VerifyMessageList implements Serializable {

		private String face;
		private String friend_id;
		/**
		 * Kept as a String rather than a number, so it is compared with equals.
		 */
		private String friend_type;
		private String message;
		private String name;
		/**
		 * Primitive int; defaults to 0 when the reply has no status.
		 */
		private int status;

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

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}

	public static class Datas implements Serializable {

		/**
		 * Null until set, which differs from an empty list.
		 */
		private ArrayList<VerifyMessageList> verifyMessageList;

		public ArrayList<VerifyMessageList> getVerifyMessageList() {
			return verifyMessageList;
		}

		public void setVerifyMessageList(ArrayList<VerifyMessageList> verifyMessageList) {
			this.verifyMessageList = verifyMessageList;
		}
	}
}
