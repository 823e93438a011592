/*
 * Adds to NewPostResultBean a datas field holding a ColorBeanListBean, so colour entries are read
 * as getDatas().getColorList(). Both levels read null until set.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 颜色仓库查询复杂结构
 */
public class ColorNewBean extends NewPostResultBean{
	private ColorBeanListBean datas;

	public ColorBeanListBean getDatas() {
		return datas;
	}

	public void setDatas(ColorBeanListBean datas) {
		this.datas = datas;
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing ColorNewBean.
	 */
	public class ColorBeanListBean implements Serializable{
		private ArrayList<ColorBeanInfoBean> ColorList;

		public ArrayList<ColorBeanInfoBean> getColorList() {
			return ColorList;
		}

		public void setColorList(ArrayList<ColorBeanInfoBean> colorList) {
			ColorList = colorList;
		}	
	}
}
