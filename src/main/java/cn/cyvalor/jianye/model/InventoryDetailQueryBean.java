/*
 * Wraps one detail query result: a NewPostResultBean whose datas field holds a single
 * InventoryDetailQueryInfoBean. That inner object carries MatName, MatProp1, BigPrice, CutPrice
 * and a BatchList of ProductstatisticsBean. Callers reach the values through getDatas() and then
 * its getters.
 */
package cn.cyvalor.jianye.model;

import java.util.ArrayList;

public class InventoryDetailQueryBean extends NewPostResultBean{
    private InventoryDetailQueryInfoBean datas;
    public InventoryDetailQueryInfoBean getDatas() {
        return datas;
    }
    public void setDatas(InventoryDetailQueryInfoBean datas) {
        this.datas = datas;
    }
    /**
     * Non-static, so creating one outside this class needs an enclosing instance, as outer.new
     * InventoryDetailQueryInfoBean().
     */
    public class InventoryDetailQueryInfoBean {
        private String MatName;
        private String MatProp1;

        public String getMatName() {
            return MatName;
        }

        /**
         * The parameter matName differs from the field MatName only in case, so the bare
         * assignment writes the field without needing this.
         */
        public void setMatName(String matName) {
            MatName = matName;
        }

        public String getMatProp1() {
            return MatProp1;
        }

        public void setMatProp1(String matProp1) {
            MatProp1 = matProp1;
        }

        public String getBigPrice() {
            return BigPrice;
        }

        public void setBigPrice(String bigPrice) {
            BigPrice = bigPrice;
        }

        public String getCutPrice() {
            return CutPrice;
        }

        public void setCutPrice(String cutPrice) {
            CutPrice = cutPrice;
        }

        public ArrayList<ProductstatisticsBean> getBatchList() {
            return BatchList;
        }

        public void setBatchList(ArrayList<ProductstatisticsBean> batchList) {
            BatchList = batchList;
        }

        private String BigPrice;
        private String CutPrice;
        private ArrayList<ProductstatisticsBean> BatchList;
    }
}
