/*
 * Holds three strings, content, operator and time, each read and replaced through its own getter
 * and setter; all start as null and nothing here checks or formats them.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class RemarkBean implements Serializable {

	private String content;
	private String operator;
	private String time;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
