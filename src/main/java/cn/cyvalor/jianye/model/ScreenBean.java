/*
 * Adds one string, ids, to PostResultInfoBean; it is stored and returned unchanged.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class ScreenBean extends PostResultInfoBean implements Serializable {

	private String ids;

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}
}
