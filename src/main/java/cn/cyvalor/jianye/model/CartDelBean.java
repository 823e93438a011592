/*
 * Reply bean that carries its own status codes, message and timestamp, plus the updated cart
 * count, with no shared base class.
 */
package cn.cyvalor.jianye.model;

/**
 * 购物车删除
 */

public class CartDelBean {
    private int result;
    private int retCode;
    /**
     * The timestamp is an int here, unlike the String used in BuyerMyMessageListBean.
     */
    private int sTimeStamp;
    private String message;
    /**
     * The cart count arrives as text, so numeric use needs Integer.parseInt, which throws on null
     * or non-digit input.
     */
    private String numInCart;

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

    public String getNumInCart() {
        return numInCart;
    }

    public void setNumInCart(String numInCart) {
        this.numInCart = numInCart;
    }
}
