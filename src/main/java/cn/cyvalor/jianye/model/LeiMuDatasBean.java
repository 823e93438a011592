/*
 * Serializable holder whose datas field is a list of LeiMu nodes, each carrying its own list of
 * ChildrenTitle children.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LeiMuDatasBean extends PostResultBean implements Serializable {

	/**
	 * datas is the list itself rather than a Datas wrapper, and it reads null until set.
	 */
	private ArrayList<LeiMu> datas;

	public ArrayList<LeiMu> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<LeiMu> datas) {
		this.datas = datas;
	}

	public static class LeiMu implements Serializable {

		private ArrayList<ChildrenTitle> children;

		public ArrayList<ChildrenTitle> getChildren() {
			return children;
		}

		public void setChildren(ArrayList<ChildrenTitle> children) {
			this.children = children;
		}
	}
}
