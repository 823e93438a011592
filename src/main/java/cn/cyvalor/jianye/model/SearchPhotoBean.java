/*
 * Pairs a name string with a list of NewSearchHistoryBean.SearchHistoryInfo entries; the list
 * passed to setList is kept as is, so later changes to it show through getList.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchPhotoBean implements Serializable {

	private ArrayList<NewSearchHistoryBean.SearchHistoryInfo> list;
	private String name;

	public ArrayList<NewSearchHistoryBean.SearchHistoryInfo> getList() {
		return list;
	}

	public void setList(ArrayList<NewSearchHistoryBean.SearchHistoryInfo> list) {
		this.list = list;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
