/*
 * Wraps a single price held as a string, which is null until it is set.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class ColorToPriceInfoBean implements Serializable {

	private String price;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
