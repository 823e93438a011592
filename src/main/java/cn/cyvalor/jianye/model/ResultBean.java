/*
 * Pairs a message string with an int retCode, which reads 0 until set while message reads null.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class ResultBean implements Serializable {

	private String message;
	private int retCode;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}
}
