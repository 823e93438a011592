/*
 * Holds one good's descriptive and sampling values, all kept as strings, with a getter and setter
 * for each field. Instances come from the no-argument constructor plus setters, the all-fields
 * constructor, or the copy constructor, which subclasses such as KehuGoodBean use to rebuild a
 * bean from an existing one. No value is parsed or checked here, so any format rules for width,
 * weight or price are left to callers.
 */
package cn.cyvalor.jianye.ui.jiedai.model;

public class KehuGoodNoSlideViewBean {
	private String code;
	private String name;
	private String englishName;
	private String component;
	private String productLine;
	private String width;
	private String weight;
	private String price;
	private String units;
	/**
	 * These three defaults apply only to the no-argument constructor; both other constructors
	 * overwrite them, including with null.
	 */
	private String canSample="0";
	private String payer="";
	private String sampleType="";

	public KehuGoodNoSlideViewBean() {

	}

	/**
	 * Assigns each argument as given, in declaration order, so a null argument replaces the
	 * default for canSample, payer or sampleType.
	 */
	public KehuGoodNoSlideViewBean(String code, String name,
						String englishName, String component, String productLine,
						String width, String weight, String price, String units,
						String canSample, String payer, String sampleType) {
		this.code = code;
		this.name = name;
		this.englishName = englishName;
		this.component = component;
		this.productLine = productLine;
		this.width = width;
		this.weight = weight;
		this.price = price;
		this.units = units;
		this.canSample = canSample;
		this.payer = payer;
		this.sampleType = sampleType;
	}
	/**
	 * Copies field by field through the getters, sharing the same String references, which is
	 * enough because strings are immutable; a null bean throws NullPointerException at the first
	 * getter call.
	 */
	public KehuGoodNoSlideViewBean(KehuGoodNoSlideViewBean bean){
		this.code=bean.getCode();
		this.name= bean.getName();
		this.englishName = bean.getEnglishName() ;
	    this.component = bean.getComponent() ;
		this.productLine= bean.getProductLine() ;
		this.width= bean.getWidth() ;
		this.weight= bean.getWeight() ;
		this.price= bean.getPrice() ;
		this.units= bean.getUnits() ;
		this.canSample= bean.getCanSample() ;
		this.payer= bean.getPayer() ;
		this.sampleType= bean.getSampleType() ;
	}
	public String getCode() {
		return code;
	}
	public String getCanSample() {
		return canSample;
	}
	public void setCanSample(String canSample) {
		this.canSample = canSample;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEnglishName() {
		return englishName;
	}
	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}
	public String getComponent() {
		return component;
	}
	public void setComponent(String component) {
		this.component = component;
	}
	public String getProductLine() {
		return productLine;
	}
	public void setProductLine(String productLine) {
		this.productLine = productLine;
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getUnits() {
		return units;
	}
	public void setUnits(String units) {
		this.units = units;
	}
	public String getPayer() {
		return payer;
	}
	public void setPayer(String payer) {
		this.payer = payer;
	}
	public String getSampleType() {
		return sampleType;
	}
	public void setSampleType(String sampleType) {
		this.sampleType = sampleType;
	}
	
	/**
	 * Builds a one-line dump of every field except canSample, under the label KehuGoodBean, for
	 * logging.
	 */
	@Override
	public String toString() {
		return "KehuGoodBean [code=" + code + ", name=" + name
				+ ", englishName=" + englishName + ", component=" + component
				+ ", productLine=" + productLine + ", width=" + width
				+ ", weight=" + weight + ", price=" + price + ", units="
				+ units + ", payer=" + payer
				+ ", sampleType=" + sampleType + "]";
	}
	
}
