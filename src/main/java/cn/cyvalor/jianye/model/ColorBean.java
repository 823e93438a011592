/*
 * Response bean extending NewPostResultBean whose datas wraps colorList, a list of
 * ColorBeanInfoBean entries.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询颜色
 */

public class ColorBean extends NewPostResultBean {


    private ColorBeanListBean datas;

    public ColorBeanListBean getDatas() {
        return datas;
    }

    public void setDatas(ColorBeanListBean datas) {
        this.datas = datas;
    }

    /**
     * Serializable inner class; being non-static, each instance refers to its outer ColorBean.
     */
    public class ColorBeanListBean implements Serializable{
        private ArrayList<ColorBeanInfoBean> colorList;

        public ArrayList<ColorBeanInfoBean> getColorList() {
            return colorList;
        }

        public void setColorList(ArrayList<ColorBeanInfoBean> colorList) {
            this.colorList = colorList;
        }
    }
}
