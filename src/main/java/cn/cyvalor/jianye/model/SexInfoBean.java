/*
 * Holds one code entry as text, with its display name, code number and id; it is the element type
 * of SexBean's sexList.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class SexInfoBean implements Serializable {
    private String CodeName;
    private String CodeNo;
    private String RId;

    public String getRId() {
        return RId;
    }

    public void setRId(String RId) {
        this.RId = RId;
    }

    public String getCodeName() {
        return CodeName;
    }

    /**
     * The capitalised field and the lowercase parameter differ only in case, so no this. is
     * needed.
     */
    public void setCodeName(String codeName) {
        CodeName = codeName;
    }

    public String getCodeNo() {
        return CodeNo;
    }

    public void setCodeNo(String codeNo) {
        CodeNo = codeNo;
    }
}
