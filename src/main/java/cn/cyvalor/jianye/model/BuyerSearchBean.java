/*
 * Search response bean extending PostResultBean that returns a selfURL, pageinfo for paging, and
 * datas holding two GoodBean lists, goodsList and requireList. The nested Data is a non-static
 * inner class, so each instance refers to its outer bean.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BuyerSearchBean extends PostResultBean implements Serializable {

    /**
     * Stored and returned unchanged; the URL text is neither parsed nor checked here.
     */
    private String selfURL;
    private Data datas;
    private PageInfo pageinfo;

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public Data getDatas() {
        return datas;
    }

    public void setDatas(Data datas) {
        this.datas = datas;
    }

    public String getSelfURL() {
        return selfURL;
    }

    public void setSelfURL(String selfURL) {
        this.selfURL = selfURL;
    }

    /**
     * Either list is null if it was never set; the getters return the stored list itself, so
     * changes made through it affect this object.
     */
    public class Data implements Serializable{
        private ArrayList<GoodBean> goodsList;
        private ArrayList<GoodBean> requireList;

        public ArrayList<GoodBean> getRequireList() {
            return requireList;
        }

        public void setRequireList(ArrayList<GoodBean> requireList) {
            this.requireList = requireList;
        }

        public ArrayList<GoodBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(ArrayList<GoodBean> goodsList) {
            this.goodsList = goodsList;
        }
    }
}
