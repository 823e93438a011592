/*
 * Holds two boolean flags, both false until set.
 */
package cn.cyvalor.jianye.model;

public class EditBean {
	/**
	 * Public as well as reachable through isEdit() and setEdit(), so direct writes and the setter
	 * change the same value.
	 */
	public boolean isEdit;
	private boolean isckeck;

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean edit) {
		isEdit = edit;
	}

	public boolean isckeck() {
		return isckeck;
	}

	public void setIsckeck(boolean isckeck) {
		this.isckeck = isckeck;
	}

}
