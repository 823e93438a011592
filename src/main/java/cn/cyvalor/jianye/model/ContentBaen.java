/*
 * A nine-string record with plain accessors and no validation; the identifiers id, order_goods_id
 * and requireId sit side by side, and nothing here checks which are set or whether they agree.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class ContentBaen implements Serializable {

	private String cate;
	/**
	 * A legal field name because from is not a Java keyword; getFrom and setFrom follow the usual
	 * accessor pattern.
	 */
	private String from;
	private String id;
	private String keyword;
	private String order_goods_id;
	private String requireId;
	private String subCate;
	private String text;
	/**
	 * Free text rather than an enum, so setType passes any value through unchecked.
	 */
	private String type;

	public String getCate() {
		return cate;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getOrder_goods_id() {
		return order_goods_id;
	}

	public void setOrder_goods_id(String order_goods_id) {
		this.order_goods_id = order_goods_id;
	}

	public String getRequireId() {
		return requireId;
	}

	public void setRequireId(String requireId) {
		this.requireId = requireId;
	}

	public String getSubCate() {
		return subCate;
	}

	public void setSubCate(String subCate) {
		this.subCate = subCate;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
