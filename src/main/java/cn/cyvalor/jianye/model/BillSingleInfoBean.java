/*
 * One bill type row holding an RId, a display BillTypeName and a BillTypeNo code, all strings.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class BillSingleInfoBean implements Serializable {
    private String RId;
    private String BillTypeName;
    private String BillTypeNo;

    public String getRId() {
        return RId;
    }

    /**
     * The parameter shares the field's name, so the this. prefix is needed; without it the
     * assignment would do nothing.
     */
    public void setRId(String RId) {
        this.RId = RId;
    }

    public String getBillTypeNo() {
        return BillTypeNo;
    }

    public void setBillTypeNo(String billTypeNo) {
        BillTypeNo = billTypeNo;
    }

    public String getBillTypeName() {
        return BillTypeName;
    }

    public void setBillTypeName(String billTypeName) {
        BillTypeName = billTypeName;
    }


}
