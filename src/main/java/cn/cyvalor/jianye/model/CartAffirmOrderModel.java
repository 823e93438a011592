/*
 * Bundles a list of OrderListInfo entries with two totals held as strings; nothing here derives
 * the totals from the list or checks that they agree.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CartAffirmOrderModel implements Serializable {

	private ArrayList<OrderListInfo> orderList;
	private String totalAmount;
	private String totalMoney;

	public ArrayList<OrderListInfo> getOrderList() {
		return orderList;
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setOrderList(ArrayList<OrderListInfo> orderList) {
		this.orderList = orderList;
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
