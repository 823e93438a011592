/*
 * Wraps a payment reply: PostResultBean status fields plus a WXPayBean in datas.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class WXBean extends PostResultBean implements Serializable {

	private WXPayBean datas;

	public WXPayBean getDatas() {
		return datas;
	}

	public void setDatas(WXPayBean datas) {
		this.datas = datas;
	}
}
