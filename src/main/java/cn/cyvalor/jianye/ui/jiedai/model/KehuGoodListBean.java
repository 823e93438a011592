/*
 * Response bean whose datas payload groups three string fields with codeList, a list of
 * KehuGoodNoSlideViewBean. The inherited PostResultBean fields sit beside it, and every level is
 * Serializable.
 */
package cn.cyvalor.jianye.ui.jiedai.model;

import cn.cyvalor.jianye.model.PostResultBean;
import java.io.Serializable;
import java.util.ArrayList;

public class KehuGoodListBean extends PostResultBean implements Serializable {

	private Data datas;

	public Data getDatas() {
		return datas;
	}

	public void setDatas(Data datas) {
		this.datas = datas;
	}

	public static class Data implements Serializable {

		private String canSample;
		/**
		 * Typed as ArrayList, not List, so callers of the setter must pass an ArrayList; the list
		 * is stored by reference.
		 */
		private ArrayList<KehuGoodNoSlideViewBean> codeList;
		private String payer;
		private String sampleType;

		public String getCanSample() {
			return canSample;
		}

		public void setCanSample(String canSample) {
			this.canSample = canSample;
		}

		public ArrayList<KehuGoodNoSlideViewBean> getCodeList() {
			return codeList;
		}

		public void setCodeList(ArrayList<KehuGoodNoSlideViewBean> codeList) {
			this.codeList = codeList;
		}

		public String getPayer() {
			return payer;
		}

		public void setPayer(String payer) {
			this.payer = payer;
		}

		public String getSampleType() {
			return sampleType;
		}

		public void setSampleType(String sampleType) {
			this.sampleType = sampleType;
		}
	}
}
