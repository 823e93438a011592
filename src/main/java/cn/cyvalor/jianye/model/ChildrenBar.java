/*
 * Middle level of a three-tier tree: a name plus a list of ChildrenContent leaves, and is itself
 * held in ChildrenTitle's children list.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChildrenBar implements Serializable {

	private ArrayList<ChildrenContent> children;
	private String name;

	public ArrayList<ChildrenContent> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<ChildrenContent> children) {
		this.children = children;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
