/*
 * Holds an address-list reply: PostResultBean status fields plus a Datas wrapper around a list of
 * AddressList items.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ReceiptAddressListBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class Datas implements Serializable {

		/**
		 * AddressList here is the package-level type, not the nested
		 * ReceiptSellerAddressListBean.AddressList, which would need qualifying to be used from
		 * this class.
		 */
		private ArrayList<AddressList> list;

		public ArrayList<AddressList> getList() {
			return list;
		}

		public void setList(ArrayList<AddressList> list) {
			this.list = list;
		}
	}
}
