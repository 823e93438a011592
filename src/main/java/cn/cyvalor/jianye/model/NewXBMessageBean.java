/*
 * Holds a paged message-list reply: PostResultBean status fields, a Datas wrapper around a list of
 * MessageDel entries, and a PageInfo with page counters. Nothing here ties the list length to the
 * page counters.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NewXBMessageBean extends PostResultBean implements Serializable {

	private Datas datas;
	/**
	 * Set separately from datas, so either one can be null while the other is set, and its
	 * counters are never compared with the list size.
	 */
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

	/**
	 * One message entry. Every field, including time and typeId, is a raw String with no parsing
	 * or validation.
	 */
	public static class MessageDel implements Serializable {

		private String content;
		private String icon;
		private String time;
		private String title;
		private String typeId;
		private String value;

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

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	public static class Datas implements Serializable {

		private ArrayList<MessageDel> msgDetailLists;

		public ArrayList<MessageDel> getMsgDetailLists() {
			return msgDetailLists;
		}

		public void setMsgDetailLists(ArrayList<MessageDel> msgDetailLists) {
			this.msgDetailLists = msgDetailLists;
		}
	}
}
