/*
 * Response bean extending PostResultBean, not NewPostResultBean. Its datas groups three
 * Integer-keyed string maps (fabric, accessory, component) with a DefaultPic record of four image
 * strings for buyer and seller. The getters return the maps and the DefaultPic themselves, so
 * edits made through them change this bean's own state. Both nested classes are non-static inner
 * classes.
 */
package cn.cyvalor.jianye.model;

import java.util.HashMap;

public class BaseListBean extends PostResultBean {

    private BaseData datas;

    public class BaseData {
        /**
         * Keys are Integer, so a lookup with an int autoboxes and finds the entry; get("3")
         * returns null even when key 3 is present.
         */
        private HashMap<Integer, String> fabric;
        private HashMap<Integer, String> accessory;
        private HashMap<Integer, String> component;
        /**
         * Four default image strings: a face and a background for each of buyer and seller.
         */
        private DefaultPic defaultPic;

        public HashMap<Integer, String> getFabric() {
            return fabric;
        }

        public void setFabric(HashMap<Integer, String> fabric) {
            this.fabric = fabric;
        }

        public HashMap<Integer, String> getAccessory() {
            return accessory;
        }

        public void setAccessory(HashMap<Integer, String> accessory) {
            this.accessory = accessory;
        }

        public HashMap<Integer, String> getComponent() {
            return component;
        }

        public void setComponent(HashMap<Integer, String> component) {
            this.component = component;
        }

        public DefaultPic getDefaultPic() {
            return defaultPic;
        }

        public void setDefaultPic(DefaultPic defaultPic) {
            this.defaultPic = defaultPic;
        }


    }

    /**
     * Plain string holder with no validation; each getter returns whatever was last set, or null
     * if nothing was.
     */
    public class DefaultPic {
        private String buyer_face;
        private String seller_face;
        private String buyer_background;
        private String seller_background;

        public String getBuyer_face() {
            return buyer_face;
        }

        public void setBuyer_face(String buyer_face) {
            this.buyer_face = buyer_face;
        }

        public String getSeller_face() {
            return seller_face;
        }

        public void setSeller_face(String seller_face) {
            this.seller_face = seller_face;
        }

        public String getBuyer_background() {
            return buyer_background;
        }

        public void setBuyer_background(String buyer_background) {
            this.buyer_background = buyer_background;
        }

        public String getSeller_background() {
            return seller_background;
        }

        public void setSeller_background(String seller_background) {
            this.seller_background = seller_background;
        }
    }


    public BaseData getDatas() {
        return datas;
    }

    public void setDatas(BaseData datas) {
        this.datas = datas;
    }
}
