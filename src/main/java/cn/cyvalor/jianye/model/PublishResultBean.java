/*
 * Adds a single id string to the PostResultBean status fields.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class PublishResultBean extends PostResultBean implements Serializable {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
