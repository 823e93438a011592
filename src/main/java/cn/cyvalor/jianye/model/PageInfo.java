/*
 * Plain holder of three page counters, used by NewXBMessageBean alongside its message list.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageInfo implements Serializable {

	/**
	 * Primitive ints default to 0, so an unset counter reads as 0. Nothing checks that currentpage
	 * stays within totalpage or that totalCount agrees with either.
	 */
	private int currentpage;
	private int totalCount;
	private int totalpage;

	public int getCurrentpage() {
		return currentpage;
	}

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}
}
