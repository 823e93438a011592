/*
 * Holds an address-list reply: PostResultBean status fields plus a Datas wrapper around a list of
 * the nested AddressList type. Its Datas and AddressList share simple names with other types here,
 * so code outside must qualify them as ReceiptSellerAddressListBean.Datas and
 * ReceiptSellerAddressListBean.AddressList.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ReceiptSellerAddressListBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	/**
	 * One address entry: province, city, district and address as separate strings, plus shop name,
	 * business hours, contact way and pickup_id. No field is combined or checked here.
	 */
	public static class AddressList implements Serializable {

		private String address;
		private String business_hours;
		private String city;
		private String contact_way;
		private String district;
		/**
		 * The only identifier on an entry. It is a String, and no uniqueness across the list is
		 * enforced.
		 */
		private String pickup_id;
		private String province;
		private String shop_name;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getBusiness_hours() {
			return business_hours;
		}

		public void setBusiness_hours(String business_hours) {
			this.business_hours = business_hours;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getContact_way() {
			return contact_way;
		}

		public void setContact_way(String contact_way) {
			this.contact_way = contact_way;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public String getPickup_id() {
			return pickup_id;
		}

		public void setPickup_id(String pickup_id) {
			this.pickup_id = pickup_id;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getShop_name() {
			return shop_name;
		}

		public void setShop_name(String shop_name) {
			this.shop_name = shop_name;
		}
	}

	public static class Datas implements Serializable {

		/**
		 * Null until set. The list keeps the order it was given, and duplicate entries are not
		 * removed.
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
