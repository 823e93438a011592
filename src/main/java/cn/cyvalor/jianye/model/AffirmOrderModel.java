/*
 * Pairs an OrderInfoBean with totalAmount and totalMoney. Both totals are strings returned exactly
 * as set, and no method computes either one from the order.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class AffirmOrderModel implements Serializable {

	private OrderInfoBean order;
	private String totalAmount;
	private String totalMoney;

	public OrderInfoBean getOrder() {
		return order;
	}

	public void setOrder(OrderInfoBean order) {
		this.order = order;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
}
