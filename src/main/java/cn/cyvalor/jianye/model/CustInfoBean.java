/*
 * Same shape as CustGroupInfoBean, an RId string plus a name, here called custName; both default
 * to null and are stored unchanged.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class CustInfoBean implements Serializable {

	private String custName;
	private String RId;

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getRId() {
		return RId;
	}

	public void setRId(String RId) {
		this.RId = RId;
	}
}
