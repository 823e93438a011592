/*
 * Response bean that adds two fields to those inherited from NewPostResultBean: a total and a
 * contract count, both kept as text. It also carries a nested datas object that holds a
 * per-department list of PieChatBean entries.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AchievementBean extends NewPostResultBean implements Serializable{
    private String TotalMoney;//总创收
    private String OrderCount;//合同个数
    /**
     * Null until set; the department list is reached through datas.getDeptList().
     */
    private AchievementInfoBean datas;

    public String getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        TotalMoney = totalMoney;
    }

    public String getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(String orderCount) {
        OrderCount = orderCount;
    }

    public AchievementInfoBean getDatas() {
        return datas;
    }

    public void setDatas(AchievementInfoBean datas) {
        this.datas = datas;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing AchievementBean.
     */
    public class AchievementInfoBean implements Serializable{
        private ArrayList<PieChatBean> deptList;

        public ArrayList<PieChatBean> getDeptList() {
            return deptList;
        }

        public void setDeptList(ArrayList<PieChatBean> deptList) {
            this.deptList = deptList;
        }
    }
}
