/*
 * Extends NewPostResultBean with datas, a DepartmentsListBean whose deptList carries PieChatBean
 * entries, read as getDatas().getDeptList().
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 饼状图接收复杂实体类
 */
public class DepartmentsBean extends NewPostResultBean implements Serializable {
	private DepartmentsListBean datas;

	public DepartmentsListBean getDatas() {
		return datas;
	}

	public void setDatas(DepartmentsListBean datas) {
		this.datas = datas;
	}

	/**
	 * Non-static inner class, so every instance needs an enclosing DepartmentsBean.
	 */
	public class DepartmentsListBean implements Serializable {
		private ArrayList<PieChatBean> deptList;

		public ArrayList<PieChatBean> getDeptList() {
			return deptList;
		}

		public void setDeptList(ArrayList<PieChatBean> deptList) {
			this.deptList = deptList;
		}
	}


}
