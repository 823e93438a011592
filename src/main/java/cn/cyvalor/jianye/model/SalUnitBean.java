/*
 * Wraps a unit list as a NewPostResultBean subtype: datas holds a ListBean whose uList carries
 * SalUnitInfoBean entries. ListBean is non-static, so it is created from an outer SalUnitBean.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单位实体类
 */
public class SalUnitBean extends NewPostResultBean implements Serializable {

    private ListBean datas;

    public ListBean getDatas() {
        return datas;
    }

    public void setDatas(ListBean datas) {
        this.datas = datas;
    }

    public class ListBean implements Serializable {
        private ArrayList<SalUnitInfoBean> uList;

        public ArrayList<SalUnitInfoBean> getuList() {
            return uList;
        }

        public void setuList(ArrayList<SalUnitInfoBean> uList) {
            this.uList = uList;
        }
    }
}
