/*
 * Pairs the status fields of PostResultInfoBean with one OrderLIstModel as its datas payload.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class OrderDetailsBean extends PostResultInfoBean implements Serializable {

	private OrderLIstModel datas;

	public OrderLIstModel getDatas() {
		return datas;
	}

	public void setDatas(OrderLIstModel datas) {
		this.datas = datas;
	}
}
