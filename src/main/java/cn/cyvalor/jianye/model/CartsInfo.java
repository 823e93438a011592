/*
 * A flat, serializable record of ten string properties that mixes camelCase and underscore names;
 * the accessors only store and return the values.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class CartsInfo implements Serializable {

	/**
	 * All ten fields are strings, including number-like ones such as goods_number and goods_price,
	 * so any arithmetic needs the caller to parse them and handle null or non-numeric text.
	 */
	private String color;
	private String compId;
	private String goodsId;
	private String goods_name;
	private String goods_number;
	private String goods_price;
	private String msg;
	private String picId;
	private String rec_id;
	private String units;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public String getRec_id() {
		return rec_id;
	}

	/**
	 * The parameter shadows the field, so the assignment has to go through this; without it the
	 * parameter would be assigned to itself and the field would stay unchanged.
	 */
	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}
}
