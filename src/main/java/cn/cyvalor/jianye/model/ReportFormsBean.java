/*
 * Wraps report data as a NewPostResultBean subtype, with paging data in pageinfo and the rows in
 * datas. Inside ReportFormsListBean the rows come in two shapes: mList groups ReportFormsInfoBean
 * rows under a day, while matList holds them in one flat list. The nested classes are non-static,
 * so each must be created from an outer ReportFormsBean.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新统计BeanBean
 *
 */
public class ReportFormsBean extends NewPostResultBean implements Serializable {
    private ReportFormsListBean datas;
    private PageInfo pageinfo;

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public ReportFormsListBean getDatas() {
        return datas;
    }

    public void setDatas(ReportFormsListBean datas) {
        this.datas = datas;
    }

    public class ReportFormsListBean implements Serializable {
        /**
         * mList and matList are filled independently, and nothing here derives one from the other.
         * A row in a day's dayList therefore need not appear in matList.
         */
        private ArrayList<NewReportFormsInfoBean> mList;
        private ArrayList<ReportFormsInfoBean> matList;

        /**
         * The accessor name keeps the field's lowercase m, giving getmList rather than getMList.
         */
        public ArrayList<NewReportFormsInfoBean> getmList() {
            return mList;
        }

        public void setmList(ArrayList<NewReportFormsInfoBean> mList) {
            this.mList = mList;
        }

        public ArrayList<ReportFormsInfoBean> getMatList() {
            return matList;
        }

        public void setMatList(ArrayList<ReportFormsInfoBean> matList) {
            this.matList = matList;
        }
    }

    public class NewReportFormsInfoBean implements Serializable {
        /**
         * day is stored both here and on each ReportFormsInfoBean, and nothing keeps the group's
         * day in agreement with its rows' day.
         */
        private String day;
        private ArrayList<ReportFormsInfoBean> dayList;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public ArrayList<ReportFormsInfoBean> getDayList() {
            return dayList;
        }

        public void setDayList(ArrayList<ReportFormsInfoBean> dayList) {
            this.dayList = dayList;
        }
    }

    public class ReportFormsInfoBean implements Serializable {
        private String MatNo;
        private String MatName;
        private String MatSpec;
        private String MatProp1;
        /**
         * TotalMoney and TotalQty are text, so a total over several rows has to parse each value
         * first, and a null entry makes that parse throw.
         */
        private String TotalMoney;
        private String TotalQty;
        private String day;
        private ArrayList<String> PicList;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public ArrayList<String> getPicList() {
            return PicList;
        }

        public void setPicList(ArrayList<String> picList) {
            PicList = picList;
        }

        public String getMatNo() {
            return MatNo;
        }

        public void setMatNo(String matNo) {
            MatNo = matNo;
        }

        public String getMatName() {
            return MatName;
        }

        public void setMatName(String matName) {
            MatName = matName;
        }

        public String getMatSpec() {
            return MatSpec;
        }

        public void setMatSpec(String matSpec) {
            MatSpec = matSpec;
        }

        public String getMatProp1() {
            return MatProp1;
        }

        public void setMatProp1(String matProp1) {
            MatProp1 = matProp1;
        }

        public String getTotalQty() {
            return TotalQty;
        }

        public void setTotalQty(String totalQty) {
            TotalQty = totalQty;
        }

        public String getTotalMoney() {
            return TotalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            TotalMoney = totalMoney;
        }

    }
}
