/*
 * Holds one industry record as three strings (id, name and code), with accessors that store and
 * return the values unchanged.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class DegreeInfoBean implements Serializable{


	private String RId;//行业ID
	private String DegreeName;  //行业名称
	private String DegreeNo;    //行业编码

	public String getRId() {
		return RId;
	}

	/**
	 * The parameter shadows the field of the same name, so this. is required for the field to be
	 * assigned.
	 */
	public void setRId(String RId) {
		this.RId = RId;
	}

	public String getDegreeName() {
		return DegreeName;
	}

	public void setDegreeName(String degreeName) {
		DegreeName = degreeName;
	}

	public String getDegreeNo() {
		return DegreeNo;
	}

	public void setDegreeNo(String degreeNo) {
		DegreeNo = degreeNo;
	}
}
