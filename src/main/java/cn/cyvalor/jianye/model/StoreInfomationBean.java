/*
 * Holds background, name and product strings, a products list and a Datas object whose crewList
 * carries CrewList entries, on top of PostResultInfoBean. Crew entries are reached by
 * getDatas().getCrewList() then an index, with null possible at each of the first two steps.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreInfomationBean extends PostResultInfoBean implements Serializable {

	private String background;
	private Datas datas;
	private String name;
	private String product;
	/**
	 * products is kept by reference, so the list given to setProducts and the one returned by
	 * getProducts are the same object.
	 */
	private ArrayList<String> products;

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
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

	/**
	 * CrewList is one entry with four strings, not a list itself; the list is Datas.crewList.
	 */
	public static class CrewList implements Serializable {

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

		private ArrayList<CrewList> crewList;

		public ArrayList<CrewList> getCrewList() {
			return crewList;
		}

		public void setCrewList(ArrayList<CrewList> crewList) {
			this.crewList = crewList;
		}
	}
}
