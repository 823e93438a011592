/*
 * A mutable, serializable holder for five string properties, each with a plain getter and setter
 * and no validation, conversion or default other than null.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class CardBean implements Serializable {

	/**
	 * Every field is null until its setter runs, and the setters accept null and empty strings
	 * unchanged, so callers must check values before using them.
	 */
	private String cardGoodsId;
	private String cardName;
	private String cardNumber;
	private String cardPicPath;
	private String cardTypes;

	public String getCardGoodsId() {
		return cardGoodsId;
	}

	public void setCardGoodsId(String cardGoodsId) {
		this.cardGoodsId = cardGoodsId;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCardPicPath() {
		return cardPicPath;
	}

	public void setCardPicPath(String cardPicPath) {
		this.cardPicPath = cardPicPath;
	}

	public String getCardTypes() {
		return cardTypes;
	}

	public void setCardTypes(String cardTypes) {
		this.cardTypes = cardTypes;
	}
}
