/*
 * Carries trend-chart data: a money total, an order count, minimum and maximum amounts, and a
 * datas wrapper that holds the per-point money list. All values are strings or lists set through
 * plain accessors with no validation or computed fields.
 */
package cn.cyvalor.jianye.model;

import java.util.ArrayList;

public class TrendChartBean extends NewPostResultBean {

    private String TotalMoney;
    private String OrderCount;
    /**
     * minTotalMoney and maxTotalMoney are stored as given and are not derived from moneyList, so
     * nothing here keeps them in step with it.
     */
    private String minTotalMoney;
    private String maxTotalMoney;
    private TrendChartInfoBean datas;


    public String getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        TotalMoney = totalMoney;
    }

    public String getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(String orderCount) {
        OrderCount = orderCount;
    }

    public String getMinTotalMoney() {
        return minTotalMoney;
    }

    public void setMinTotalMoney(String minTotalMoney) {
        this.minTotalMoney = minTotalMoney;
    }

    public String getMaxTotalMoney() {
        return maxTotalMoney;
    }

    public void setMaxTotalMoney(String maxTotalMoney) {
        this.maxTotalMoney = maxTotalMoney;
    }


    public TrendChartInfoBean getDatas() {
        return datas;
    }

    public void setDatas(TrendChartInfoBean datas) {
        this.datas = datas;
    }

    public class TrendChartInfoBean {
        /**
         * This field is package-private, unlike the other fields, so code in the same package can
         * read it without the getter.
         */
        ArrayList<ChatBeanInfo> moneyList;

        public ArrayList<ChatBeanInfo> getMoneyList() {
            return moneyList;
        }

        public void setMoneyList(ArrayList<ChatBeanInfo> moneyList) {
            this.moneyList = moneyList;
        }
    }

}
