/*
 * Response bean that adds one KehuDetailBean, as datas, to the fields inherited from
 * PostResultBean.
 */
package cn.cyvalor.jianye.ui.jiedai.model;

import cn.cyvalor.jianye.model.PostResultBean;
import java.io.Serializable;

public class KehuPostResultBean extends PostResultBean implements Serializable {

	private KehuDetailBean datas;

	public KehuDetailBean getDatas() {
		return datas;
	}

	public void setDatas(KehuDetailBean datas) {
		this.datas = datas;
	}
}
