/*
 * Models a response with status fields and a datas payload that groups ChildrenTitle lists into
 * fabric, accessory and weave categories. It declares its own result, retCode, message and
 * timestamp fields rather than extending a result bean.
 */
package cn.cyvalor.jianye.model;

import java.util.ArrayList;

public class WeaveBean {
    private int result;
    private int retCode;
    private String message;
    /**
     * Stored as an int, so it can hold values only up to 2147483647.
     */
    private int sTimeStamp;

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

    public int getsTimeStamp() {
        return sTimeStamp;
    }

    public void setsTimeStamp(int sTimeStamp) {
        this.sTimeStamp = sTimeStamp;
    }

    public WeaveBeanInfo getDatas() {
        return datas;
    }

    public void setDatas(WeaveBeanInfo datas) {
        this.datas = datas;
    }

    private WeaveBeanInfo datas;

    /**
     * The three lists share the ChildrenTitle element type, and each one stays null on its own
     * until it is set.
     */
    public class WeaveBeanInfo {
        private ArrayList<ChildrenTitle> fabric;

        public ArrayList<ChildrenTitle> getFabric() {
            return fabric;
        }

        public void setFabric(ArrayList<ChildrenTitle> fabric) {
            this.fabric = fabric;
        }

        public ArrayList<ChildrenTitle> getAccessory() {
            return accessory;
        }

        public void setAccessory(ArrayList<ChildrenTitle> accessory) {
            this.accessory = accessory;
        }

        public ArrayList<ChildrenTitle> getWeave() {
            return weave;
        }

        public void setWeave(ArrayList<ChildrenTitle> weave) {
            this.weave = weave;
        }

        private ArrayList<ChildrenTitle> accessory;
        private ArrayList<ChildrenTitle> weave;
    }
}
