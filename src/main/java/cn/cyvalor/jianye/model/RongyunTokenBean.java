/*
 * Wraps one token string inside a nested Datas object on top of PostResultBean; reaching it takes
 * getDatas().getToken(), and getDatas() returns null until set.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class RongyunTokenBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class Datas implements Serializable {

		private String token;

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}
	}
}
