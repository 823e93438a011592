/*
 * Serializable model category holding a numeric type, its name and a selection flag, the same
 * three fields that ModelLibBean carries.
 */
package cn.cyvalor.jianye.ui.shiyi.bean;

import java.io.Serializable;

public class ModelType implements Serializable {

	private int type;
	private String typeName;
	private boolean is_choice;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public boolean isIs_choice() {
		return is_choice;
	}

	public void setIs_choice(boolean is_choice) {
		this.is_choice = is_choice;
	}
}
