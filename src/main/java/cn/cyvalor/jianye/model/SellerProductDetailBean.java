/*
 * Holds one record of several dozen text and integer values plus lists of nested records. Each
 * value is stored and returned through a plain getter and setter pair, with no parsing, checking
 * or derived logic anywhere. The outer bean keeps a list of Photos and a list of quotesBean, and
 * every quotesBean keeps its own list of imgs and a list of strings. All three nested types are
 * non-static inner classes, so each element is created against, and keeps a reference to, an
 * enclosing instance. No call order is needed: each field stays null, or 0 for int fields, until
 * its setter runs.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM computes one from the
 * class's name, fields and non-private methods and constructors. Adding, removing or retyping any
 * of them changes that value, and streams written before the change then fail to read back with
 * InvalidClassException. Every nested type is Serializable too, which default serialization needs
 * because the photos and quotes lists reach them.
 */
public class SellerProductDetailBean implements Serializable {

    /**
     * Numeric-looking values in this bean are kept as text, so a caller that compares or sums them
     * must parse them first. Nothing here checks the format, and a never-set value comes back as
     * null.
     */
    private String cut_quantity_low;

    public String getCut_quantity_low() {
        return cut_quantity_low;
    }

    /**
     * Stores exactly what it is given, null included, with no trimming or validation, so a later
     * getCut_quantity_low returns the same reference.
     */
    public void setCut_quantity_low(String cut_quantity_low) {
        this.cut_quantity_low = cut_quantity_low;
    }

    private String metersLong;

    public String getMetersLong() {
        return metersLong;
    }

    public void setMetersLong(String metersLong) {
        this.metersLong = metersLong;
    }

    /**
     * price_open is one of several independent price texts (price, price_low, price_high,
     * price_big, price_cut, reference_price, sample_price, seller_price). The bean never relates
     * them, so keeping them consistent is up to whoever fills it.
     */
    private String price_open;

    public String getPrice_open() {
        return price_open;
    }

    public void setPrice_open(String price_open) {
        this.price_open = price_open;
    }

    /**
     * The getters and setters for the three order_quantity pairs come before their fields, which
     * Java allows because members may be declared in any order within a class body.
     */
    public String getOrder_quantity1_low() {
        return order_quantity1_low;
    }

    public void setOrder_quantity1_low(String order_quantity1_low) {
        this.order_quantity1_low = order_quantity1_low;
    }

    public String getOrder_quantity2_low() {
        return order_quantity2_low;
    }

    public void setOrder_quantity2_low(String order_quantity2_low) {
        this.order_quantity2_low = order_quantity2_low;
    }

    public String getOrder_quantity3_low() {
        return order_quantity3_low;
    }

    public void setOrder_quantity3_low(String order_quantity3_low) {
        this.order_quantity3_low = order_quantity3_low;
    }

    public String getOrder_quantity1_price() {
        return order_quantity1_price;
    }

    public void setOrder_quantity1_price(String order_quantity1_price) {
        this.order_quantity1_price = order_quantity1_price;
    }

    public String getOrder_quantity2_price() {
        return order_quantity2_price;
    }

    public void setOrder_quantity2_price(String order_quantity2_price) {
        this.order_quantity2_price = order_quantity2_price;
    }

    public String getOrder_quantity3_price() {
        return order_quantity3_price;
    }

    public void setOrder_quantity3_price(String order_quantity3_price) {
        this.order_quantity3_price = order_quantity3_price;
    }

    /**
     * Three low values and three price values are kept as separate texts. The bean doesn't pair a
     * low with the price of the same index, check that they rise in order, or require all three to
     * be set, so a caller may find 1 and 3 filled with 2 still null.
     */
    private String order_quantity1_low;
    private String order_quantity2_low;
    private String order_quantity3_low;
    private String order_quantity1_price;
    private String order_quantity2_price;
    private String order_quantity3_price;


    /**
     * Separate from quotesBean's own min_order_quantity: setting one never changes the other, and
     * a quote's getter reads only the quote's field.
     */
    private String min_order_quantity;

    public String getMin_order_quantity() {
        return min_order_quantity;
    }

    public void setMin_order_quantity(String min_order_quantity) {
        this.min_order_quantity = min_order_quantity;
    }

    /**
     * quotesBean declares fields with the same names as several here (reference_price,
     * sample_price, taxRate, metersLong, cut_quantity_low and more). Inside quotesBean the bare
     * name refers to its own field, and this outer value is only reachable there as
     * SellerProductDetailBean.this.reference_price.
     */
    private String reference_price;

    public String getReference_price() {
        return reference_price;
    }

    public void setReference_price(String reference_price) {
        this.reference_price = reference_price;
    }

    private String sample_price;

    public String getSample_price() {
        return sample_price;
    }

    public void setSample_price(String sample_price) {
        this.sample_price = sample_price;
    }

    /**
     * A single text rate, distinct from taxBig and taxCut below and from the tax_big and tax_cut
     * texts on each quote; no code keeps these in step.
     */
    private String taxRate;

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    /**
     * The moreUrl getter and setter are split by the Photos class declared between them. They
     * still form one ordinary property, since a nested class can sit anywhere among the members.
     */
    private String moreUrl;

    public String getMoreUrl() {
        return moreUrl;
    }
 /**
  * A non-static inner class with no constructor of its own, so its default constructor needs an
  * enclosing bean, and code outside this class creates one as bean.new Photos(). Each instance
  * keeps a hidden reference to that bean, so Java-serializing a single Photos also writes the
  * whole outer bean, including the photos list that may contain this very element. Serialization's
  * back-references stop that cycle from looping.
  */
 public class Photos implements Serializable {
        private String  url;
        /**
         * stock is text like the other fields here, so a count must be parsed by the caller; a
         * Photos whose stock was never set returns null.
         */
        private String  stock;

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        private String  id;
        /**
         * litpic also appears as a separate field on quotesBean and on imgs; the three never share
         * a value.
         */
        private String litpic,color,midpic;
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLitpic() {
            return litpic;
        }

        public void setLitpic(String litpic) {
            this.litpic = litpic;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getMidpic() {
            return midpic;
        }

        public void setMidpic(String midpic) {
            this.midpic = midpic;
        }


    }
    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    /**
     * compId is an int, so an unset value reads as 0 and can't be told apart from an explicit 0,
     * unlike the String fields that stay null until set.
     */
    private int compId;
    private String mp3Path;

    public int getCompId() {
        return compId;
    }

    public void setCompId(int compId) {
        this.compId = compId;
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    public String getMp3RemarkPath() {
        return mp3RemarkPath;
    }

    public void setMp3RemarkPath(String mp3RemarkPath) {
        this.mp3RemarkPath = mp3RemarkPath;
    }

    /**
     * mp3RemarkPath and remark_sound, and likewise mp3Path and desc_sound, are independent fields;
     * setting one of a pair leaves the other as it was.
     */
    private String mp3RemarkPath;

    private String buyer_mobile;

    public String getBuyer_mobile() {
        return buyer_mobile;
    }

    public void setBuyer_mobile(String buyer_mobile) {
        this.buyer_mobile = buyer_mobile;
    }

    public String getHit() {
        return hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    /**
     * Nine fields in one declaration, each starting as null. address and remark are read and
     * written by getAddress, setAddress, getRemark and setRemark much further down, and this is
     * the only declaration those accessors use.
     */
    private String hit,trader_count,buy_count,buyer_name,buyer_background,buyer_face,buyer_tel,address,remark;

    public String getTrader_count() {
        return trader_count;
    }

    public void setTrader_count(String trader_count) {
        this.trader_count = trader_count;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }

    public String getBuyer_face() {
        return buyer_face;
    }

    public void setBuyer_face(String buyer_face) {
        this.buyer_face = buyer_face;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public String getBuyer_tel() {
        return buyer_tel;
    }

    public void setBuyer_tel(String buyer_tel) {
        this.buyer_tel = buyer_tel;
    }

    private String favor_require;

    public String getBuyer_background() {
        return buyer_background;
    }

    public void setBuyer_background(String buyer_background) {
        this.buyer_background = buyer_background;
    }

    public String getFavor_require() {
        return favor_require;
    }

    public void setFavor_require(String favor_require) {
        this.favor_require = favor_require;
    }

    private String order;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    private String seller_price;

    public String getSeller_price() {
        return seller_price;
    }

    public void setSeller_price(String seller_price) {
        this.seller_price = seller_price;
    }

    private String seller_sample;

    public String getSeller_sample() {
        return seller_sample;
    }

    public void setSeller_sample(String seller_sample) {
        this.seller_sample = seller_sample;
    }

    private String seller_cut;

    public String getSeller_cut() {
        return seller_cut;
    }

    public void setSeller_cut(String seller_cut) {
        this.seller_cut = seller_cut;
    }

    /**
     * Null until setQuotes runs, so callers must check for null before iterating. The getter
     * returns the stored list itself and the setter keeps the caller's list, so adding to or
     * clearing either one changes what this bean holds.
     */
    private ArrayList<quotesBean> quotes;

    public ArrayList<quotesBean> getQuotes() {
        return quotes;
    }

    public void setQuotes(ArrayList<quotesBean> quotes) {
        this.quotes = quotes;
    }

    /**
     * Non-static inner class, so an instance is made as bean.new quotesBean() and holds a hidden
     * reference to that bean; serializing a list of quotes therefore also writes the outer bean.
     * Several fields repeat outer names and shadow them here: hit, price, bargain, title, message,
     * need and units_big, among others, are separate copies per quote.
     */
    public class quotesBean implements Serializable {

        private String reference_price;
        private String sample_price;
        private String units,taxRate,goodsStatus,hitable,old_price;

        private String metersLong;

        public String getMetersLong() {
            return metersLong;
        }

        public void setMetersLong(String metersLong) {
            this.metersLong = metersLong;
        }

        public String getCut_quantity_low() {
            return cut_quantity_low;
        }

        public void setCut_quantity_low(String cut_quantity_low) {
            this.cut_quantity_low = cut_quantity_low;
        }

        private String cut_quantity_low;

        /**
         * An inner class nested two levels deep. Each imgs needs a quotesBean to be created, as
         * quote.new imgs(), and holds a reference to it, which in turn holds one to the outer
         * bean, so serializing one imgs writes its quote and the whole outer bean as well.
         */
        public class imgs implements Serializable {
            private String imgId;

            public String getImgId() {
                return imgId;
            }

            public void setImgId(String imgId) {
                this.imgId = imgId;
            }

            public String getLitpic() {
                return litpic;
            }

            public void setLitpic(String litpic) {
                this.litpic = litpic;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            private String litpic;


            private String url;

        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        private String shopName;

        public String getOld_price() {
            return old_price;
        }

        public void setOld_price(String old_price) {
            this.old_price = old_price;
        }

        public String getHitable() {
            return hitable;
        }

        public void setHitable(String hitable) {
            this.hitable = hitable;
        }

        /**
         * In ArrayList<imgs> the name is read as the class imgs, while return imgs reads the field
         * of the same name. Java keeps type and variable names apart, so both uses compile, but
         * renaming either one means checking each use by its context.
         */
        public ArrayList<imgs> getImgs() {
            return imgs;
        }

        public void setImgs(ArrayList<imgs> imgs) {
            this.imgs = imgs;
        }

        /**
         * imgs implements Serializable, so Java serialization of the owning quotesBean, and so of
         * the outer bean that holds it in quotes, also writes every element of this list.
         */
        private ArrayList<imgs> imgs;

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public String getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(String taxRate) {
            this.taxRate = taxRate;
        }

        public String getGoodsStatus() {
            return goodsStatus;
        }

        public void setGoodsStatus(String goodsStatus) {
            this.goodsStatus = goodsStatus;
        }

        public String getBargain() {
            return bargain;
        }

        public void setBargain(String bargain) {
            this.bargain = bargain;

        }

        private String bargain;

        public String getOrder_quantity1_low() {
            return order_quantity1_low;
        }

        public void setOrder_quantity1_low(String order_quantity1_low) {
            this.order_quantity1_low = order_quantity1_low;
        }

        /**
         * Reads the quote's own price field, not the outer bean's price; the two are set
         * separately.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOrder_quantity1_price() {
            return order_quantity1_price;
        }

        public void setOrder_quantity1_price(String order_quantity1_price) {
            this.order_quantity1_price = order_quantity1_price;
        }

        private String order_quantity1_low;

        private String order_quantity2_low;

        private String order_quantity3_low;

        private String order_quantity1_price;

        private String order_quantity2_price;

        private String order_quantity3_price;

        private String price;

        public String getOrder_quantity2_price() {
            return order_quantity2_price;
        }

        public void setOrder_quantity2_price(String order_quantity2_price) {
            this.order_quantity2_price = order_quantity2_price;
        }

        public String getOrder_quantity3_price() {
            return order_quantity3_price;
        }

        public void setOrder_quantity3_price(String order_quantity3_price) {
            this.order_quantity3_price = order_quantity3_price;
        }

        public String getOrder_quantity2_low() {
            return order_quantity2_low;
        }

        public void setOrder_quantity2_low(String order_quantity2_low) {
            this.order_quantity2_low = order_quantity2_low;
        }

        public String getOrder_quantity3_low() {
            return order_quantity3_low;
        }

        public void setOrder_quantity3_low(String order_quantity3_low) {
            this.order_quantity3_low = order_quantity3_low;
        }

        public String getMin_order_quantity() {
            return min_order_quantity;
        }

        public void setMin_order_quantity(String min_order_quantity) {
            this.min_order_quantity = min_order_quantity;
        }

        public String getSample_price() {
            return sample_price;
        }

        public void setSample_price(String sample_price) {
            this.sample_price = sample_price;
        }

        public String getReference_price() {
            return reference_price;
        }

        public void setReference_price(String reference_price) {
            this.reference_price = reference_price;
        }

        private String min_order_quantity;

        private String goodsId;
        private String message;
        private String fbmid;

        /**
         * Unlike the other lists, products holds plain strings, so its elements carry no reference
         * to any enclosing object. It starts as null, and the getter hands back the stored list
         * itself.
         */
        public ArrayList<String> getProducts() {
            return products;
        }

        public void setProducts(ArrayList<String> products) {
            this.products = products;
        }

        private String face;
        /**
         * product and products are independent: setting the list does not fill the single value,
         * or the reverse.
         */
        private String product;
        private ArrayList<String> products;

        private String mobile;
        private String company;

        public String getFbmid() {
            return fbmid;
        }

        public void setFbmid(String fbmid) {
            this.fbmid = fbmid;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getFbid() {
            return fbid;
        }

        public void setFbid(String fbid) {
            this.fbid = fbid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTax_big() {
            return tax_big;
        }

        public void setTax_big(String tax_big) {
            this.tax_big = tax_big;
        }

        public String getTax_cut() {
            return tax_cut;
        }

        public void setTax_cut(String tax_cut) {
            this.tax_cut = tax_cut;
        }

        public String getTrans_big() {
            return trans_big;
        }

        public void setTrans_big(String trans_big) {
            this.trans_big = trans_big;
        }

        public String getTrans_cut() {
            return trans_cut;
        }

        public void setTrans_cut(String trans_cut) {
            this.trans_cut = trans_cut;
        }

        private String fbid, title, tax_big, tax_cut, trans_big, trans_cut;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }


        /**
         * price_big, price_cut, units_big and units_cut repeat outer field names. These per-quote
         * copies shadow the outer ones inside quotesBean and are never copied from them.
         */
        private String price_big, price_cut, units_big, units_cut;

        public String getPrice_big() {
            return price_big;
        }

        public void setPrice_big(String price_big) {
            this.price_big = price_big;
        }

        public String getPrice_cut() {
            return price_cut;
        }

        public void setPrice_cut(String price_cut) {
            this.price_cut = price_cut;
        }

        public String getUnits_big() {
            return units_big;
        }

        public void setUnits_big(String units_big) {
            this.units_big = units_big;
        }

        public String getUnits_cut() {
            return units_cut;
        }

        public void setUnits_cut(String units_cut) {
            this.units_cut = units_cut;
        }

        private String need, litpic, picCount, time, sound;

        public String getNeed() {
            return need;
        }

        public void setNeed(String need) {
            this.need = need;
        }

        public String getLitpic() {
            return litpic;
        }

        public void setLitpic(String litpic) {
            this.litpic = litpic;
        }

        public String getPicCount() {
            return picCount;
        }

        public void setPicCount(String picCount) {
            this.picCount = picCount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getSound() {
            return sound;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        /**
         * Shadows the outer hit declared with trader_count and the others, so getHit on a quote
         * and getHit on the outer bean return different fields.
         */
        private String hit;


        public String getHit() {
            return hit;
        }

        public void setHit(String hit) {
            this.hit = hit;
        }

    }

    public String getNeed_url() {
        return need_url;
    }

    public void setNeed_url(String need_url) {
        this.need_url = need_url;
    }

    private String need_url;

    public String getPrice_low() {
        return price_low;
    }

    public void setPrice_low(String price_low) {
        this.price_low = price_low;
    }

    public String getPrice_high() {
        return price_high;
    }

    public void setPrice_high(String price_high) {
        this.price_high = price_high;
    }

    public String getAmount_big() {
        return amount_big;
    }

    public void setAmount_big(String amount_big) {
        this.amount_big = amount_big;
    }

    public String getAmount_cut() {
        return amount_cut;
    }

    public void setAmount_cut(String amount_cut) {
        this.amount_cut = amount_cut;
    }

    /**
     * Four text values in one declaration. price_low and price_high are not checked against each
     * other, so a low above the high is stored as is.
     */
    private String price_low, price_high, amount_big, amount_cut;


    public String getUnits_low_high() {
        return units_low_high;
    }

    public void setUnits_low_high(String units_low_high) {
        this.units_low_high = units_low_high;
    }

    private String units_low_high;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;

    public String getGoods_date() {
        return goods_date;
    }

    public void setGoods_date(String goods_date) {
        this.goods_date = goods_date;
    }

    private String goods_date;

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    private String shape;

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getTransCut() {
        return transCut;
    }

    public void setTransCut(String transCut) {
        this.transCut = transCut;
    }

    private String classes, texture, season, transCut;

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getNeed() {
        return need;
    }

    public void setNeed(String need) {
        this.need = need;
    }

    /**
     * need here is separate from quotesBean's need. weight is text like the other measures such as
     * width, so parsing stays with the caller.
     */
    private String element, need, weight;


    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * result and retCode are ints that read 0 until set, so a caller cannot tell a value of 0 from
     * one that was never filled in.
     */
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

    /**
     * The outer message is separate from each quote's message; each getter reads only its own
     * object's field.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The s after get is lowercase, so bean introspection derives the property name sTimeStamp,
     * matching the field; a getter spelled getSTimeStamp would give the name STimeStamp instead.
     */
    public int getsTimeStamp() {
        return sTimeStamp;
    }

    public void setsTimeStamp(int sTimeStamp) {
        this.sTimeStamp = sTimeStamp;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    /**
     * buyer_count, no_saw and favor_count are ints, while counts such as hit, buy_count,
     * trader_count and fovor_count are text. The int ones default to 0 and the text ones to null.
     */
    public int getBuyer_count() {
        return buyer_count;
    }

    public void setBuyer_count(int buyer_count) {
        this.buyer_count = buyer_count;
    }

    public int getNo_saw() {
        return no_saw;
    }

    public void setNo_saw(int no_saw) {
        this.no_saw = no_saw;
    }

    /**
     * favor_count, an int, and fovor_count, a String read by getFovor_count further down, are two
     * different fields with near-identical names; setting one never changes the other.
     */
    public int getFavor_count() {
        return favor_count;
    }

    public void setFavor_count(int favor_count) {
        this.favor_count = favor_count;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType_price() {
        return type_price;
    }

    public void setType_price(String type_price) {
        this.type_price = type_price;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getDesc_text() {
        return desc_text;
    }

    public void setDesc_text(String desc_text) {
        this.desc_text = desc_text;
    }

    public String getDesc_sound() {
        return desc_sound;
    }

    public void setDesc_sound(String desc_sound) {
        this.desc_sound = desc_sound;
    }

    public String getRemark_sound() {
        return remark_sound;
    }

    public void setRemark_sound(String remark_sound) {
        this.remark_sound = remark_sound;
    }

    public String getGoods_qrcode() {
        return goods_qrcode;
    }

    public void setGoods_qrcode(String goods_qrcode) {
        this.goods_qrcode = goods_qrcode;
    }

    public String getSeller_qrcode() {
        return seller_qrcode;
    }

    public void setSeller_qrcode(String seller_qrcode) {
        this.seller_qrcode = seller_qrcode;
    }

    public String getSeller_face() {
        return seller_face;
    }

    public void setSeller_face(String seller_face) {
        this.seller_face = seller_face;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getSeller_mobile() {
        return seller_mobile;
    }

    public void setSeller_mobile(String seller_mobile) {
        this.seller_mobile = seller_mobile;
    }

    public String getSeller_background() {
        return seller_background;
    }

    public void setSeller_background(String seller_background) {
        this.seller_background = seller_background;
    }

    public String getSeller_company() {
        return seller_company;
    }

    public void setSeller_company(String seller_company) {
        this.seller_company = seller_company;
    }

    public String getSupplier_item() {
        return supplier_item;
    }

    public void setSupplier_item(String supplier_item) {
        this.supplier_item = supplier_item;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getSubCate() {
        return subCate;
    }

    public void setSubCate(String subCate) {
        this.subCate = subCate;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * sample, seller_sample and sample_price are three independent text fields, as are cut,
     * seller_cut and cut_quantity_low; none is derived from another.
     */
    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public String getCut() {
        return cut;
    }

    public void setCut(String cut) {
        this.cut = cut;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFavor_goods() {
        return favor_goods;
    }

    public void setFavor_goods(String favor_goods) {
        this.favor_goods = favor_goods;
    }

    /**
     * fovor_shop is spelled as it stands and is distinct from favor_goods; both are plain text
     * values.
     */
    public String getFovor_shop() {
        return fovor_shop;
    }

    public void setFovor_shop(String fovor_shop) {
        this.fovor_shop = fovor_shop;
    }

    public String getIs_public() {
        return is_public;
    }

    public void setIs_public(String is_public) {
        this.is_public = is_public;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getCertified() {
        return certified;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    /**
     * Returns the stored Photos list itself, or null before setPhotos runs. sellerPhotos below is
     * a separate single String, not tied to this list.
     */
    public ArrayList<Photos> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<Photos> photos) {
        this.photos = photos;
    }

    public String getSellerPhotos() {
        return sellerPhotos;
    }

    public void setSellerPhotos(String sellerPhotos) {
        this.sellerPhotos = sellerPhotos;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public String getStore_url() {
        return store_url;
    }

    public void setStore_url(String store_url) {
        this.store_url = store_url;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getFovor_count() {
        return fovor_count;
    }

    public void setFovor_count(String fovor_count) {
        this.fovor_count = fovor_count;
    }

    public String getWeave() {
        return weave;
    }

    public void setWeave(String weave) {
        this.weave = weave;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getDensity_lng() {
        return density_lng;
    }

    public void setDensity_lng(String density_lng) {
        this.density_lng = density_lng;
    }

    public String getDensity_lat() {
        return density_lat;
    }

    public void setDensity_lat(String density_lat) {
        this.density_lat = density_lat;
    }

    public String getYarn_lng() {
        return yarn_lng;
    }

    public void setYarn_lng(String yarn_lng) {
        this.yarn_lng = yarn_lng;
    }

    public String getYarn_lat() {
        return yarn_lat;
    }

    public void setYarn_lat(String yarn_lat) {
        this.yarn_lat = yarn_lat;
    }

    public String getIndex_soft() {
        return index_soft;
    }

    public void setIndex_soft(String index_soft) {
        this.index_soft = index_soft;
    }

    public String getIndex_thick() {
        return index_thick;
    }

    public void setIndex_thick(String index_thick) {
        this.index_thick = index_thick;
    }

    public String getIndex_elastic() {
        return index_elastic;
    }

    public void setIndex_elastic(String index_elastic) {
        this.index_elastic = index_elastic;
    }

    public String getPrice_big() {
        return price_big;
    }

    public void setPrice_big(String price_big) {
        this.price_big = price_big;
    }

    public String getPrice_cut() {
        return price_cut;
    }

    public void setPrice_cut(String price_cut) {
        this.price_cut = price_cut;
    }

    /**
     * goodstatus here and goodsStatus on each quote differ in spelling and belong to different
     * objects, so setting one leaves the other untouched.
     */
    public String getGoodstatus() {
        return goodstatus;
    }

    public void setGoodstatus(String goodstatus) {
        this.goodstatus = goodstatus;
    }

    public String getUnits_big() {
        return units_big;
    }

    public void setUnits_big(String units_big) {
        this.units_big = units_big;
    }

    public String getUnits_cut() {
        return units_cut;
    }

    public void setUnits_cut(String units_cut) {
        this.units_cut = units_cut;
    }

    /**
     * expire is an int defaulting to 0; nothing here interprets it, so its meaning rests with
     * whoever sets it.
     */
    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    /**
     * taxBig, transBig and taxCut are outer-bean fields. quotesBean keeps its own tax_big,
     * tax_cut, trans_big and trans_cut, and transCut above is another separate field.
     */
    public String getTaxBig() {
        return taxBig;
    }

    public void setTaxBig(String taxBig) {
        this.taxBig = taxBig;
    }

    public String getTransBig() {
        return transBig;
    }

    public void setTransBig(String transBig) {
        this.transBig = transBig;
    }

    public String getTaxCut() {
        return taxCut;
    }

    public void setTaxCut(String taxCut) {
        this.taxCut = taxCut;
    }

    public String getBargain() {
        return bargain;
    }

    public void setBargain(String bargain) {
        this.bargain = bargain;
    }

    /**
     * Most fields are declared here after their accessors. Declaration order has no effect on
     * behaviour or on Java serialization, which orders fields by primitive or object type and then
     * by name.
     */
    private String units_big, units_cut;
    private String title;
    private String taxCut, transBig, taxBig;
    private String type_price;

    private int expire;

    private String bargain;

    private String sellerPhotos;
    private String is_public;
    private String is_friend;
    private String certified;
    private String favor_goods;
    private String fovor_shop;
    private String supplier_item;
    private String cate, subCate, component;
    private String width;
    private String sample;
    private String cut;
    private String seller_id, goods_id, goods_name;
    private int buyer_count;
    private int no_saw;
    private int favor_count;
    /**
     * photos is only ever assigned by setPhotos. With no initializer it reads null on a new bean,
     * and Java deserialization restores it from the stream rather than running any constructor of
     * this class.
     */
    private ArrayList<Photos> photos;
    private String code;
    private String weave;
    private String use;
    private String pattern;
    private String density_lng;
    private String density_lat;
    private String yarn_lng;
    private String yarn_lat;
    private String index_soft;
    private String index_thick;
    private String index_elastic;
    private String price;
    private String units;
    private String desc_text;
    private String desc_sound;
    private String remark_sound;
    private String goods_qrcode;
    private String seller_qrcode;
    private String seller_face;
    private String seller_name;
    private String seller_mobile;
    private String seller_background;
    private String seller_company;
    private String goods_url;
    private String store_url;
    private String click;
    private String fovor_count;
    private String price_big;
    private String price_cut;
    private String goodstatus;
    private int result;
    private int retCode;
    private String message;
    /**
     * sTimeStamp is a 32-bit int, so any value above 2147483647 cannot be stored here unless the
     * caller narrows it first.
     */
    private int sTimeStamp;

}
