/*
 * Response bean extending PostResultBean whose datas wraps a single goodsList of GoodBean entries.
 */
package cn.cyvalor.jianye.model;

import java.util.ArrayList;

/**
 * 求购单
 */

public class CollecterNeedsListBean extends PostResultBean {

    private Data datas;

    public Data getDatas() {
        return datas;
    }

    public void setDatas(Data datas) {
        this.datas = datas;
    }

    /**
     * Non-static inner class that, unlike the Data class in BuyerSearchBean, is not marked
     * Serializable.
     */
    public class Data {
        private ArrayList<GoodBean> goodsList;

        public ArrayList<GoodBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(ArrayList<GoodBean> goodsList) {
            this.goodsList = goodsList;
        }
    }
}
