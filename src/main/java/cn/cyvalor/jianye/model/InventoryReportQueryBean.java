/*
 * Wraps one report query result: datas holds an InventoryReportQueryInfoBean with MatName, several
 * C_-prefixed fabric fields, Unit and a ColorList of ProductstatisticsBean. Every value is a
 * String except the list, and the setters store whatever they receive.
 */
package cn.cyvalor.jianye.model;

import java.util.ArrayList;

public class InventoryReportQueryBean extends  NewPostResultBean{
    private InventoryReportQueryInfoBean datas;
    public InventoryReportQueryInfoBean getDatas() {
        return datas;
    }
    public void setDatas(InventoryReportQueryInfoBean datas) {
        this.datas = datas;
    }
    /**
     * Creating an instance outside this class requires an enclosing InventoryReportQueryBean,
     * because this inner class is not static.
     */
    public class InventoryReportQueryInfoBean {
        private String MatName;
        private String C_FabricWeight;

        public String getMatName() {
            return MatName;
        }

        public void setMatName(String matName) {
            MatName = matName;
        }

        public String getC_FabricWeight() {
            return C_FabricWeight;
        }

        /**
         * Parameter c_FabricWeight and field C_FabricWeight differ only by the case of the first
         * letter, which is why the assignment needs no this.
         */
        public void setC_FabricWeight(String c_FabricWeight) {
            C_FabricWeight = c_FabricWeight;
        }

        public String getC_FabricContent() {
            return C_FabricContent;
        }

        public void setC_FabricContent(String c_FabricContent) {
            C_FabricContent = c_FabricContent;
        }

        public String getC_Quantificat() {
            return C_Quantificat;
        }

        public void setC_Quantificat(String c_Quantificat) {
            C_Quantificat = c_Quantificat;
        }

        public ArrayList<ProductstatisticsBean> getColorList() {
            return ColorList;
        }

        public void setColorList(ArrayList<ProductstatisticsBean> colorList) {
            ColorList = colorList;
        }

        private String C_FabricContent;
        public String getUnit() {
            return Unit;
        }

        public void setUnit(String unit) {
            Unit = unit;
        }

        public String getC_Width() {
            return C_Width;
        }

        public void setC_Width(String c_Width) {
            C_Width = c_Width;
        }

        private String Unit;
        private String C_Width;
        private String C_Quantificat;

        private ArrayList<ProductstatisticsBean> ColorList;
    }
}
