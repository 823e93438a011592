/*
 * Extends NewPostResultBean with datas, a flat list of ColorToPriceInfoBean entries held directly
 * rather than inside a nested wrapper object.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 颜色价格查询接受实体类
 */
public class ColorToPriceBean extends NewPostResultBean implements Serializable{

	private ArrayList<ColorToPriceInfoBean> datas;

	public ArrayList<ColorToPriceInfoBean> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<ColorToPriceInfoBean> datas) {
		this.datas = datas;
	}
}
