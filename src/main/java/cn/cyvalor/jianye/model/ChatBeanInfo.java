/*
 * Pairs two strings, a day and a total, with no parsing or checks.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class ChatBeanInfo implements Serializable {

	private String day;
	private String TotalMoney;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getTotalMoney() {
		return TotalMoney;
	}

	/**
	 * The parameter is lowercase and the field is capitalized; Java is case-sensitive, so these
	 * are two distinct names.
	 */
	public void setTotalMoney(String totalMoney) {
		this.TotalMoney = totalMoney;
	}
}
