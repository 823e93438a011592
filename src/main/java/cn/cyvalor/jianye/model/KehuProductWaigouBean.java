/*
 * Serializable data holder for a list of rows plus a separate mesage string. The outer object
 * holds mesage and one Datas, and Datas holds the list of Lists rows, each made of eleven text
 * fields. Every accessor stores or returns the value as given, with no parsing, copying or checks.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class KehuProductWaigouBean extends PostResultInfoBean implements Serializable {

	private Datas datas;
	/**
	 * The field and its accessors use the spelling mesage, so any code that sets or reads it by
	 * name must use that exact spelling.
	 */
	private String mesage;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public String getMesage() {
		return mesage;
	}

	public void setMesage(String mesage) {
		this.mesage = mesage;
	}

	public static class Lists implements Serializable {

		/**
		 * The accessor capitalisation differs between approveuser and unApproveUser:
		 * getApproveuser versus getUnApproveUser.
		 */
		private String approveuser;
		private String color;
		/**
		 * effectDate and disableDate are plain strings, so no date format is enforced and nothing
		 * checks that one comes before the other.
		 */
		private String disableDate;
		private String effectDate;
		private String loss;
		private String name;
		private String remark;
		private String status;
		private String supplier;
		private String unApproveUser;
		private String unit;

		public String getApproveuser() {
			return approveuser;
		}

		public void setApproveuser(String approveuser) {
			this.approveuser = approveuser;
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public String getDisableDate() {
			return disableDate;
		}

		public void setDisableDate(String disableDate) {
			this.disableDate = disableDate;
		}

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

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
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

		public String getSupplier() {
			return supplier;
		}

		public void setSupplier(String supplier) {
			this.supplier = supplier;
		}

		public String getUnApproveUser() {
			return unApproveUser;
		}

		public void setUnApproveUser(String unApproveUser) {
			this.unApproveUser = unApproveUser;
		}

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}
	}

	public static class Datas implements Serializable {

		/**
		 * lists stays null until setLists is called; an empty result and a missing one are only
		 * told apart by that null.
		 */
		private ArrayList<Lists> lists;

		public ArrayList<Lists> getLists() {
			return lists;
		}

		public void setLists(ArrayList<Lists> lists) {
			this.lists = lists;
		}
	}
}
