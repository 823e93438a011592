/*
 * Wraps one KehuDetailBean as the datas payload of a PostResultBean response, exposed through a
 * plain getter and setter.
 */
package cn.cyvalor.jianye.ui.jiedai.model;

import cn.cyvalor.jianye.model.PostResultBean;

/**
 * 客户详细信息
 *
 */
public class CustomerBean  extends PostResultBean{
	private KehuDetailBean datas;

	public KehuDetailBean getDatas() {
		return datas;
	}

	public void setDatas(KehuDetailBean datas) {
		this.datas = datas;
	}
}
