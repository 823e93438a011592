/*
 * Holds an order-payment reply: PostResultBean status fields plus flat payment data such as
 * amounts, order numbers and ids, subject and body. Unlike the other beans here that carry a
 * payload, it has no nested Datas object, and every value sits directly on the class.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderForPayBean extends PostResultBean implements Serializable {

	private String body;
	private String notThirdPaid;
	private String numInCart;
	/**
	 * A list rather than a single id, so one reply can name several orders. It is null until set,
	 * not an empty list.
	 */
	private ArrayList<Integer> orderId;
	private String order_amount;
	private String order_sn;
	/**
	 * Primitive ints, so when never set they read as 0, which cannot be told apart from a real id
	 * of 0.
	 */
	private int parentOrderId;
	private int payorderId;
	private String subject;
	private String totalMoney;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getNotThirdPaid() {
		return notThirdPaid;
	}

	public void setNotThirdPaid(String notThirdPaid) {
		this.notThirdPaid = notThirdPaid;
	}

	public String getNumInCart() {
		return numInCart;
	}

	public void setNumInCart(String numInCart) {
		this.numInCart = numInCart;
	}

	public ArrayList<Integer> getOrderId() {
		return orderId;
	}

	public void setOrderId(ArrayList<Integer> orderId) {
		this.orderId = orderId;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public int getParentOrderId() {
		return parentOrderId;
	}

	public void setParentOrderId(int parentOrderId) {
		this.parentOrderId = parentOrderId;
	}

	public int getPayorderId() {
		return payorderId;
	}

	public void setPayorderId(int payorderId) {
		this.payorderId = payorderId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
}
