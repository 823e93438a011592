/*
 * Holds six top-level strings, a products string list and a Datas object whose crewList carries
 * CrewInfoBean entries, all on top of PostResultBean. Top-level values are read straight off this
 * object, while crew entries sit one level down behind getDatas(), which is null until set.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopBasiciinformationBean extends PostResultBean implements Serializable {

	private String address;
	private String certified;
	private Datas datas;
	private String name;
	/**
	 * product is a single string and products a list of strings; they are set independently, so
	 * nothing keeps them consistent and either may be null while the other is filled.
	 */
	private String product;
	private ArrayList<String> products;
	private String seller_mobile;
	private String seller_qrcode;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCertified() {
		return certified;
	}

	public void setCertified(String certified) {
		this.certified = certified;
	}

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public ArrayList<String> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<String> products) {
		this.products = products;
	}

	public String getSeller_mobile() {
		return seller_mobile;
	}

	public void setSeller_mobile(String seller_mobile) {
		this.seller_mobile = seller_mobile;
	}

	public String getSeller_qrcode() {
		return seller_qrcode;
	}

	public void setSeller_qrcode(String seller_qrcode) {
		this.seller_qrcode = seller_qrcode;
	}

	/**
	 * One crew entry with four strings; status is text, so callers compare it to string values and
	 * a null status matches none of them.
	 */
	public static class CrewInfoBean implements Serializable {

		private String crewId;
		private String face;
		private String name;
		private String status;

		public String getCrewId() {
			return crewId;
		}

		public void setCrewId(String crewId) {
			this.crewId = crewId;
		}

		public String getFace() {
			return face;
		}

		public void setFace(String face) {
			this.face = face;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}

	public static class Datas implements Serializable {

		private ArrayList<CrewInfoBean> crewList;

		public ArrayList<CrewInfoBean> getCrewList() {
			return crewList;
		}

		public void setCrewList(ArrayList<CrewInfoBean> crewList) {
			this.crewList = crewList;
		}
	}
}
