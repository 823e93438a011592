/*
 * Holds seven string values for one list entry, each with a plain getter and setter; all start
 * null and none is checked or converted.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class ServiceListsBean implements Serializable {

	private String desc;
	private String id;
	/**
	 * costMoney and valueMoney are both strings; compared as text, "50" sorts after "100", so
	 * parse both before comparing amounts.
	 */
	private String costMoney;
	private String pic;
	private String status;
	private String title;
	private String valueMoney;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCostMoney() {
		return costMoney;
	}

	public void setCostMoney(String costMoney) {
		this.costMoney = costMoney;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValueMoney() {
		return valueMoney;
	}

	public void setValueMoney(String valueMoney) {
		this.valueMoney = valueMoney;
	}
}
