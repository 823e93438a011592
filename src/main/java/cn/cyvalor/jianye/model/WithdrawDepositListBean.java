/*
 * Holds a withdrawal-list reply built on NewPostResultBean rather than PostResultBean. Top-level
 * fields repeat the account's bank and identity details, and datas.cashLists holds one
 * WithdrawDepositBean per withdrawal. All classes are Serializable.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WithdrawDepositListBean extends NewPostResultBean implements Serializable {

	/**
	 * These bank fields describe the account as a whole; each WithdrawDepositBean in cashLists
	 * carries its own copy of the same names.
	 */
	private String bankAddress;
	private String bankName;
	private String bankNumber;
	private String bankType;
	private String buyerId;
	private String certified;
	private String company;
	/**
	 * Null until set; check it before reading cashLists.
	 */
	private Datas datas;
	/**
	 * Kept as a String like every other scalar here.
	 */
	private String firstCash;
	private String personName;
	private String shopCertified;

	public String getBankAddress() {
		return bankAddress;
	}

	public void setBankAddress(String bankAddress) {
		this.bankAddress = bankAddress;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankNumber() {
		return bankNumber;
	}

	public void setBankNumber(String bankNumber) {
		this.bankNumber = bankNumber;
	}

	public String getBankType() {
		return bankType;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public String getCertified() {
		return certified;
	}

	public void setCertified(String certified) {
		this.certified = certified;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public String getFirstCash() {
		return firstCash;
	}

	public void setFirstCash(String firstCash) {
		this.firstCash = firstCash;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getShopCertified() {
		return shopCertified;
	}

	public void setShopCertified(String shopCertified) {
		this.shopCertified = shopCertified;
	}

	public static class Datas implements Serializable {

		/**
		 * Null and empty are different states: null means the list was never set.
		 */
		private ArrayList<WithdrawDepositBean> cashLists;

		public ArrayList<WithdrawDepositBean> getCashLists() {
			return cashLists;
		}

		public void setCashLists(ArrayList<WithdrawDepositBean> cashLists) {
			this.cashLists = cashLists;
		}
	}
}
