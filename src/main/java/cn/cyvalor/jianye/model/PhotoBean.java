/*
 * Plain data object for one picture entry: an id, a color, a stock value and three string fields
 * litpic, midpic and url. It does not extend PostResultBean, so it has no status fields.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class PhotoBean implements Serializable {

	private String color;
	private String id;
	private String litpic;
	private String midpic;
	/**
	 * Stock is a String, so callers parse it before comparing amounts.
	 */
	private String stock;
	private String url;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public String getMidpic() {
		return midpic;
	}

	public void setMidpic(String midpic) {
		this.midpic = midpic;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
