/*
 * A fifteen-property contact record of fourteen strings and one int, each with a plain getter and
 * setter and no validation. Degree and sex each appear as a pair of a name field and an RId field,
 * kept independently, and nothing here ties the two together. ContactInfoBean holds the same
 * fields except degreeName, departName, sexName and position.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class ContactBean implements Serializable {

	private String birth;
	private String degreeName;
	private String degreeRId;
	private String departName;
	private String email;
	private String jobName;
	private String memo;
	private String mobile;
	private String name;
	/**
	 * A primitive int, so it defaults to 0 and cannot signal absence; an unset position reads the
	 * same as an explicit 0.
	 */
	private int position;
	private String RId;
	private String sep;
	private String sexName;
	private String sexRId;
	private String tel;

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getDegreeName() {
		return degreeName;
	}

	public void setDegreeName(String degreeName) {
		this.degreeName = degreeName;
	}

	public String getDegreeRId() {
		return degreeRId;
	}

	public void setDegreeRId(String degreeRId) {
		this.degreeRId = degreeRId;
	}

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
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

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getRId() {
		return RId;
	}

	/**
	 * The parameter shares the field's name, so this is required here; the accessor names getRId
	 * and setRId keep the capital R as written.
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

	public String getSexName() {
		return sexName;
	}

	public void setSexName(String sexName) {
		this.sexName = sexName;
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
