/*
 * Models a response whose datas payload holds codeList, a list of KehuGoodNoSlideViewBean entries;
 * Data is a non-static inner class, so building one needs an enclosing instance.
 */
package cn.cyvalor.jianye.ui.jiedai.model;

import cn.cyvalor.jianye.model.PostResultBean;

import java.io.Serializable;
import java.util.List;

public class KehuSaomiaoListBean extends PostResultBean implements  Serializable {
	private Data datas;
	public class Data{
		private List<KehuGoodNoSlideViewBean> codeList;

		public List<KehuGoodNoSlideViewBean> getCodeList() {
			return codeList;
		}

		public void setCodeList(List<KehuGoodNoSlideViewBean> codeList) {
			this.codeList = codeList;
		}
		
	}
	public Data getDatas() {
		return datas;
	}
	public void setDatas(Data datas) {
		this.datas = datas;
	}
	
}
