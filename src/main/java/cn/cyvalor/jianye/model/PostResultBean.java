/*
 * Base class for many response beans here, holding message, result and retCode. Subclasses add
 * their own payload fields on top.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

/**
 * 服务器返回结果的公共部分：retCode 为 0 表示成功，result 为 "0" 表示成功，message 为提示信息。
 */
public class PostResultBean implements Serializable {

	private String message;
	private String result;
	/**
	 * A primitive int, so it reads 0 when never set, the same as an explicit 0.
	 */
	private int retCode;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}
}
