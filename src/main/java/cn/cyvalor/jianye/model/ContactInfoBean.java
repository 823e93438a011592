/*
 * An eleven-string contact record with the same fields as ContactBean except degreeName,
 * departName, sexName and position, so degree and sex appear here only as RId values. The
 * accessors store and return values as given.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class ContactInfoBean implements Serializable {

	/**
	 * Every field is a String, birth included, so no date parsing or format check takes place
	 * here.
	 */
	private String birth;
	private String degreeRId;
	private String email;
	private String jobName;
	private String memo;
	private String mobile;
	private String name;
	private String RId;
	private String sep;
	private String sexRId;
	private String tel;

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getDegreeRId() {
		return degreeRId;
	}

	public void setDegreeRId(String degreeRId) {
		this.degreeRId = degreeRId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRId() {
		return RId;
	}

	/**
	 * The parameter shadows the field, so the assignment needs this; without it the field would
	 * stay unchanged.
	 */
	public void setRId(String RId) {
		this.RId = RId;
	}

	public String getSep() {
		return sep;
	}

	public void setSep(String sep) {
		this.sep = sep;
	}

	public String getSexRId() {
		return sexRId;
	}

	public void setSexRId(String sexRId) {
		this.sexRId = sexRId;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
