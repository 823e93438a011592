/*
 * Wraps a shop-opening reply: PostResultBean status fields plus a Datas object holding compId,
 * status and reason strings.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class OpenShopBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	/**
	 * All three values stay strings. Status is not mapped to any enum or code here, so callers
	 * compare the raw text.
	 */
	public static class Datas implements Serializable {

		private String compId;
		private String reason;
		private String status;

		public String getCompId() {
			return compId;
		}

		public void setCompId(String compId) {
			this.compId = compId;
		}

		public String getReason() {
			return reason;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
