/*
 * Holds a list, activeLists, of SellerCalculateListInfoBean entries on top of NewPostResultBean,
 * each entry with nine string values and one int. There is no Datas wrapper here, so the list sits
 * directly on this object and getActiveLists() returns null until set.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SellerCalculateListBean extends NewPostResultBean implements Serializable {

	private ArrayList<SellerCalculateListInfoBean> activeLists;

	public ArrayList<SellerCalculateListInfoBean> getActiveLists() {
		return activeLists;
	}

	public void setActiveLists(ArrayList<SellerCalculateListInfoBean> activeLists) {
		this.activeLists = activeLists;
	}

	public static class SellerCalculateListInfoBean implements Serializable {

		private String actId;
		private String actName;
		/**
		 * discount, goodsCount and both times are text; comparing startTime with endTime as
		 * strings orders them correctly only if both share one fixed-width format.
		 */
		private String discount;
		private String endTime;
		private String goodsCount;
		private String goodsIds;
		private String poster;
		private String startTime;
		private String status;
		/**
		 * position is the only int field and reads 0 until setPosition is called, so an unset
		 * entry cannot be told apart from one placed at 0.
		 */
		private int position;

		public String getActId() {
			return actId;
		}

		public void setActId(String actId) {
			this.actId = actId;
		}

		public String getActName() {
			return actName;
		}

		public void setActName(String actName) {
			this.actName = actName;
		}

		public String getDiscount() {
			return discount;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getGoodsCount() {
			return goodsCount;
		}

		public void setGoodsCount(String goodsCount) {
			this.goodsCount = goodsCount;
		}

		public String getGoodsIds() {
			return goodsIds;
		}

		public void setGoodsIds(String goodsIds) {
			this.goodsIds = goodsIds;
		}

		public String getPoster() {
			return poster;
		}

		public void setPoster(String poster) {
			this.poster = poster;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}
}
