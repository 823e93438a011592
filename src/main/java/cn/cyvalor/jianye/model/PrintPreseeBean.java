/*
 * Holds a reply listing coded items: PostResultBean status fields plus a Datas wrapper whose
 * codeList holds CodeList entries. Each entry keeps every attribute as a string, so callers format
 * or parse values as needed.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PrintPreseeBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	/**
	 * One entry in codeList. No field is required or checked, so any of them may be null.
	 */
	public static class CodeList implements Serializable {

		private String code;
		private String component;
		private String name;
		/**
		 * Price, weight and width are Strings, so numeric comparison or arithmetic needs parsing
		 * and fails in the caller on bad text.
		 */
		private String price;
		private String productLine;
		private String units;
		private String weight;
		private String width;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getComponent() {
			return component;
		}

		public void setComponent(String component) {
			this.component = component;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getProductLine() {
			return productLine;
		}

		public void setProductLine(String productLine) {
			this.productLine = productLine;
		}

		public String getUnits() {
			return units;
		}

		public void setUnits(String units) {
			this.units = units;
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

	public static class Datas implements Serializable {

		/**
		 * Null until set, so callers must tell an unset list apart from an empty one.
		 */
		private ArrayList<CodeList> codeList;

		public ArrayList<CodeList> getCodeList() {
			return codeList;
		}

		public void setCodeList(ArrayList<CodeList> codeList) {
			this.codeList = codeList;
		}
	}
}
