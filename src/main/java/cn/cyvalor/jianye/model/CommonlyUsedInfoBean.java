/*
 * Holds one tax-point record as three strings (id, name and code), stored and returned unchanged
 * with no checks.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class CommonlyUsedInfoBean implements Serializable{


	private String RId;       //缴纳税的Id
	private String TaxName;   //缴纳税点名称
	private String TaxNo;     //缴纳税点编码

	public String getRId() {
		return RId;
	}

	/**
	 * The parameter shadows the field of the same name, so this. is required or the assignment
	 * would only hit the parameter.
	 */
	public void setRId(String RId) {
		this.RId = RId;
	}

	public String getTaxName() {
		return TaxName;
	}

	public void setTaxName(String taxName) {
		TaxName = taxName;
	}

	public String getTaxNo() {
		return TaxNo;
	}

	public void setTaxNo(String taxNo) {
		TaxNo = taxNo;
	}
}
