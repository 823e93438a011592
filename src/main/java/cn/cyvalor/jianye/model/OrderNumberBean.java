/*
 * Holds order counts from a reply: PostResultBean status fields plus a Datas object with four
 * count strings, await_pay, await_ship, shipped and total.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class OrderNumberBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	/**
	 * Counts are Strings, so callers parse them before any arithmetic. total is stored as given,
	 * not summed from the other three, and nothing checks it against their sum.
	 */
	public static class Datas implements Serializable {

		private String await_pay;
		private String await_ship;
		private String shipped;
		private String total;

		public String getAwait_pay() {
			return await_pay;
		}

		public void setAwait_pay(String await_pay) {
			this.await_pay = await_pay;
		}

		public String getAwait_ship() {
			return await_ship;
		}

		public void setAwait_ship(String await_ship) {
			this.await_ship = await_ship;
		}

		public String getShipped() {
			return shipped;
		}

		public void setShipped(String shipped) {
			this.shipped = shipped;
		}

		public String getTotal() {
			return total;
		}

		public void setTotal(String total) {
			this.total = total;
		}
	}
}
