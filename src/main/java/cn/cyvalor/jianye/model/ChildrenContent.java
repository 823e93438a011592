/*
 * Leaf of the ChildrenTitle, ChildrenBar and ChildrenContent tree, with an id, a name and a check
 * flag.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class ChildrenContent implements Serializable {

	private String id;
	private String name;
	/**
	 * A primitive, so it starts false and can never be null; isCheck follows the naming rule for
	 * boolean getters.
	 */
	private boolean check;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
