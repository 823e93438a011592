/*
 * Holds a response whose status fields are ints, with a PageInfo and a nested holder around a list
 * of OrderLIstModel. Reaching the list takes getDatas().getOrderList(), and either step returns
 * null when nothing was set.
 */
package cn.cyvalor.jianye.model;

import java.util.ArrayList;

public class OrderBean {

    private OrderLIstModelInfo datas;
    private int result;
    private int retCode;
    private int sTimeStamp;
    private String message;
    private PageInfo pageinfo;


    public OrderLIstModelInfo getDatas() {
        return datas;
    }

    public void setDatas(OrderLIstModelInfo datas) {
        this.datas = datas;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public int getsTimeStamp() {
        return sTimeStamp;
    }

    public void setsTimeStamp(int sTimeStamp) {
        this.sTimeStamp = sTimeStamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    /**
     * As a non-static inner class, each instance is tied to an enclosing OrderBean and can only be
     * created through one, written as order.new OrderLIstModelInfo().
     */
    public class OrderLIstModelInfo {
        private ArrayList<OrderLIstModel> orderList;

        public ArrayList<OrderLIstModel> getOrderList() {
            return orderList;
        }

        public void setOrderList(ArrayList<OrderLIstModel> orderList) {
            this.orderList = orderList;
        }


    }
}
