/*
 * Holds one currency record as three strings (id, name and number), with accessors that store and
 * return the values unchanged.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class CurrencyInfoBean implements Serializable{


	private String RId;    //币种Id
	private String CurrName;  //币种名称
	private String CurrNo;     //币种编号

	public String getRId() {
		return RId;
	}

	/**
	 * this. is required because the parameter shadows the field of the same name.
	 */
	public void setRId(String RId) {
		this.RId = RId;
	}

	public String getCurrName() {
		return CurrName;
	}

	public void setCurrName(String currName) {
		CurrName = currName;
	}

	public String getCurrNo() {
		return CurrNo;
	}

	public void setCurrNo(String currNo) {
		CurrNo = currNo;
	}
}
