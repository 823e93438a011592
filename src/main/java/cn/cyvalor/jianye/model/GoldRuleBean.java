/*
 * A title plus a list of strings; the list is stored and returned by reference, so callers share
 * one mutable list.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GoldRuleBean implements Serializable {

	private ArrayList<String> lists;
	private String title;

	public ArrayList<String> getLists() {
		return lists;
	}

	public void setLists(ArrayList<String> lists) {
		this.lists = lists;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
