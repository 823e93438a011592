/*
 * Message list response that declares its own status fields (retCode, result, message, sTimeStamp)
 * instead of extending a shared result bean. It adds datas of type MessageData and pageinfo for
 * paging.
 */
package cn.cyvalor.jianye.model;

public class BuyerMyMessageListBean {

    private int retCode;
    /**
     * The timestamp is a String here, while CartDelBean keeps its sTimeStamp as an int.
     */
    private String sTimeStamp;
    private int result;
    private String message;
    private MessageData datas;
    private PageInfo pageinfo;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Accessor names keep the lowercase s after get, as in getsTimeStamp and setsTimeStamp.
     */
    public String getsTimeStamp() {
        return sTimeStamp;
    }

    public void setsTimeStamp(String sTimeStamp) {
        this.sTimeStamp = sTimeStamp;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public MessageData getDatas() {
        return datas;
    }

    public void setDatas(MessageData datas) {
        this.datas = datas;
    }
}
