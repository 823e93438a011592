/*
 * Serializable detail record for one product. The outer object holds one Datas, which carries
 * sixteen text fields and a list of PicLists entries, each wrapping a single pic string. Values
 * are stored exactly as given, so nothing here parses weights, sizes, price or dates, and an unset
 * field reads back as null.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class KehuProductDetailBean extends PostResultInfoBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	/**
	 * Each picture is its own PicLists object, so a product with three pictures has three PicLists
	 * entries rather than a list of strings.
	 */
	public static class PicLists implements Serializable {

		private String pic;

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}
	}

	public static class Datas implements Serializable {

		private String category;
		private String component;
		private String delivery;
		private String englishName;
		/**
		 * grossWeight, netWeight and weight are three independent strings; nothing here keeps them
		 * consistent with each other.
		 */
		private String grossWeight;
		private String marketTime;
		private String materialNum;
		private String metersLong;
		private String moq;
		private String name;
		private String netWeight;
		/**
		 * picLists is null, not empty, until setPicLists is called, so callers that iterate it
		 * must check for null first.
		 */
		private ArrayList<PicLists> picLists;
		/**
		 * price is plain text, so any currency sign or separator passes through unchanged and no
		 * arithmetic is possible without parsing.
		 */
		private String price;
		private String processId;
		private String productLine;
		private String weight;
		private String width;

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public String getComponent() {
			return component;
		}

		public void setComponent(String component) {
			this.component = component;
		}

		public String getDelivery() {
			return delivery;
		}

		public void setDelivery(String delivery) {
			this.delivery = delivery;
		}

		public String getEnglishName() {
			return englishName;
		}

		public void setEnglishName(String englishName) {
			this.englishName = englishName;
		}

		public String getGrossWeight() {
			return grossWeight;
		}

		public void setGrossWeight(String grossWeight) {
			this.grossWeight = grossWeight;
		}

		public String getMarketTime() {
			return marketTime;
		}

		public void setMarketTime(String marketTime) {
			this.marketTime = marketTime;
		}

		public String getMaterialNum() {
			return materialNum;
		}

		public void setMaterialNum(String materialNum) {
			this.materialNum = materialNum;
		}

		public String getMetersLong() {
			return metersLong;
		}

		public void setMetersLong(String metersLong) {
			this.metersLong = metersLong;
		}

		public String getMoq() {
			return moq;
		}

		public void setMoq(String moq) {
			this.moq = moq;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getNetWeight() {
			return netWeight;
		}

		public void setNetWeight(String netWeight) {
			this.netWeight = netWeight;
		}

		public ArrayList<PicLists> getPicLists() {
			return picLists;
		}

		/**
		 * Stores the caller's list object itself, so later changes the caller makes to that list
		 * show through getPicLists.
		 */
		public void setPicLists(ArrayList<PicLists> picLists) {
			this.picLists = picLists;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getProcessId() {
			return processId;
		}

		public void setProcessId(String processId) {
			this.processId = processId;
		}

		public String getProductLine() {
			return productLine;
		}

		public void setProductLine(String productLine) {
			this.productLine = productLine;
		}

		public String getWeight() {
			return weight;
		}

		public void setWeight(String weight) {
			this.weight = weight;
		}

		public String getWidth() {
			return width;
		}

		public void setWidth(String width) {
			this.width = width;
		}
	}
}
