/*
 * Holds two strings, empName and RId, set and read directly; no check, trimming or default is
 * applied to either.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class SalesManInfoBean implements Serializable {

	private String empName;
	private String RId;

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getRId() {
		return RId;
	}

	public void setRId(String RId) {
		this.RId = RId;
	}
}
