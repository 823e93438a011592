/*
 * Serializable holder for a list of WithdrawDepositBean entries; the getter returns the stored
 * list itself, not a copy.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WithdrawDepositInfoBean implements Serializable {
    private ArrayList<WithdrawDepositBean> cashLists;

    public ArrayList<WithdrawDepositBean> getCashLists() {
        return cashLists;
    }

    public void setCashLists(ArrayList<WithdrawDepositBean> cashLists) {
        this.cashLists = cashLists;
    }
}
