/*
 * Serializable bean holding filter values as plain strings, each with a getter and setter and no
 * checks or conversions; because it implements Serializable, a filled instance can be passed
 * whole, for example as an Intent or Bundle extra.
 */
package cn.cyvalor.jianye.lib.model;

import java.io.Serializable;

/**
 * 卖家筛选
 */
public class SalesSearBean implements Serializable{
	private String GroupRId;
	private String GroupName;
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public String getGroupRId() {
		return GroupRId;
	}
	public void setGroupRId(String groupRId) {
		GroupRId = groupRId;
	}
	private String CustRId;
	private String RecModeRId;
	private String cust;
	/**
	 * Both dates stay unparsed strings: this class enforces no format and no order between
	 * fromDate and endDate.
	 */
	private String fromDate;
	private String endDate;
	public String getCustRId() {
		return CustRId;
	}
	public void setCustRId(String custRId) {
		CustRId = custRId;
	}
	public String getRecModeRId() {
		return RecModeRId;
	}
	public void setRecModeRId(String recModeRId) {
		RecModeRId = recModeRId;
	}
	public String getCust() {
		return cust;
	}
	public void setCust(String cust) {
		this.cust = cust;
	}
	public String getFromDate() {
		return fromDate;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
