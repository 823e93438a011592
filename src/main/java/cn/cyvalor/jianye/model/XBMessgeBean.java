/*
 * Holds a message-list reply on PostResultInfoBean: datas.msgLists carries one MessgeInfo per
 * message, with id, type, title, content, icon, time and a tag flag. All classes are Serializable
 * and the nested ones are static.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class XBMessgeBean extends PostResultInfoBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class MessgeInfo implements Serializable {

		private String content;
		private String icon;
		/**
		 * Ids are Strings, so compare them with equals.
		 */
		private String id;
		private String time;
		private String title;
		private String typeId;
		/**
		 * Defaults to false until set.
		 */
		private boolean tag;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTypeId() {
			return typeId;
		}

		public void setTypeId(String typeId) {
			this.typeId = typeId;
		}

		public boolean isTag() {
			return tag;
		}

		public void setTag(boolean tag) {
			this.tag = tag;
		}
	}

	public static class Datas implements Serializable {

		/**
		 * Null until set, which differs from an empty list.
		 */
		private ArrayList<MessgeInfo> msgLists;

		public ArrayList<MessgeInfo> getMsgLists() {
			return msgLists;
		}

		public void setMsgLists(ArrayList<MessgeInfo> msgLists) {
			this.msgLists = msgLists;
		}
	}
}
