/*
 * Holds four String values in a plain mutable bean with no logic: an RId and a Name under the
 * SalMan prefix, and an RId and a Name under the SalGroup prefix.
 */
package cn.cyvalor.jianye.model;

public class JxcInfoBean {
    /**
     * Each field reads as null until its setter runs, and the setters accept any value, null and
     * empty text included.
     */
    private String SalManRId;
    private String SalManName;
    private String SalGroupRId;
    private String SalGroupName;

    public String getSalManRId() {
        return SalManRId;
    }

    public void setSalManRId(String salManRId) {
        SalManRId = salManRId;
    }

    public String getSalManName() {
        return SalManName;
    }

    public void setSalManName(String salManName) {
        SalManName = salManName;
    }

    public String getSalGroupRId() {
        return SalGroupRId;
    }

    public void setSalGroupRId(String salGroupRId) {
        SalGroupRId = salGroupRId;
    }

    public String getSalGroupName() {
        return SalGroupName;
    }

    public void setSalGroupName(String salGroupName) {
        SalGroupName = salGroupName;
    }
}
