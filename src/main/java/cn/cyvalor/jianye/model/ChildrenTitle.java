/*
 * Top of the three-tier tree: an id and a name plus a list of ChildrenBar nodes, each of which
 * holds ChildrenContent leaves; unlike ChildrenBar, this level carries an id.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChildrenTitle implements Serializable {

	private ArrayList<ChildrenBar> children;
	private String id;
	private String name;

	public ArrayList<ChildrenBar> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<ChildrenBar> children) {
		this.children = children;
	}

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
}
