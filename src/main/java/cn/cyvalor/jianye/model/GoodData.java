/*
 * Holds one list of GoodBean items, with accessors that store and return the same list reference.
 * The list reads null until setGoodsList is called.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发现服务器接受实体类
 * 
 */
public class GoodData implements Serializable {

    private ArrayList<GoodBean> goodsList;

    public ArrayList<GoodBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<GoodBean> goodsList) {
        this.goodsList = goodsList;
    }
}
