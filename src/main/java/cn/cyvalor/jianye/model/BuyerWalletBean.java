/*
 * Holds two lists of BuyerWalletData, effective_red and invalid_red, on top of what PostResultBean
 * holds. Nothing moves an entry between them, so they stay as set.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BuyerWalletBean extends PostResultBean implements Serializable {

	private ArrayList<BuyerWalletData> effective_red;
	private ArrayList<BuyerWalletData> invalid_red;

	public ArrayList<BuyerWalletData> getEffective_red() {
		return effective_red;
	}

	public void setEffective_red(ArrayList<BuyerWalletData> effective_red) {
		this.effective_red = effective_red;
	}

	public ArrayList<BuyerWalletData> getInvalid_red() {
		return invalid_red;
	}

	public void setInvalid_red(ArrayList<BuyerWalletData> invalid_red) {
		this.invalid_red = invalid_red;
	}
}
