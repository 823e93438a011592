/*
 * Serializable record of one detail entry: string fields plus photoUrls, a list of KehuPhotosBean
 * image pairs. KehuPostResultBean carries it as datas. Every field is null until set, and price is
 * held as text, so callers parse it themselves.
 */
package cn.cyvalor.jianye.ui.jiedai.model;

import java.io.Serializable;
import java.util.List;

public class KehuDetailBean implements Serializable {

	private String exhibitionType;
	private String id;
	private String name;
	private String orderId;
	/**
	 * Held by reference; the setter stores the caller's list as given.
	 */
	private List<KehuPhotosBean> photoUrls;
	private String price;
	private String priceType;

	public String getExhibitionType() {
		return exhibitionType;
	}

	public void setExhibitionType(String exhibitionType) {
		this.exhibitionType = exhibitionType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public List<KehuPhotosBean> getPhotoUrls() {
		return photoUrls;
	}

	public void setPhotoUrls(List<KehuPhotosBean> photoUrls) {
		this.photoUrls = photoUrls;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}
}
