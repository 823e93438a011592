/*
 * A serializable bean pairing a district name with its postal code string; both fields start as
 * null.
 */
package cn.cyvalor.jianye.lib.model;

import java.io.Serializable;

/**
 * 区县及其邮编
 */
public class DistrictModel implements Serializable {
	private String name;
	private String zipcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
