/*
 * Holds the detail of one goods record as a flat set of mutable properties: prices, three numbered
 * order_quantity low/high/price groups, fabric attributes, seller and shop data, counters, photos,
 * coupon lists and a list of ManActivity entries. Values come in only through setters and go out
 * through getters. No method computes, converts or validates anything, so numeric-looking values
 * stay Strings that callers must parse. Because it extends PostResultBean, an instance also
 * carries whatever that base class holds. Lists are stored and returned by reference, so changing
 * a list passed in or handed out also changes this bean.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Being Serializable lets an instance go through Java serialization, which writes every
 * non-transient field here, including the four lists. Every element in those lists must then be
 * serializable at run time, or writing fails with NotSerializableException.
 */
public class GoodsDetailBean extends PostResultBean implements Serializable {
	
	/**
	 * Holds the exact list given to setManjian, not a copy, and is null until that setter runs.
	 * Its elements are inner-class instances, and each one is bound to the GoodsDetailBean it was
	 * created from.
	 */
	private List<ManActivity> manjian;
	private String element;
	/**
	 * Kept as text, so a comparison must parse first. As Strings, "100".compareTo("50") is
	 * negative because '1' sorts before '5', although 100 is the larger amount.
	 */
	private String min_order_quantity;
	private String reference_price;
	private String sample_price;
	/**
	 * First of three numbered groups (1, 2, 3), each with _low, _high and _price fields. Each
	 * field is set on its own, and the class never compares a group's low with its high or one
	 * group with another.
	 */
	private String order_quantity1_low;
	private String width;
	private String weight;
	private String shape;
	private String component;

	public String getCut_quantity_low() {
		return cut_quantity_low;
	}

	public void setCut_quantity_low(String cut_quantity_low) {
		this.cut_quantity_low = cut_quantity_low;
	}

	/**
	 * Declared after its accessors. Member order has no effect on access in Java, so moving
	 * declarations is safe as long as the names stay the same.
	 */
	private String cut_quantity_low;

	private String cut;

	public String getCut() {
		return cut;
	}
	public void setCut(String cut) {
		this.cut = cut;
	}
	private String remark;


	/**
	 * A non-static inner class, so every ManActivity holds a reference to an enclosing
	 * GoodsDetailBean. Outside this class it can only be created as outerBean.new ManActivity().
	 * Serializing one therefore also writes that enclosing bean.
	 */
	public class ManActivity implements Serializable {
		/**
		 * A separate field from the outer bean's own title. Setting one leaves the other
		 * unchanged.
		 */
		private String title;
		private String desc;

		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}

	}

	/**
	 * Leaves every field at its Java default: null for Strings and lists, 0 for the three int
	 * fields.
	 */
	public GoodsDetailBean() {
		super();
	}
	/**
	 * An int, so a bean whose expire was never set returns 0, and that cannot be told apart from
	 * an explicit 0.
	 */
	public int getExpire() {
		return expire;
	}
	public void setExpire(int expire) {
		this.expire = expire;
	}

	private String index_elastic;

	/**
	 * Defaults to 0 until setCanPickup is called. Like priceType and expire, it is one of only
	 * three int fields; every other scalar here is a String.
	 */
	private int canPickup;

	private String hit;

	private int priceType;

	/**
	 * Stored by reference. getPhotos hands back the same list, so adding to or clearing it changes
	 * what this bean holds.
	 */
	private List<PhotoBean> photos;

	private String click;
	private String favor_count;
	private String buyer_count;
	private String trader_count;
	private String goods_date;
	private String fbid;


	private String remark_sound;

	public String getOrder_quantity1_low() {
		return order_quantity1_low;
	}

	public void setOrder_quantity1_low(String order_quantity1_low) {
		this.order_quantity1_low = order_quantity1_low;
	}

	public String getXiaobu_item() {
		return xiaobu_item;
	}

	public void setXiaobu_item(String xiaobu_item) {
		this.xiaobu_item = xiaobu_item;
	}

	public String getSupplier_item() {
		return supplier_item;
	}

	public void setSupplier_item(String supplier_item) {
		this.supplier_item = supplier_item;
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

	public String getElement() {
		return element;
	}

	public void setElement(String element) {
		this.element = element;
	}

	/**
	 * The remaining scalar fields from here on are declared far from their accessors. Each one is
	 * still reached only through its own getter and setter pair.
	 */
	private String supplier_item;
	/**
	 * Distinct from goodstatus below, even though the two names differ only by the case of one
	 * letter. getGoodsStatus and getGoodstatus read different fields, so a value stored through
	 * one setter is not seen by the other getter.
	 */
	private String goodsStatus;
	private String xiaobu_item;
	private String desc_sound;
	private String address;
	/**
	 * Primitive int, unlike activityExpire below, which is a String. The two are set and read
	 * separately.
	 */
	private int expire;
	private String discount;
	private String bargain;
	private String is_public;
	private String hitable;
	private String activityExpire;
	private String allow_use_bonus;
	private String texture;

	public List<ManActivity> getManjian() {
		return manjian;
	}

	public void setManjian(List<ManActivity> manjian) {
		this.manjian = manjian;
	}

	private String activity;

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getActivityExpire() {
		return activityExpire;
	}

	public void setActivityExpire(String activityExpire) {
		this.activityExpire = activityExpire;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	/**
	 * Element type is the CouponList type nested in SellerShopDateInfo. The list is kept and
	 * returned by reference, the same way as manjian and photos.
	 */
	private List<SellerShopDateInfo.CouponList> couponLists;

	public List<SellerShopDateInfo.CouponList> getCouponLists() {
		return couponLists;
	}

	public void setCouponLists(List<SellerShopDateInfo.CouponList> couponLists) {
		this.couponLists = couponLists;
	}

	public String getAllow_use_bonus() {
		return allow_use_bonus;
	}

	public void setAllow_use_bonus(String allow_use_bonus) {
		this.allow_use_bonus = allow_use_bonus;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	private String notice;

	public String getSeller_shopName() {
		return seller_shopName;
	}
	public String getMetersLong() {
		return metersLong;
	}
	public void setMetersLong(String metersLong) {
		this.metersLong = metersLong;
	}

	private String metersLong;

	public void setSeller_shopName(String seller_shopName) {
		this.seller_shopName = seller_shopName;
	}

	/**
	 * Typed as ArrayList rather than List, so setSeller_products accepts only an ArrayList. A
	 * caller holding some other List must copy it into an ArrayList first.
	 */
	public ArrayList<String> getSeller_products() {
		return seller_products;
	}

	public void setSeller_products(ArrayList<String> seller_products) {
		this.seller_products = seller_products;
	}

	private String seller_shopName;

	private ArrayList<String> seller_products;
	public int getCanPickup() {
		return canPickup;
	}

	public void setCanPickup(int canPickup) {
		this.canPickup = canPickup;
	}

	public String getSeller_shop() {
		return seller_shop;
	}

	public void setSeller_shop(String seller_shop) {
		this.seller_shop = seller_shop;
	}

	private String seller_shop;

	public String getHitable() {
		return hitable;
	}

	public void setHitable(String hitable) {
		this.hitable = hitable;
	}

	public String getFbid() {
		return fbid;
	}

	public void setFbid(String fbid) {
		this.fbid = fbid;
	}

	public String getHit() {
		return hit;
	}

	public void setHit(String hit) {
		this.hit = hit;
	}

	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	/**
	 * A String like the other price fields. Whether it is set is independent of price, so both may
	 * be null, or both set, at the same time.
	 */
	private String price_open;

	public String getPrice_open() {
		return price_open;
	}

	public void setPrice_open(String price_open) {
		this.price_open = price_open;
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

	/**
	 * The _high bounds of the three groups. A tier with only _low set returns null from its _high
	 * getter.
	 */
	private String order_quantity1_high;
	private String order_quantity2_low;
	private String order_quantity2_high;
	private String order_quantity3_low;
	private String order_quantity3_high;

	public String getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(String taxRate) {
		this.taxRate = taxRate;
	}

	public String getMoreUrl() {
		return moreUrl;
	}

	/**
	 * Per-tier prices kept as text. For example, summing "12.5" and "3" as Strings gives "12.53",
	 * so convert with Double.parseDouble or BigDecimal before doing arithmetic.
	 */
	private String order_quantity1_price;
	private String order_quantity2_price;
	private String order_quantity3_price;
	private String taxRate;
	private String moreUrl;

	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	private String compId;

	private String code;

	private String goods_url;
	private String weave;
	private String seller_company;
	private String pattern;



	private String store_url;
	private String season;
	private String classes;
	private String use;
	private String density_lng;
	private String density_lat;
	private String yarn_lng;
	private String yarn_lat;
	private String index_soft;
	private String index_thick;

	public String getRemark_sound() {
		return remark_sound;
	}

	public void setRemark_sound(String remark_sound) {
		this.remark_sound = remark_sound;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getFavor_count() {
		return favor_count;
	}

	public void setFavor_count(String favor_count) {
		this.favor_count = favor_count;
	}

	public String getWeave() {
		return weave;
	}

	public void setWeave(String weave) {
		this.weave = weave;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public String getShape() {
		return shape;
	}

	public void setShape(String shape) {
		this.shape = shape;
	}

	public String getTexture() {
		return texture;
	}

	public void setTexture(String texture) {
		this.texture = texture;
	}

	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use = use;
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

	/**
	 * Reads goodstatus, not goodsStatus. See the note on goodsStatus about the two fields that
	 * differ only by case.
	 */
	public String getGoodstatus() {
		return goodstatus;
	}

	public void setGoodstatus(String goodstatus) {
		this.goodstatus = goodstatus;
	}

	private String goodstatus;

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
	 * price_big and price_cut are stored apart from units_big and units_cut. The class links no
	 * price to a unit, so callers must read the matching fields themselves.
	 */
	private String price_big;
	private String need;

	public String getNeed() {
		return need;
	}

	public void setNeed(String need) {
		this.need = need;
	}

	public String getUnits_big() {
		return units_big;
	}

	public void setUnits_big(String units_big) {
		this.units_big = units_big;
	}


	private String price_cut;
	private String units_cut;

	public String getUnits_cut() {
		return units_cut;
	}

	public void setUnits_cut(String units_cut) {
		this.units_cut = units_cut;
	}


	public String getBargain() {
		return bargain;
	}

	public void setBargain(String bargain) {
		this.bargain = bargain;
	}

	private String units_big;
	private String seller_background;

	public String getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}

	private String is_friend;

	public String getSeller_background() {
		return seller_background;
	}

	public void setSeller_background(String seller_background) {
		this.seller_background = seller_background;
	}

	private String certified;

	public String getCertified() {
		return certified;
	}

	public void setCertified(String certified) {
		this.certified = certified;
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

	private String goods_qrcode;
	private String seller_qrcode;

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	private String units;

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	private String seller_id;

	private String goods_id;
	private String goods_name;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGoods_date() {
		return goods_date;
	}

	public void setGoods_date(String goods_date) {
		this.goods_date = goods_date;
	}

	public String getTrader_count() {
		return trader_count;
	}

	public void setTrader_count(String trader_count) {
		this.trader_count = trader_count;
	}

	public String getBuyer_count() {
		return buyer_count;
	}

	public void setBuyer_count(String buyer_count) {
		this.buyer_count = buyer_count;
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

	private String desc_text;
	

	public String getSeller_face() {
		return seller_face;
	}

	public void setSeller_face(String seller_face) {
		this.seller_face = seller_face;
	}

	private String seller_face;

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

	private String seller_name;
	private String seller_mobile;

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

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getGoodsStatus() {
		return goodsStatus;
	}

	public void setGoodsStatus(String goodsStatus) {
		this.goodsStatus = goodsStatus;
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

	private String cate;
	private String subCate;

	public String getFavor_goods() {
		return favor_goods;
	}

	public void setFavor_goods(String favor_goods) {
		this.favor_goods = favor_goods;
	}

	public String getFavor_shop() {
		return favor_shop;
	}

	public void setFavor_shop(String favor_shop) {
		this.favor_shop = favor_shop;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	private String sample;

	public String getSample() {
		return sample;
	}

	public void setSample(String sample) {
		this.sample = sample;
	}

	private String favor_goods;
	private String favor_shop;

	/**
	 * The plain price is independent of the three tier prices and of price_big and price_cut.
	 * Setting one does not change any of the others.
	 */
	private String price;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIs_public() {
		return is_public;
	}

	public void setIs_public(String is_public) {
		this.is_public = is_public;
	}

	public List<PhotoBean> getPhotos() {
		return photos;
	}

	public void setPhotos(List<PhotoBean> photos) {
		this.photos = photos;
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

	public String getSeller_company() {
		return seller_company;
	}

	public void setSeller_company(String seller_company) {
		this.seller_company = seller_company;
	}

}
