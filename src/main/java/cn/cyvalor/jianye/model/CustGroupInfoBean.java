/*
 * Pairs a group name with an RId string; both default to null and are stored exactly as given.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class CustGroupInfoBean implements Serializable {

	private String groupName;
	private String RId;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getRId() {
		return RId;
	}

	public void setRId(String RId) {
		this.RId = RId;
	}
}
