/*
 * Models a paged customer-list response: a PageInfo holding the pagination next to a Data payload.
 * The payload carries the customer list plus four ID_keyvalue_NAME option lists. Every field
 * starts null and is filled only through its setter.
 */
package cn.cyvalor.jianye.ui.jiedai.model;

import cn.cyvalor.jianye.model.PageInfo;
import cn.cyvalor.jianye.model.PostResultBean;

import java.io.Serializable;
import java.util.List;

public class KehuListBean extends PostResultBean implements Serializable  {
	private PageInfo pageinfo;
	private Data datas;
	/**
	 * Data is a non-static inner class, so each instance is tied to an enclosing KehuListBean and
	 * has to be created through one, as in outer.new Data().
	 */
	public class Data{
		private List<KehuDetailBean> customerList;
		public List<KehuDetailBean> getCustomerList() {
			return customerList;
		}
		public void setCustomerList(List<KehuDetailBean> customerList) {
			this.customerList = customerList;
		}

		
		/**
		 * These option lists are independent of customerList and of each other, and each stays
		 * null until its setter runs.
		 */
		private List<ID_keyvalue_NAME> allExhibition;
		private List<ID_keyvalue_NAME> allPriceType;
		private List<ID_keyvalue_NAME> allPrice;
		private List<ID_keyvalue_NAME> allSampleType;
		public List<ID_keyvalue_NAME> getAllExhibition() {
			return allExhibition;
		}
		public void setAllExhibition(List<ID_keyvalue_NAME> allExhibition) {
			this.allExhibition = allExhibition;
		}
		public List<ID_keyvalue_NAME> getAllPriceType() {
			return allPriceType;
		}
		public void setAllPriceType(List<ID_keyvalue_NAME> allPriceType) {
			this.allPriceType = allPriceType;
		}
		public List<ID_keyvalue_NAME> getAllPrice() {
			return allPrice;
		}
		public void setAllPrice(List<ID_keyvalue_NAME> allPrice) {
			this.allPrice = allPrice;
		}
		public List<ID_keyvalue_NAME> getAllSampleType() {
			return allSampleType;
		}
		public void setAllSampleType(List<ID_keyvalue_NAME> allSampleType) {
			this.allSampleType = allSampleType;
		}
		
	}
	public PageInfo getPageinfo() {
		return pageinfo;
	}
	public void setPageinfo(PageInfo pageinfo) {
		this.pageinfo = pageinfo;
	}

	public Data getDatas() {
		return datas;
	}
	public void setDatas(Data datas) {
		this.datas = datas;
	}

	
}
