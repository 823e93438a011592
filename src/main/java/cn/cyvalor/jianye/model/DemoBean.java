/*
 * Wraps a single list of BeanInfo objects, with a getter and setter that store and return the same
 * list reference.
 */
package cn.cyvalor.jianye.model;

import java.util.ArrayList;

public class DemoBean {
    private ArrayList<BeanInfo> bean;

    public ArrayList<BeanInfo> getBean() {
        return bean;
    }

    public void setBean(ArrayList<BeanInfo> bean) {
        this.bean = bean;
    }
}
