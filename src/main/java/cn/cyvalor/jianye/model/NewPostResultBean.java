/*
 * Holds a reply's message and a String retCode. It is a separate type from PostResultBean, whose
 * retCode is an int and which also carries a result field.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

/**
 * 新接口（进销存等）返回结果的公共部分：retCode 为字符串，"0" 表示成功。
 */
public class NewPostResultBean implements Serializable {

	private String message;
	private String retCode;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}
}
