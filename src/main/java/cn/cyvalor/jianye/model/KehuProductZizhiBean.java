/*
 * Serializable data holder whose one Datas carries a madeLists list of MadeLists rows, each with
 * eight text fields such as process, processName, status and unit. Accessors keep exactly the
 * values and list references they are given, so an absent list reads back as null.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class KehuProductZizhiBean extends PostResultInfoBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class MadeLists implements Serializable {

		/**
		 * effectDate and loss are text, so no date or number format is checked here.
		 */
		private String effectDate;
		private String loss;
		private String priceSources;
		/**
		 * process and processName are separate strings; nothing here derives one from the other.
		 */
		private String process;
		private String processName;
		private String remark;
		private String status;
		private String unit;

		public String getEffectDate() {
			return effectDate;
		}

		public void setEffectDate(String effectDate) {
			this.effectDate = effectDate;
		}

		public String getLoss() {
			return loss;
		}

		public void setLoss(String loss) {
			this.loss = loss;
		}

		public String getPriceSources() {
			return priceSources;
		}

		public void setPriceSources(String priceSources) {
			this.priceSources = priceSources;
		}

		public String getProcess() {
			return process;
		}

		public void setProcess(String process) {
			this.process = process;
		}

		public String getProcessName() {
			return processName;
		}

		public void setProcessName(String processName) {
			this.processName = processName;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}
	}

	public static class Datas implements Serializable {

		private ArrayList<MadeLists> madeLists;

		public ArrayList<MadeLists> getMadeLists() {
			return madeLists;
		}

		/**
		 * The list passed in is stored as is, so edits to it after this call are visible through
		 * getMadeLists.
		 */
		public void setMadeLists(ArrayList<MadeLists> madeLists) {
			this.madeLists = madeLists;
		}
	}
}
