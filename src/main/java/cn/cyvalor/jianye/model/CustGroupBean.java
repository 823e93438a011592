/*
 * Pairs a PageInfo with a ListBean wrapper on top of NewPostResultBean, so customer-group entries
 * are reached as getDatas().getGroupList(). Any level reads null until set.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客户分组服务器接收实体类
 * 
 */
public class CustGroupBean extends NewPostResultBean implements Serializable{
	
	//集合
	private ListBean datas;

	private PageInfo pageinfo;

	public PageInfo getPageinfo() {
		return pageinfo;
	}

	public void setPageinfo(PageInfo pageinfo) {
		this.pageinfo = pageinfo;
	}

	public ListBean getDatas() {
		return datas;
	}

	public void setDatas(ListBean datas) {
		this.datas = datas;
	}

	/**
	 * Non-static inner class, so instances are bound to an enclosing CustGroupBean.
	 */
	public class ListBean implements Serializable{

		private ArrayList<CustGroupInfoBean> groupList;

		public ArrayList<CustGroupInfoBean> getGroupList() {
			return groupList;
		}

		public void setGroupList(ArrayList<CustGroupInfoBean> groupList) {
			this.groupList = groupList;
		}
	}
}
