/*
 * Holds three strings, money, goodsId and order_goods_id, each null until set and stored as given;
 * money stays text, so callers parse it before any arithmetic.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class ChangeOrderBeanInfo implements Serializable {

	private String money;
	private String goodsId;
	private String order_goods_id;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getOrder_goods_id() {
		return order_goods_id;
	}

	public void setOrder_goods_id(String order_goods_id) {
		this.order_goods_id = order_goods_id;
	}
}
