/*
 * Holds one colour entry of stock data: ids, a colour name, three stock quantities, a sales-use
 * flag, two prices and a list of per-warehouse entries. Every value is stored as a String exactly
 * as given. Nothing is parsed, checked or computed from another field, so callers convert
 * quantities and prices themselves. Getters return the stored references, so the list from
 * getWareList is the bean's own list. The nested Ware class repeats the three quantities next to a
 * warehouse id and name.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ColorBeanInfoBean implements Serializable{
	private String ID;// 移行ID
	private String RId;// 颜色ID
	private String PropValue;//颜色名称
	/**
	 * Total, locked and available stock are kept as three separate strings, and nothing here keeps
	 * available equal to total minus locked.
	 */
	private String EQty;//总库存
	private String ED1Qty;//库存锁定
	private String ENAQty;//可用库存
	private String MatProp1;//是否销售使用
	private String BigPrice;// 大货价格
	private String CutPrice;//裁床价格
	/**
	 * The element type is ProductstatisticsBean.Ware, declared outside this class and not the
	 * nested Ware below. The list reads null until set.
	 */
	private ArrayList<ProductstatisticsBean.Ware> WareList;//仓库ID和仓库名称
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}

	public String getPropValue() {
		return PropValue;
	}
	public void setPropValue(String propValue) {
		PropValue = propValue;
	}
	public String getRId() {
		return RId;
	}
	public void setRId(String rId) {
		RId = rId;
	}

	public ArrayList<ProductstatisticsBean.Ware> getWareList() {
		return WareList;
	}

	public void setWareList(ArrayList<ProductstatisticsBean.Ware> wareList) {
		WareList = wareList;
	}

	public String getMatProp1() {
		return MatProp1;
	}
	public void setMatProp1(String matProp1) {
		MatProp1 = matProp1;
	}
	public String getEQty() {
		return EQty;
	}
	public void setEQty(String eQty) {
		EQty = eQty;
	}
	public String getED1Qty() {
		return ED1Qty;
	}
	public void setED1Qty(String eD1Qty) {
		ED1Qty = eD1Qty;
	}
	public String getENAQty() {
		return ENAQty;
	}
	public void setENAQty(String eNAQty) {
		ENAQty = eNAQty;
	}
	/**
	 * Non-static inner class, so an instance can only be made through an enclosing
	 * ColorBeanInfoBean, as outer.new Ware().
	 */
	public class Ware {
		private String ID;//移行ID
		private String ED1Qty;//库存锁定
		private String EQty;//总库存
		private String ENAQty;//可用库存
		private String WareRId;//仓库ID
		private String WareName;//仓库名称
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getED1Qty() {
			return ED1Qty;
		}
		public void setED1Qty(String eD1Qty) {
			ED1Qty = eD1Qty;
		}
		public String getEQty() {
			return EQty;
		}
		public void setEQty(String eQty) {
			EQty = eQty;
		}
		public String getENAQty() {
			return ENAQty;
		}
		public void setENAQty(String eNAQty) {
			ENAQty = eNAQty;
		}
		public String getWareRId() {
			return WareRId;
		}
		public void setWareRId(String wareRId) {
			WareRId = wareRId;
		}
		public String getWareName() {
			return WareName;
		}
		public void setWareName(String wareName) {
			WareName = wareName;
		}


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
}
