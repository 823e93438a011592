/*
 * Extends NewPostResultBean and adds a single datas field holding a CashDetailInfo, a static
 * nested record of six strings.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class CashDetailBean extends NewPostResultBean implements Serializable {

	/**
	 * Null until setDatas runs, so a chained read such as getDatas().getMoney() must allow for a
	 * missing detail object.
	 */
	private CashDetailInfo datas;

	public CashDetailInfo getDatas() {
		return datas;
	}

	public void setDatas(CashDetailInfo datas) {
		this.datas = datas;
	}

	/**
	 * Static, so instances need no enclosing CashDetailBean and can be created or serialized on
	 * their own; all six fields are strings, money included.
	 */
	public static class CashDetailInfo implements Serializable {

		private String addTime;
		private String bank;
		private String money;
		private String order_sn;
		private String pic;
		private String status;

		public String getAddTime() {
			return addTime;
		}

		public void setAddTime(String addTime) {
			this.addTime = addTime;
		}

		public String getBank() {
			return bank;
		}

		public void setBank(String bank) {
			this.bank = bank;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getOrder_sn() {
			return order_sn;
		}

		public void setOrder_sn(String order_sn) {
			this.order_sn = order_sn;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
