/*
 * Three strings, pic, typeId and value, stored as given; typeId is text, so comparisons on it are
 * string comparisons, not numeric ones.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class DialogInfo implements Serializable {

	private String pic;
	private String typeId;
	private String value;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
