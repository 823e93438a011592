/*
 * Serializable holder for a single String value in data.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class WeighDataBean implements Serializable {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
