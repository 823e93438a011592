/*
 * Holds a status result as three int codes (result, retCode, sTimeStamp) and a String message,
 * with plain accessors.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class PostResultInfoBean implements Serializable {

    /**
     * Being protected, these fields can be read and written directly by subclasses and by classes
     * in the same package; unset ints read as 0 and an unset message as null.
     */
    protected int result;
    protected int retCode;
    protected String message;
    protected int sTimeStamp;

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
}
