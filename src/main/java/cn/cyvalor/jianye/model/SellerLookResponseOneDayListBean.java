/*
 * Pairs a PageInfo with a Datas object holding one flat list of MessageBean, on top of
 * PostResultBean.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SellerLookResponseOneDayListBean extends PostResultBean implements Serializable {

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

	public static class Datas implements Serializable {

		/**
		 * An ArrayList keeps entries in the order they were added, unlike a keyed map;
		 * getMessageList() returns null until set.
		 */
		private ArrayList<MessageBean> messageList;

		public ArrayList<MessageBean> getMessageList() {
			return messageList;
		}

		public void setMessageList(ArrayList<MessageBean> messageList) {
			this.messageList = messageList;
		}
	}
}
