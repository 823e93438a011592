/*
 * Serializable holder with one Datas whose matGroupList is a list of MatInfoBean entries, each a
 * groupName and RId string pair. Accessors add no checks or copying.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MatBean extends NewPostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class Datas implements Serializable {

		private ArrayList<MatInfoBean> matGroupList;

		public ArrayList<MatInfoBean> getMatGroupList() {
			return matGroupList;
		}

		public void setMatGroupList(ArrayList<MatInfoBean> matGroupList) {
			this.matGroupList = matGroupList;
		}
	}
}
