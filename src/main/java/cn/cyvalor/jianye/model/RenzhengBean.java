/*
 * Adds two strings, certified and certifiedRemark, to whatever PostResultBean carries; both stay
 * null until set, and the class neither converts nor checks them.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class RenzhengBean extends PostResultBean implements Serializable {

	private String certified;
	private String certifiedRemark;

	public String getCertified() {
		return certified;
	}

	public void setCertified(String certified) {
		this.certified = certified;
	}

	public String getCertifiedRemark() {
		return certifiedRemark;
	}

	public void setCertifiedRemark(String certifiedRemark) {
		this.certifiedRemark = certifiedRemark;
	}
}
