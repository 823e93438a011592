/*
 * Describes one goods line in a shopping cart, with plain accessors and no logic. Id fields tie
 * the line to its cart entry, shop, product and picture, and the order ids link it to an order
 * line. Quantities, prices, tiers and fees are all text, so callers parse them before any
 * arithmetic. Three low/high/price triples describe quantity price bands, and check records
 * whether the line is selected. No method here picks a band, validates a quantity or updates one
 * field from another, so keeping them consistent falls to the caller.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

/**
 * Every field is a String, int or boolean, so an instance can be serialized without needing any
 * other type to be serializable.
 */
public class ShopCartInfo implements Serializable {

    private String cartId;//购物车商品id
    private String compId;//店铺id
    private String goodsId;//商品id
    private String litpic;//图片
    private String bigCut;//单位(cm)
    private String units;//单位(套、条)
    /**
     * The quantity is text and null until set, so parsing it, and handling null, is up to the
     * caller.
     */
    private String goods_number;//数量
    private String goods_price;
    private String goods_name;//商品名称
    private String picId;//商品图片id
    /**
     * Kept apart from goods_number; nothing in this class stops goods_number from being larger
     * than stock.
     */
    private String stock;//商品库存
    private String cardTypes;
    /**
     * This refund fee is a separate field from shipping_fee further down; setting one never
     * changes the other.
     */
    private String refund_shipping_fee;//运费
    private String isColorCard;
    /**
     * Stored as given; nothing here compares it with goods_price or productAmount.
     */
    private String maxRefundMoney;
    private String metersLong;//长
    /**
     * cut_quantity_low and min_order_quantity are both lower limits stored as text, and this class
     * enforces neither of them against goods_number.
     */
    private String cut_quantity_low;//最小码
    private String min_order_quantity;//最小
    private String reference_price;//参考价格
    private String sample_price;//样品
    private String bargain;
    private String taxRate;
    private String goods_status;
    private String bonus_id;
    private String color;
    /**
     * An int, so a line whose flag was never set reads as 0.
     */
    private int is_invalid;
    /**
     * Defaults to false, so a newly built line starts unselected until setCheck(true) is called.
     */
    private boolean check;
    /**
     * Tier 1 to 3 come as three parallel triples. For example, tier 1 = 1..99 at "12.00" and tier
     * 2 = 100..499 at "10.00" are just six strings here. Nothing checks that the ranges are
     * ordered, non-overlapping or that they all exist.
     */
    private String order_quantity1_low;
    private String order_quantity1_high;
    private String order_quantity1_price;
    private String order_quantity2_low;
    private String order_quantity2_high;
    private String order_quantity2_price;
    private String order_quantity3_low;
    private String order_quantity3_high;
    private String order_quantity3_price;
    /**
     * is_execute and use_bonus both default to false. use_bonus is set independently of bonus_id,
     * and nothing here clears bonus_id when use_bonus is false.
     */
    private boolean is_execute;
    private boolean use_bonus;
    /**
     * An int selector that reads as 0 when never set; the class does not tie it to any of the tier
     * fields.
     */
    private int priceType;
    /**
     * These amounts are stored as given rather than computed: productAmount is not recalculated
     * from goods_number times goods_price when either of them changes.
     */
    private String productAmount;
    private String shipping_fee;
    private String unitMoney;
    private String refund_cs_status;//判断商品是否在退款中
    private String order_id;//orderid在退款使用，判断购物车详情状态
    private String order_goods_id;//order_goods_id在退款中使用


    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getMaxRefundMoney() {
        return maxRefundMoney;
    }

    public void setMaxRefundMoney(String maxRefundMoney) {
        this.maxRefundMoney = maxRefundMoney;
    }


    /**
     * Boolean accessors use the is prefix with the underscored name, giving isUse_bonus and
     * isIs_execute.
     */
    public boolean isUse_bonus() {
        return use_bonus;
    }

    public void setUse_bonus(boolean use_bonus) {
        this.use_bonus = use_bonus;
    }

    public String getBonus_id() {
        return bonus_id;
    }

    public void setBonus_id(String bonus_id) {
        this.bonus_id = bonus_id;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getRefund_shipping_fee() {
        return refund_shipping_fee;
    }

    public void setRefund_shipping_fee(String refund_shipping_fee) {
        this.refund_shipping_fee = refund_shipping_fee;
    }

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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_goods_id() {
        return order_goods_id;
    }

    public void setOrder_goods_id(String order_goods_id) {
        this.order_goods_id = order_goods_id;
    }

    public String getRefund_cs_status() {
        return refund_cs_status;
    }

    public void setRefund_cs_status(String refund_cs_status) {
        this.refund_cs_status = refund_cs_status;
    }

    public String getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(String productAmount) {
        this.productAmount = productAmount;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getUnitMoney() {
        return unitMoney;
    }

    public void setUnitMoney(String unitMoney) {
        this.unitMoney = unitMoney;
    }

    public boolean isIs_execute() {
        return is_execute;
    }

    public void setIs_execute(boolean is_execute) {
        this.is_execute = is_execute;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getOrder_quantity1_low() {
        return order_quantity1_low;
    }

    public void setOrder_quantity1_low(String order_quantity1_low) {
        this.order_quantity1_low = order_quantity1_low;
    }

    public String getOrder_quantity1_high() {
        return order_quantity1_high;
    }

    public void setOrder_quantity1_high(String order_quantity1_high) {
        this.order_quantity1_high = order_quantity1_high;
    }

    public String getOrder_quantity2_low() {
        return order_quantity2_low;
    }

    public void setOrder_quantity2_low(String order_quantity2_low) {
        this.order_quantity2_low = order_quantity2_low;
    }

    public String getOrder_quantity2_high() {
        return order_quantity2_high;
    }

    public void setOrder_quantity2_high(String order_quantity2_high) {
        this.order_quantity2_high = order_quantity2_high;
    }

    public String getOrder_quantity3_low() {
        return order_quantity3_low;
    }

    public void setOrder_quantity3_low(String order_quantity3_low) {
        this.order_quantity3_low = order_quantity3_low;
    }

    public String getOrder_quantity3_high() {
        return order_quantity3_high;
    }

    public void setOrder_quantity3_high(String order_quantity3_high) {
        this.order_quantity3_high = order_quantity3_high;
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

    public String getMin_order_quantity() {
        return min_order_quantity;
    }

    public void setMin_order_quantity(String min_order_quantity) {
        this.min_order_quantity = min_order_quantity;
    }

    public String getReference_price() {
        return reference_price;
    }

    public void setReference_price(String reference_price) {
        this.reference_price = reference_price;
    }

    public String getSample_price() {
        return sample_price;
    }

    public void setSample_price(String sample_price) {
        this.sample_price = sample_price;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(String goods_status) {
        this.goods_status = goods_status;
    }

    public String getBargain() {
        return bargain;
    }

    public void setBargain(String bargain) {
        this.bargain = bargain;
    }

    public int getIs_invalid() {
        return is_invalid;
    }

    public void setIs_invalid(int is_invalid) {
        this.is_invalid = is_invalid;
    }

    public String getIsColorCard() {
        return isColorCard;
    }

    public void setIsColorCard(String isColorCard) {
        this.isColorCard = isColorCard;
    }

    public String getCardTypes() {
        return cardTypes;
    }

    public void setCardTypes(String cardTypes) {
        this.cardTypes = cardTypes;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public String getBigCut() {
        return bigCut;
    }

    public void setBigCut(String bigCut) {
        this.bigCut = bigCut;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
