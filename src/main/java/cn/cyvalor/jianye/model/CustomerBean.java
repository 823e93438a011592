/*
 * Extends NewPostResultBean with a PageInfo and a ListBean of CustInfoBean entries, read as
 * getDatas().getCustList(). Each level reads null until it is set.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客户搜索服务器实体类
 * 
 */
public class CustomerBean extends NewPostResultBean{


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
	 * Non-static inner class, so creating one needs an enclosing CustomerBean instance.
	 */
	public class ListBean implements Serializable{

		private ArrayList<CustInfoBean> custList;

		public ArrayList<CustInfoBean> getCustList() {
			return custList;
		}

		public void setCustList(ArrayList<CustInfoBean> custList) {
			this.custList = custList;
		}
	}
}
