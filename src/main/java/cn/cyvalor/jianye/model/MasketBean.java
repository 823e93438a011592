/*
 * Carries a status block (result, retCode, message, sTimeStamp) and four order figures, all as
 * Strings, in a mutable bean that neither validates nor converts anything.
 */
package cn.cyvalor.jianye.model;

public class MasketBean {

    /**
     * OrderBean and PostResultInfoBean hold result, retCode and sTimeStamp as int, but here they
     * are Strings, so code checking a code must compare text or parse it first.
     */
    private String result;
    private String retCode;
    private String message;
    private String sTimeStamp;
    /**
     * The order money, count and top money are text as well; a caller that sums or formats them
     * must parse them itself and handle null or non-numeric values.
     */
    private String orderMoney;
    private String orderCount;
    private String orderTopMoney;
    private String orderTopName;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getsTimeStamp() {
        return sTimeStamp;
    }

    public void setsTimeStamp(String sTimeStamp) {
        this.sTimeStamp = sTimeStamp;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getOrderTopMoney() {
        return orderTopMoney;
    }

    public void setOrderTopMoney(String orderTopMoney) {
        this.orderTopMoney = orderTopMoney;
    }

    public String getOrderTopName() {
        return orderTopName;
    }

    public void setOrderTopName(String orderTopName) {
        this.orderTopName = orderTopName;
    }
}
