/*
 * Pairs a PageInfo with a ListBean wrapper on top of NewPostResultBean, so currency entries are
 * reached as getDatas().getCurrList(). Any level reads null until set.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 币种服务器接收实体类
 * 
 * 
 */
public class CurrencyBean extends NewPostResultBean implements Serializable{
	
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
	 * Non-static inner class, so instances are bound to an enclosing CurrencyBean.
	 */
	public class ListBean implements Serializable{

		private ArrayList<CurrencyInfoBean> currList;

		public ArrayList<CurrencyInfoBean> getCurrList() {
			return currList;
		}

		public void setCurrList(ArrayList<CurrencyInfoBean> currList) {
			this.currList = currList;
		}
	}
}
