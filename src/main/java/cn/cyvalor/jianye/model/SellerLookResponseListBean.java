/*
 * Pairs a PageInfo with a Datas object whose messageList maps string keys to lists of MessageBean,
 * on top of PostResultBean.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SellerLookResponseListBean extends PostResultBean implements Serializable {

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
		 * A HashMap gives no iteration order, so showing the groups in order needs the keys
		 * sorted; get on an absent key returns null, not an empty list.
		 */
		private HashMap<String, ArrayList<MessageBean>> messageList;

		public HashMap<String, ArrayList<MessageBean>> getMessageList() {
			return messageList;
		}

		public void setMessageList(HashMap<String, ArrayList<MessageBean>> messageList) {
			this.messageList = messageList;
		}
	}
}
