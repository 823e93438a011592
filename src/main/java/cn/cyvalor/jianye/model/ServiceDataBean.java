/*
 * Holds a Datas object carrying a gold string, a GoldRuleBean and a list of ServiceListsBean, on
 * top of PostResultInfoBean; each of the three is null until set.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceDataBean extends PostResultInfoBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class Datas implements Serializable {

		/**
		 * gold is text, so arithmetic on it must parse it first; a null or non-numeric value fails
		 * at that parse, not here.
		 */
		private String gold;
		private GoldRuleBean goldRule;
		private ArrayList<ServiceListsBean> serviceLists;

		public String getGold() {
			return gold;
		}

		public void setGold(String gold) {
			this.gold = gold;
		}

		public GoldRuleBean getGoldRule() {
			return goldRule;
		}

		public void setGoldRule(GoldRuleBean goldRule) {
			this.goldRule = goldRule;
		}

		public ArrayList<ServiceListsBean> getServiceLists() {
			return serviceLists;
		}

		public void setServiceLists(ArrayList<ServiceListsBean> serviceLists) {
			this.serviceLists = serviceLists;
		}
	}
}
