/*
 * Extends PostResultBean with a single Datas object, not a list. It holds one record of eleven
 * strings and a list of strings, each exposed through a plain getter and setter.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BuyerRefundDetailBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class Datas implements Serializable {

		/**
		 * apply_time and modify_time are separate strings; nothing here orders them or checks that
		 * one follows the other.
		 */
		private String apply_time;
		private String back_id;
		private String buyer_name;
		private String modify_time;
		private String number_units;
		/**
		 * picArr is the only list. It is null when unset and the getter returns the stored list,
		 * so an empty list and a missing one differ.
		 */
		private ArrayList<String> picArr;
		/**
		 * refund_money stays a string, so no rounding or currency handling happens here.
		 */
		private String refund_money;
		/**
		 * refund_reason, refund_remark and refuse_reason are three independent fields; setting one
		 * never clears or fills another.
		 */
		private String refund_reason;
		private String refund_remark;
		private String refuse_reason;
		private String seller_name;
		/**
		 * status is a raw String, and no set of allowed values is enforced.
		 */
		private String status;

		public String getApply_time() {
			return apply_time;
		}

		public void setApply_time(String apply_time) {
			this.apply_time = apply_time;
		}

		public String getBack_id() {
			return back_id;
		}

		public void setBack_id(String back_id) {
			this.back_id = back_id;
		}

		public String getBuyer_name() {
			return buyer_name;
		}

		public void setBuyer_name(String buyer_name) {
			this.buyer_name = buyer_name;
		}

		public String getModify_time() {
			return modify_time;
		}

		public void setModify_time(String modify_time) {
			this.modify_time = modify_time;
		}

		public String getNumber_units() {
			return number_units;
		}

		public void setNumber_units(String number_units) {
			this.number_units = number_units;
		}

		public ArrayList<String> getPicArr() {
			return picArr;
		}

		public void setPicArr(ArrayList<String> picArr) {
			this.picArr = picArr;
		}

		public String getRefund_money() {
			return refund_money;
		}

		public void setRefund_money(String refund_money) {
			this.refund_money = refund_money;
		}

		public String getRefund_reason() {
			return refund_reason;
		}

		public void setRefund_reason(String refund_reason) {
			this.refund_reason = refund_reason;
		}

		public String getRefund_remark() {
			return refund_remark;
		}

		public void setRefund_remark(String refund_remark) {
			this.refund_remark = refund_remark;
		}

		public String getRefuse_reason() {
			return refuse_reason;
		}

		public void setRefuse_reason(String refuse_reason) {
			this.refuse_reason = refuse_reason;
		}

		public String getSeller_name() {
			return seller_name;
		}

		public void setSeller_name(String seller_name) {
			this.seller_name = seller_name;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
