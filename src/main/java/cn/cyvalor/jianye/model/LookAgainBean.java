package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LookAgainBean extends PostResultInfoBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	/**
	 * One similar goods item: the same fields as GoodBean.
	 */
	public static class GoodsList extends GoodBean {
	}

	public static class Datas implements Serializable {

		private ArrayList<GoodsList> goodsList;

		public void setGoodsList(ArrayList<GoodsList> goodsList) {
			this.goodsList = goodsList;
		}

		/**
		 * The items are GoodsList, itself a GoodBean, so a caller may read them as either type.
		 */
		@SuppressWarnings("unchecked")
		public <T extends GoodBean> ArrayList<T> getGoodsList() {
			return (ArrayList<T>) goodsList;
		}
	}
}
