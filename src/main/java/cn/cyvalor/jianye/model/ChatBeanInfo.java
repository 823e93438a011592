package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class ChatBeanInfo implements Serializable {

	private String day;
	private String totalMoney;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
}
