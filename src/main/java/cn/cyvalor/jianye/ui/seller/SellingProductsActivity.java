/*
 * Edits one sales-order product line: the user picks a product, colour, warehouse, units, price
 * and delivery date in child activities, and the quantity and money fields recompute one another
 * as their text changes. initView reads an optional OrderProductBean and WareRId from the intent
 * and fills the form when a bean is given. initListener then wires the clicks and the TextWatchers
 * on the product, giving and settlement quantities. These watchers call givingAndAll, numberSwith
 * and ReasonUnitSwith and share the isTag and isTag_settlement flags so they don't keep rewriting
 * each other. ringhtClick copies the form back into the bean and returns it with result code 1915.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.lib.view.MonPickerDialog;
import cn.cyvalor.jianye.model.ColorBeanInfoBean;
import cn.cyvalor.jianye.model.OrderProductBean;
import cn.cyvalor.jianye.model.ProductBeanInfo;
import cn.cyvalor.jianye.model.SalUnitInfoBean;
import cn.cyvalor.jianye.model.WarehouseInfoBean;
import cn.cyvalor.jianye.ui.pub.SellerSelePriceActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.Calendar;

/**
 * 销售产品页
 * 
 */
public class SellingProductsActivity extends BaseActivity {
	/**
	 * Row containers; seven of them get click listeners in initListener and are dispatched by id
	 * in onClick, while product_dateils_layout is only shown or hidden by setProductViewData.
	 */
	private LinearLayout sele_productcode_layout, productcolor_layout,productwarehouse_layout,
	product_dateils_layout,delivery_day_layout,salesliset_unit_layout,settlement_unit_layout,unitprice_unit_layout;
	/**
	 * Product currently chosen. It is null on a new line until the product picker returns, and it
	 * is rebuilt from the order bean when editing. Its Unit is the base unit that every quantity
	 * conversion starts from.
	 */
	private ProductBeanInfo productBeanInfo;
	private WarehouseInfoBean warehouseBean;
	private ColorBeanInfoBean colorBeanInfoBean;
	private TextView sele_productcode_tv,product_name,sele_productcolor_tv,sele_productwarehouse_tv,product_unit,groupname,
	settlement_unit,all_number_unit,delivery_day_tv,unitprice_unit,product_select_tv,product_names,product_coding,product_color,salesliset_number_tv,matspec,
	product_number_tv,giving_unit;
	private LinearLayout.LayoutParams lp;
	private ImageView salesliset_unit_icon,settlement_unit_icon,unitprice_unit_icon;
	private TextView salesliset_unit,all_money;
	/**
	 * product_number holds the total quantity, giving_number the free part and settlement_number
	 * the billed part; the watchers keep settlement roughly equal to total minus giving, after
	 * unit conversion where the units differ.
	 */
	private EditText product_code,remark_tv,salesliset_number,product_number,giving_number,settlement_number,all_number,unitprice,amount_of;
	/**
	 * Result codes that the child activities are expected to return. onActivityResult matches
	 * these, plus the literals 1911 (warehouse) and 1912 (colour), against resultCode rather than
	 * requestCode.
	 */
	private int PRODUCTSCODE=1230,UNITSCODE=1231,PRICESCODE = 1233;
	/**
	 * Line being edited. It stays null for a new line until save or a settlement-unit pick creates
	 * one. Beans created in this class carry position -1.
	 */
	private OrderProductBean orderProductBean;
	private String WareRId;
	/**
	 * Set by onClick before the shared unit picker opens: true for the settlement-unit row, false
	 * for the sales-unit row. The UNITSCODE branch of onActivityResult uses it to decide which
	 * unit to update.
	 */
	private boolean isUnit;
	private MonPickerDialog timeDialog;
	private int startYear, startMonth, startDay;
	/**
	 * isTag is true while code other than the settlement watcher writes settlement_number, so that
	 * watcher skips back-computing giving_number. isTag_settlement is true while the settlement
	 * watcher runs, so helpers called from it leave settlement_number, the field being typed,
	 * untouched.
	 */
	private boolean isTag,isTag_settlement;
	/**
	 * Settlement unit picked through the settlement-unit row. While it is null, the quantity
	 * watchers treat product and settlement quantities as being in the same unit.
	 */
	private SalUnitInfoBean unitInfoBean;
	
	 @Override protected void onCreate(Bundle savedInstanceState){ 
		   super.onCreate(savedInstanceState); 
		   setXBContentView(R.layout.activity_sellingproducts_layout);  
		   // initView fills the form before initListener attaches the watchers, so the setText
		   // calls in setViewData show the saved quantities and amount exactly as stored and do
		   // not trigger any recomputation.
		   initView(); 
		   initListener(); 
		 
	 } 
	 
	 private void initView() { 
		 // Both extras are optional: a missing orderProductBean means a new line, and WareRId is
		 // only forwarded to the product list.
		 if(getIntent()!=null){
			 orderProductBean=(OrderProductBean) getIntent().getSerializableExtra("orderProductBean");
			 WareRId=getIntent().getStringExtra("WareRId");
		 }
		 setTitle("", "保存", "", true, false, true); 
		 sele_productcode_layout=(LinearLayout) findViewById(R.id.sele_productcode_layout);
		 product_dateils_layout=(LinearLayout) findViewById(R.id.product_dateils_layout);
		 salesliset_unit_layout=(LinearLayout) findViewById(R.id.salesliset_unit_layout);
		 settlement_unit_layout=(LinearLayout) findViewById(R.id.settlement_unit_layout);
		 unitprice_unit_layout=(LinearLayout) findViewById(R.id.unitprice_unit_layout);
		 salesliset_unit_icon=(ImageView) findViewById(R.id.salesliset_unit_icon);
		 settlement_unit_icon=(ImageView) findViewById(R.id.settlement_unit_icon);
		 unitprice_unit_icon=(ImageView) findViewById(R.id.unitprice_unit_icon);
		 sele_productcode_tv=(TextView) findViewById(R.id.sele_productcode_tv);
		 product_names=(TextView) findViewById(R.id.product_names);
		 product_coding=(TextView) findViewById(R.id.product_coding);
		 product_color=(TextView) findViewById(R.id.product_color);
		 salesliset_number_tv=(TextView) findViewById(R.id.salesliset_number_tv);
		 product_number_tv=(TextView) findViewById(R.id.product_number_tv);
		 product_select_tv=(TextView) findViewById(R.id.product_select_tv);
		 product_name=(TextView) findViewById(R.id.product_name);
		 sele_productcolor_tv=(TextView) findViewById(R.id.sele_productcolor_tv);
		 sele_productwarehouse_tv=(TextView) findViewById(R.id.sele_productwarehouse_tv);
		 salesliset_unit=(TextView) findViewById(R.id.salesliset_unit);
		 product_unit=(TextView) findViewById(R.id.product_unit);
		 matspec=(TextView) findViewById(R.id.matspec);
		 groupname=(TextView) findViewById(R.id.groupname);
		 giving_unit=(TextView) findViewById(R.id.giving_unit);
		 settlement_unit=(TextView) findViewById(R.id.settlement_unit);
		 all_number_unit=(TextView) findViewById(R.id.all_number_unit);
		 unitprice_unit=(TextView) findViewById(R.id.unitprice_unit);
		 all_money=(TextView) findViewById(R.id.all_money);
		 delivery_day_tv=(TextView) findViewById(R.id.delivery_day_tv);
		 product_code=(EditText) findViewById(R.id.product_code);
		 remark_tv=(EditText) findViewById(R.id.remark_tv);
		 salesliset_number=(EditText) findViewById(R.id.salesliset_number);
		 product_number=(EditText) findViewById(R.id.product_number);
		 giving_number=(EditText) findViewById(R.id.giving_number);
		 settlement_number=(EditText) findViewById(R.id.settlement_number);
		 all_number=(EditText) findViewById(R.id.all_number);
		 unitprice=(EditText) findViewById(R.id.unitprice);
		 amount_of=(EditText) findViewById(R.id.amount_of);
		 productcolor_layout=(LinearLayout) findViewById(R.id.productcolor_layout);
		 productwarehouse_layout=(LinearLayout) findViewById(R.id.productwarehouse_layout);
		 delivery_day_layout=(LinearLayout) findViewById(R.id.delivery_day_layout);
		 // Shared wrap-content layout params with 10dp vertical margins, applied to the unit
		 // labels each time they are filled.
		 lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		 int m=AbViewUtil.dip2px(context, 10);
		 lp.setMargins(0, m, 0, m);
		 // A bean in the intent means editing an existing line, so the form is filled from it;
		 // otherwise the form starts empty.
		 if(orderProductBean!=null){
			 setTopTiltle("销售产品详情"); 
			 setViewData();
		 }else{
			 setTopTiltle("新增销售产品"); 
		 }
	 }
	 
	 private void initListener() { 
		 sele_productcode_layout.setOnClickListener(this);
		 productcolor_layout.setOnClickListener(this);
		 productwarehouse_layout.setOnClickListener(this);
		 delivery_day_layout.setOnClickListener(this);
		 unitprice_unit_layout.setOnClickListener(this);
		 salesliset_unit_layout.setOnClickListener(this);
		 settlement_unit_layout.setOnClickListener(this);
		 // Once a sales quantity is typed, its label turns black; setAll_number(true) then mirrors
		 // the quantity into all_number when the sales unit is "条", and otherwise only fills a
		 // blank all_number with "0".
		 salesliset_number.addTextChangedListener(new TextWatcher(){  
             public void afterTextChanged(Editable edit){
            	 if(edit!=null&&StringUtils.isNoEmpty(edit.toString())){
            		 salesliset_number_tv.setTextColor(getResources().getColor(R.color.black));
            	 }
            	 setAll_number(true);
             }
		     @Override  
		     public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }  
		     @Override  
		     public void onTextChanged(CharSequence s, int start, int before,  
		             int count) { }  
		 });
		 product_number.addTextChangedListener(new TextWatcher(){  
		     @Override  
		     public void afterTextChanged(Editable edit) {
		    	 // Raised so that the settlement watcher, fired by the writes below, does not turn
		    	 // around and recompute giving_number.
		    	 isTag=true;
		    	 // With no settlement unit or no product, or with equal units, settlement = total
		    	 // − giving, e.g. 10 and 2 give 8. With differing units the total is converted by
		    	 // numberSwith. If either unit string is empty, nothing is recomputed.
		    	 if(unitInfoBean==null||productBeanInfo==null){
		    		 givingAndAll(edit.toString());
		    	 }else{
		    		 if(StringUtils.isNoEmpty(unitInfoBean.getUnit())&&StringUtils.isNoEmpty(productBeanInfo.getUnit())){
		    			 if(unitInfoBean.getUnit().equals(productBeanInfo.getUnit())){
		    				 givingAndAll(edit.toString()); 
			    		 }else{
			    			 if(edit!=null&&StringUtils.isNoEmpty(edit.toString())){
			    				 Double allmoney=Double.parseDouble(edit.toString());
			    				 numberSwith(allmoney);
			    			 }else{
			    				 giving_number.setText("");
			    				 if(!isTag_settlement){
			 		    			settlement_number.setText("");
			 		    		 }
			    			 }
			    		 }
		    		 }
		    	 }
		    	 isTag=false;
		     }
		     @Override  
		     public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }  
		     @Override  
		     public void onTextChanged(CharSequence s, int start, int before,  
		             int count) { }  
		 });
		 // Mirrors the product watcher, but in the differing-unit case it reconverts the current
		 // total from product_number, and does nothing when that field is empty.
		 giving_number.addTextChangedListener(new TextWatcher(){  
		     @Override  
		     public void afterTextChanged(Editable edit) {
		    	 isTag=true;
		    	 if(unitInfoBean==null||productBeanInfo==null){
		    		 givingAndAll(edit.toString());
		    	 }else{
		    		 if(StringUtils.isNoEmpty(unitInfoBean.getUnit())&&StringUtils.isNoEmpty(productBeanInfo.getUnit())){
		    			 if(unitInfoBean.getUnit().equals(productBeanInfo.getUnit())){
		    				 givingAndAll(edit.toString()); 
			    		 }else{
			    			 if(StringUtils.isNoEmpty(product_number.getText().toString())){
			    				 Double allmoney=Double.parseDouble(product_number.getText().toString());
			    				 numberSwith(allmoney);
			    			 }
			    		 }
		    		 }
		    	 }
		    	 isTag=false;
		     }
		     @Override  
		     public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }  
		     @Override  
		     public void onTextChanged(CharSequence s, int start, int before,  
		             int count) { }  
		 });
		 settlement_number.addTextChangedListener(new TextWatcher(){  
		     @Override  
		     public void afterTextChanged(Editable edit) {
		    	 // The money total is refreshed on every settlement change, including the changes
		    	 // made by the other watchers.
		    	 statisticalMoney(edit);
		    	 Double productnumber=0.0;
		    	 Double settlementnumber=0.0;
		    	 // Back-computes giving only when the user edited settlement directly, i.e. no
		    	 // other watcher or helper is writing it at the moment.
		    	 if(!isTag){
			    	 isTag_settlement=true;
			    	 if(edit!=null&&StringUtils.isNoEmpty(edit.toString())){
			    		 settlementnumber=Double.parseDouble(edit.toString());
			    		 if(StringUtils.isNoEmpty(product_number.getText().toString())){
		    				 productnumber=Double.parseDouble(product_number.getText().toString());
		    			 }
		    			 // Same-unit case: giving = total − settlement, e.g. total 10 and
		    			 // settlement 8 give 2. The differing-unit case is delegated to
		    			 // ReasonUnitSwith, which converts the total first.
		    			 if(unitInfoBean==null||productBeanInfo==null){
		    				 if(unitInfoBean!=null){
		    					 ReasonUnitSwith(unitInfoBean.getUnit(),settlementnumber); 
		    				 }else{
		    					 giving_number.setText(Util.retainDigit(""+(productnumber-settlementnumber)).toString());
		    				 }
				    	 }else{
				    		 if(StringUtils.isNoEmpty(unitInfoBean.getUnit())&&StringUtils.isNoEmpty(productBeanInfo.getUnit())){
				    			 if(unitInfoBean.getUnit().equals(productBeanInfo.getUnit())){
				    				 giving_number.setText(Util.retainDigit(""+(productnumber-settlementnumber)).toString());
					    		 }else{
					    			 ReasonUnitSwith(unitInfoBean.getUnit(),settlementnumber);
					    		 }
				    		 }
				    	 }
			    	 }else{
			    		 // A cleared settlement counts as 0, so giving becomes the whole total,
			    		 // converted into the settlement unit when a settlement unit has been
			    		 // picked.
			    		 if(unitInfoBean!=null){
	    					 ReasonUnitSwith(unitInfoBean.getUnit(),settlementnumber); 
	    				 }else{
			    			 giving_number.setText(Util.retainDigit(""+(productnumber-settlementnumber)).toString());
			    		 }
			    	 }
			    	 isTag_settlement=false;
		    	 }
		     }
		     @Override  
		     public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }  
		     @Override  
		     public void onTextChanged(CharSequence s, int start, int before,  
		             int count) { }  
		 });
		 // Price and discount edits only recompute the money total; they never affect the
		 // quantities.
		 unitprice.addTextChangedListener(new TextWatcher(){  
		     @Override  
		     public void afterTextChanged(Editable edit) {
		    	 statisticalMoney(edit);
		     }
		     @Override  
		     public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }  
		     @Override  
		     public void onTextChanged(CharSequence s, int start, int before,  
		             int count) { }  
		 });
		 amount_of.addTextChangedListener(new TextWatcher(){  
		     @Override  
		     public void afterTextChanged(Editable edit) {
		    	 statisticalMoney(edit);
		     }
		     @Override  
		     public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }  
		     @Override  
		     public void onTextChanged(CharSequence s, int start, int before,  
		             int count) { }  
		 });
		 
	 }

	/**
	 * Total money = settlement × unit price − discount, shown with the "元" suffix. For example,
	 * settlement 8, price 5 and discount 6 give 34元. If settlement or price is empty, the total is
	 * blanked.
	 */
	private void statisticalMoney(Editable edit) {
		if(StringUtils.isNoEmpty(settlement_number.getText().toString())&&StringUtils.isNoEmpty(unitprice.getText().toString())){
			Double allmoney=0.0;
			Double setlement=Double.parseDouble(settlement_number.getText().toString());
			Double money=setlement*Double.parseDouble(unitprice.getText().toString());
			if(StringUtils.isNoEmpty(amount_of.getText().toString())){
				Double amountmoney=Double.parseDouble(amount_of.getText().toString());
				// A discount larger than the gross, e.g. 50 against 40, is rejected: a toast is
				// shown, the discount field is cleared and the gross is displayed. Clearing the
				// field fires this method again through the discount watcher.
				if(amountmoney-money>0){
					allmoney=money;
					showToast("折扣金额不能大于总金额");
					amount_of.setText("");
				}else{
					allmoney=money-amountmoney;
				}
			}else{
				allmoney=money;
			}
			String money_=Util.retainDigit(""+allmoney).toString();
			all_money.setText(money_+"元");
		}else{
			all_money.setText("");
		}
	}

	/**
	 * Same-unit settlement: total minus giving, e.g. total 10 and giving 2 give "8". The argument
	 * is only tested for emptiness. When it is empty, settlement becomes the total, or "0" if
	 * there is no total. Settlement is never written while the user is typing in it.
	 */
	private void givingAndAll(String s) {
    	if(StringUtils.isNoEmpty(s)){
    		if(StringUtils.isNoEmpty(product_number.getText().toString())){
    			float gv_number=0;
    			// A lone "-" typed into giving counts as 0, so a half-typed negative number does
    			// not reach parseFloat.
    			if(StringUtils.isNoEmpty(giving_number.getText().toString())&&!giving_number.getText().toString().equals("-")){
    				gv_number=Float.parseFloat(giving_number.getText().toString());
    			}
    			float pd_number=Float.parseFloat(product_number.getText().toString());
    			String nber;
    			nber=Util.retainDigit(""+(pd_number-gv_number)).toString();
    			if(!isTag_settlement){
	    			settlement_number.setText(""+nber);
    			}
    		}
    	}else{
    		if(StringUtils.isNoEmpty(product_number.getText().toString())){
    			if(!isTag_settlement){
	    			settlement_number.setText(Util.retainDigit(product_number.getText().toString()).toString());
    			}
    		}else{
    			if(!isTag_settlement){
	    			settlement_number.setText("0");
    			}
    		}
    	}
	}
	 
	
	@Override 
	public void onClick(View v) { 
		super.onClick(v); 
		Intent intent;
		// Each picker reports back through onActivityResult. Colour and price require a product
		// first, because they are loaded from that product.
		switch (v.getId()) { 
		case R.id.sele_productcode_layout:
			intent=new Intent(context, SellerProductListActivity.class);
			intent.putExtra("WareRId", WareRId);
   		 	startActivityForResult(intent, PRODUCTSCODE);
			break;
		case R.id.productcolor_layout:
			// The colour list is queried by product id, so without a chosen product only a toast
			// is shown.
			if(productBeanInfo!=null && !StringUtils.isEmpty(productBeanInfo.getRId())){
				intent=new Intent(context, SellerSelectColourActivity.class);
				intent.putExtra("MatRId", productBeanInfo.getRId());
		   		startActivityForResult(intent, 1912);
			}else{
				showToast("请选择产品");
			}
			break;
		case R.id.productwarehouse_layout:
			intent=new Intent(context, SellerWarehouseActivity.class);
   		 	startActivityForResult(intent, 1911);
			break;
		case R.id.delivery_day_layout:
			showMonPicker();
			break;
		case R.id.salesliset_unit_layout:
			// Both unit rows open the same picker; isUnit records which row asked.
			isUnit=false;
			intent=new Intent(context, SellerSelectUnitActivity.class);
   		 	startActivityForResult(intent, UNITSCODE);
			break;
		case R.id.settlement_unit_layout:
			isUnit=true;
			intent=new Intent(context, SellerSelectUnitActivity.class);
   		 	startActivityForResult(intent, UNITSCODE);
			break;
		case R.id.unitprice_unit_layout:
			intent=new Intent(context, SellerSelePriceActivity.class);
			// The price picker receives the product's price list and, when one is chosen, the
			// colour id. Without a price list it shows a toast instead.
			if(productBeanInfo!=null && productBeanInfo.getPriceList()!=null){
				if(colorBeanInfoBean!=null && StringUtils.isNoEmpty(colorBeanInfoBean.getRId())){
					intent.putExtra("ColorRId", colorBeanInfoBean.getRId());
				}
				intent.putExtra("priceInfoBean", productBeanInfo.getPriceList());
		   		startActivityForResult(intent, PRICESCODE);
			}else{
				showToast("没有价格选择");
			}
			break;
		default: 
			break; 
		 
		} 
			 
	 } 
	
	/**
	 * Rebuilds the warehouse, colour and product beans from the saved line, so onClick, the
	 * conversions and ringhtClick work the same as after fresh picks. unitInfoBean stays null
	 * here, so later edits treat the units as equal until a settlement unit is picked again.
	 */
	private void setViewData() {
		warehouseBean=new WarehouseInfoBean();
		colorBeanInfoBean=new ColorBeanInfoBean();
		productBeanInfo=new ProductBeanInfo();
		if(StringUtils.isNoEmpty(orderProductBean.getWareRId())){
			warehouseBean.setRId(orderProductBean.getWareRId());
		}
		if(StringUtils.isNoEmpty(orderProductBean.getWareName())){
			warehouseBean.setWareName(orderProductBean.getWareName());
			sele_productwarehouse_tv.setText(orderProductBean.getWareName());
		}
		colorBeanInfoBean.setPropValue(orderProductBean.getMatProp1());
		colorBeanInfoBean.setRId(orderProductBean.getMatProp1RId());
		productBeanInfo.setRId(orderProductBean.getMatRId());
		productBeanInfo.setSalUnitRId(orderProductBean.getSalUnitRId());
		productBeanInfo.setUnitRId(orderProductBean.getUnitRId());
		productBeanInfo.setUnit(orderProductBean.getUnit());
		productBeanInfo.setSalUnit(orderProductBean.getSalUnit());
		if(orderProductBean.getPriceList()!=null){
			productBeanInfo.setPriceList(orderProductBean.getPriceList());	
		}
		if(orderProductBean.getC_Quantificat()!=null){
			productBeanInfo.setC_Quantificat(orderProductBean.getC_Quantificat());	
		}
		if(StringUtils.isNoEmpty(orderProductBean.getMatNo())){
			sele_productcode_tv.setText(orderProductBean.getMatNo());
			productBeanInfo.setMatNo(orderProductBean.getMatNo());
		}
		if(StringUtils.isNoEmpty(orderProductBean.getMatName())){
			product_name.setText(orderProductBean.getMatName());
			productBeanInfo.setMatName(orderProductBean.getMatName());
		}
		if(StringUtils.isNoEmpty(orderProductBean.getMatSpec())){
			matspec.setText(orderProductBean.getMatSpec());
			productBeanInfo.setMatSpec(orderProductBean.getMatSpec());
		}
		if(StringUtils.isNoEmpty(orderProductBean.getGroupName())){
			groupname.setText(orderProductBean.getGroupName());
			productBeanInfo.setGroupName(orderProductBean.getGroupName());
		}
		if(StringUtils.isNoEmpty(orderProductBean.getMatProp1())){
			sele_productcolor_tv.setText(orderProductBean.getMatProp1());
		}
		// Runs after the code, name and colour text views are filled, because setProductViewData
		// reads their text.
		setProductViewData();
		if(StringUtils.isNoEmpty(orderProductBean.getWareName())){
			sele_productwarehouse_tv.setText(orderProductBean.getWareName());
		}
		if(StringUtils.isNoEmpty(orderProductBean.getSalQty())){
			salesliset_number.setText(orderProductBean.getSalQty());
		}
		if(orderProductBean.getQty()!=null){
			product_number.setText(orderProductBean.getQty());
		}
		if(orderProductBean.getFinFreeQty()!=null){
			giving_number.setText(orderProductBean.getFinFreeQty());
		}
		if(orderProductBean.getFinQty()!=null){
			settlement_number.setText(orderProductBean.getFinQty());
		}
		if(StringUtils.isNoEmpty(orderProductBean.getD1Qty())){
			all_number.setText(orderProductBean.getD1Qty());
		}
		if(orderProductBean.getPrice()!=null){
			unitprice.setText(orderProductBean.getPrice());
		}
		if(orderProductBean.getDisctAmt()!=null){
			amount_of.setText(orderProductBean.getDisctAmt());
		}
		if(orderProductBean.getAmt()!=null){
			all_money.setText(orderProductBean.getAmt());
		}
		if(StringUtils.isNoEmpty(productBeanInfo.getSalUnit())){
			salesliset_unit.setLayoutParams(lp);
			salesliset_unit.setText(productBeanInfo.getSalUnit());
			salesliset_unit_icon.setVisibility(View.VISIBLE);
			salesliset_unit_layout.setVisibility(View.VISIBLE);
		}
		if(StringUtils.isNoEmpty(productBeanInfo.getUnit())){
			product_unit.setText(productBeanInfo.getUnit());
			product_unit.setVisibility(View.VISIBLE);
		}
		// A saved settlement unit labels the giving, settlement and price fields; without one they
		// fall back to the product's base unit, as they do when no settlement unit is picked.
		if(StringUtils.isNoEmpty(orderProductBean.getFinUnitRId())){
			giving_unit.setText(orderProductBean.getFinUnit());
			giving_unit.setVisibility(View.VISIBLE);
			settlement_unit.setLayoutParams(lp);
			settlement_unit.setText(orderProductBean.getFinUnit());
			settlement_unit_icon.setVisibility(View.VISIBLE);
			settlement_unit_layout.setVisibility(View.VISIBLE);
			unitprice_unit.setLayoutParams(lp);
			unitprice_unit.setText("元/"+orderProductBean.getFinUnit());
			unitprice_unit_icon.setVisibility(View.VISIBLE);
			unitprice_unit_layout.setVisibility(View.VISIBLE);
		}else{
			giving_unit.setText(productBeanInfo.getUnit());
			giving_unit.setVisibility(View.VISIBLE);
			settlement_unit.setLayoutParams(lp);
			settlement_unit.setText(productBeanInfo.getUnit());
			settlement_unit_icon.setVisibility(View.VISIBLE);
			settlement_unit_layout.setVisibility(View.VISIBLE);
			unitprice_unit.setLayoutParams(lp);
			unitprice_unit.setText("元/"+productBeanInfo.getUnit());
			unitprice_unit_icon.setVisibility(View.VISIBLE);
			unitprice_unit_layout.setVisibility(View.VISIBLE);
		}
		if(StringUtils.isNoEmpty(orderProductBean.getDelDate())){
			delivery_day_tv.setText(orderProductBean.getDelDate());
		}
		if(StringUtils.isNoEmpty(orderProductBean.getCustMatNo())){
			product_code.setText(orderProductBean.getCustMatNo());
		}
		if(StringUtils.isNoEmpty(orderProductBean.getMemo())){
			remark_tv.setText(orderProductBean.getMemo());
		}
	}
	
	private void setProductViewData() {
		if(StringUtils.isNoEmpty(sele_productcode_tv.getText().toString())||StringUtils.isNoEmpty(product_name.getText().toString())||StringUtils.isNoEmpty(sele_productcolor_tv.getText().toString())){
			product_select_tv.setVisibility(View.GONE);
			product_dateils_layout.setVisibility(View.VISIBLE);
			product_names.setText(product_name.getText().toString());
			product_color.setText("颜色:"+sele_productcolor_tv.getText().toString());
			product_coding.setText("产品编码:"+sele_productcode_tv.getText().toString());
		}else{
			product_dateils_layout.setVisibility(View.GONE);
			product_select_tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Save action. It needs a product id and a delivery date, then copies every field into
	 * orderProductBean and returns it to the caller with result 1915.
	 */
	@Override
	public void ringhtClick() {
		super.ringhtClick();
		if(productBeanInfo==null||StringUtils.isEmpty(productBeanInfo.getRId())){
			showToast("请选择产品");
			return;
		}else{
			// A fresh bean is made only when there is none, or when it has position -1 and no
			// settlement unit. A bean created by the settlement-unit pick is kept, so the chosen
			// FinUnit survives.
			if((orderProductBean==null||orderProductBean.getPosition()==-1)&&(orderProductBean==null||orderProductBean.getFinUnitRId()==null)){
				 orderProductBean=new OrderProductBean();
				 orderProductBean.setPosition(-1);
			}
			orderProductBean.setSalQty(""+salesliset_number.getText().toString());
			orderProductBean.setQty(""+product_number.getText().toString());
			orderProductBean.setFinFreeQty(""+giving_number.getText().toString());
			orderProductBean.setFinQty(""+settlement_number.getText().toString());
			orderProductBean.setD1Qty(""+all_number.getText().toString());
			orderProductBean.setPrice(""+unitprice.getText().toString());
			orderProductBean.setDisctAmt(""+amount_of.getText().toString());
			orderProductBean.setAmt(""+all_money.getText().toString());
			// When the date is missing, the quantities above have already been written into
			// orderProductBean before this return.
			if(StringUtils.isNoEmpty(delivery_day_tv.getText().toString())){
				orderProductBean.setDelDate(""+delivery_day_tv.getText().toString());
			}else{
				showToast("请选择交期货日期");
				return;
			}
			orderProductBean.setCustMatNo(""+product_code.getText().toString());
			orderProductBean.setMemo(""+remark_tv.getText().toString());
			if(warehouseBean!=null&&StringUtils.isNoEmpty(warehouseBean.getRId())){
				orderProductBean.setWareRId(warehouseBean.getRId());
				orderProductBean.setWareName(warehouseBean.getWareName());
			}
			// With no chosen colour, both colour fields are nulled, so a colour cleared by a
			// product change is removed from the saved line.
			if(colorBeanInfoBean!=null && StringUtils.isNoEmpty(colorBeanInfoBean.getPropValue())){
				orderProductBean.setMatProp1(colorBeanInfoBean.getPropValue());
				orderProductBean.setMatProp1RId(colorBeanInfoBean.getRId());
			}else{
				orderProductBean.setMatProp1(null);
				orderProductBean.setMatProp1RId(null);
			}
			if(productBeanInfo!=null){
				orderProductBean.setMatRId(productBeanInfo.getRId());
				orderProductBean.setMatNo(productBeanInfo.getMatNo());
				orderProductBean.setUnitRId(productBeanInfo.getUnitRId());
				orderProductBean.setUnit(productBeanInfo.getUnit());
				orderProductBean.setSalUnitRId(productBeanInfo.getSalUnitRId());
				orderProductBean.setSalUnit(productBeanInfo.getSalUnit());
				orderProductBean.setMatSpec(productBeanInfo.getMatSpec());
				orderProductBean.setGroupName(productBeanInfo.getGroupName());
			}
			// With no settlement unit chosen, the line bills in the product's base unit.
			if(StringUtils.isEmpty(orderProductBean.getFinUnitRId())){
				if(productBeanInfo!=null){
					orderProductBean.setFinUnitRId(productBeanInfo.getUnitRId());
					orderProductBean.setFinUnit(productBeanInfo.getUnit());
				}
			}
			orderProductBean.setMatName(""+product_name.getText().toString());
			Intent intent=new Intent();
			intent.putExtra("orderProductBean", orderProductBean);
			setResult(1915, intent);
			finish();
		}
	}
	
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
		// Product pick: fills the name, spec, group and units, resets the settlement unit labels
		// to the base unit and drops the colour, since colours belong to the previous product.
		if (resultCode == PRODUCTSCODE) { 
			if(data!=null){
				productBeanInfo=(ProductBeanInfo) data.getSerializableExtra("beanInfo");
				if(productBeanInfo!=null){
					if(StringUtils.isNoEmpty(productBeanInfo.getMatNo())){
						sele_productcode_tv.setText(productBeanInfo.getMatNo());
					}
					if(StringUtils.isNoEmpty(productBeanInfo.getMatName())){
						product_name.setText(productBeanInfo.getMatName());
					}
					if(StringUtils.isNoEmpty(productBeanInfo.getMatSpec())){
						matspec.setText(productBeanInfo.getMatSpec());
					}
					if(StringUtils.isNoEmpty(productBeanInfo.getGroupName())){
						groupname.setText(productBeanInfo.getGroupName());
					}
					setProductViewData();
					// A new sales unit resets all_number to "0" unless that unit is "条".
					if(StringUtils.isNoEmpty(productBeanInfo.getSalUnit())){
						salesliset_unit.setLayoutParams(lp);
						salesliset_unit.setText(productBeanInfo.getSalUnit());
						salesliset_unit_icon.setVisibility(View.VISIBLE);
						setAll_number(false);
					}
					if(StringUtils.isNoEmpty(productBeanInfo.getUnit())){
						product_unit.setText(productBeanInfo.getUnit());
						settlement_unit.setLayoutParams(lp);
						settlement_unit.setText(productBeanInfo.getUnit());
						settlement_unit_icon.setVisibility(View.VISIBLE);
						giving_unit.setText(productBeanInfo.getUnit());
						unitprice_unit.setLayoutParams(lp);
						unitprice_unit.setText("元/"+productBeanInfo.getUnit());
						unitprice_unit_icon.setVisibility(View.VISIBLE);
					}
					if(orderProductBean!=null){
						orderProductBean.setFinUnitRId(productBeanInfo.getUnitRId());
						orderProductBean.setFinUnit(productBeanInfo.getUnit());
					}
					// Recomputes settlement for the new product under isTag, so the settlement
					// watcher does not overwrite the giving quantity in return.
					if(StringUtils.isNoEmpty(product_number.getText().toString())){
						isTag=true;
						givingAndAll(product_number.getText().toString());
						isTag=false;
					}
					colorBeanInfoBean=null;
					sele_productcolor_tv.setText("");
					product_color.setText("颜色:");
					salesliset_unit_layout.setVisibility(View.VISIBLE);
					product_unit.setVisibility(View.VISIBLE);
					giving_unit.setVisibility(View.VISIBLE);
					settlement_unit_layout.setVisibility(View.VISIBLE);
					all_number_unit.setVisibility(View.VISIBLE);
					unitprice_unit_layout.setVisibility(View.VISIBLE);
				}
			}
		}
		// Warehouse pick: the label changes only when a name came back, but warehouseBean is
		// replaced even when it did not.
		if (resultCode == 1911) { 
			if(data!=null){
				warehouseBean=(WarehouseInfoBean) data.getSerializableExtra("warehouseBean");
				if(warehouseBean!=null && StringUtils.isNoEmpty(warehouseBean.getWareName())){
					sele_productwarehouse_tv.setText(warehouseBean.getWareName());
				}
			}
		}
		// Colour pick refreshes the summary card, which shows "颜色:" followed by the chosen value.
		if (resultCode == 1912) { 
			if(data!=null){
				colorBeanInfoBean=(ColorBeanInfoBean) data.getSerializableExtra("colorBeanInfoBean");
				if(colorBeanInfoBean!=null && StringUtils.isNoEmpty(colorBeanInfoBean.getPropValue())){
					sele_productcolor_tv.setText(colorBeanInfoBean.getPropValue());
					setProductViewData();
				}
			}
		}
		if (resultCode == PRICESCODE) { 
			if(data!=null){
				String price = data.getStringExtra("pricename");
				if(StringUtils.isNoEmpty(price)){
					unitprice.setText(price);
				}
			}
		}
		// A returned unit is applied only when it has a name. isUnit, set in onClick, decides
		// whether it becomes the settlement unit or the sales unit.
		if(resultCode == UNITSCODE){
			if(data!=null){
				SalUnitInfoBean selectedUnit=(SalUnitInfoBean) data.getSerializableExtra("unitInfoBean");
				if(selectedUnit!=null&&StringUtils.isNoEmpty(selectedUnit.getUnit())){
					// A settlement unit is stored both in unitInfoBean, which drives the watchers,
					// and in orderProductBean, creating that bean with position -1 if needed so
					// FinUnit has somewhere to live.
					if(isUnit){
						unitInfoBean=selectedUnit;
						if(orderProductBean==null){
							orderProductBean=new OrderProductBean();
							orderProductBean.setPosition(-1);
						}
						settlement_unit.setLayoutParams(lp);
						settlement_unit.setText(unitInfoBean.getUnit());
						settlement_unit_icon.setVisibility(View.VISIBLE);
						orderProductBean.setFinUnitRId(unitInfoBean.getRId());
						orderProductBean.setFinUnit(unitInfoBean.getUnit());
						giving_unit.setText(unitInfoBean.getUnit());
						unitprice_unit.setLayoutParams(lp);
						unitprice_unit.setText("元/"+unitInfoBean.getUnit());
						unitprice_unit_icon.setVisibility(View.VISIBLE);
						// With a giving quantity present, settlement is recomputed from total and
						// giving through numberSwith. Otherwise only the converted total is
						// written.
						if(StringUtils.isNoEmpty(giving_number.getText().toString()))
						{
							if(StringUtils.isNoEmpty(product_number.getText().toString())){
								Double allmoney=Double.parseDouble(product_number.getText().toString());
								numberSwith(allmoney);
							}
						}else{
							ReasonUnitSwith(unitInfoBean.getUnit());
						}
					}else{
						// A sales-unit pick updates productBeanInfo so that ringhtClick saves the
						// new sales unit.
						salesliset_unit.setLayoutParams(lp);
						salesliset_unit.setText(selectedUnit.getUnit());
						setAll_number(false);
						salesliset_unit_icon.setVisibility(View.VISIBLE);
						productBeanInfo.setSalUnit(selectedUnit.getUnit());
						productBeanInfo.setSalUnitRId(selectedUnit.getRId());
					}
				}
			}
		}
	}
	
	/**
	 * The parameter shadows the isTag field. When the sales unit is "条", all_number copies the
	 * sales quantity. Otherwise true keeps an existing all_number and only fills a blank one with
	 * "0", while false always resets it to "0".
	 */
	private void setAll_number(boolean isTag) {
		if(salesliset_unit.getText().toString().equals("条")){
			all_number.setText(""+salesliset_number.getText().toString());
		}else{
			if(isTag){
				if(all_number.getText().toString().equals("")){
					all_number.setText("0");
				}
			}else{
				all_number.setText("0");
			}
		}
	}

	/**
	 * 根据换算信息计算结算数量
	 * @param number
	 */
	private void numberSwith(Double number){
		// Needs non-null productBeanInfo and unitInfoBean and a non-null base unit; the callers
		// check this. C_Quantificat, the product's conversion factor, defaults to "1" when the
		// product has none.
		String unit=productBeanInfo.getUnit();//换算前单位
		String FinUnit=unitInfoBean.getUnit();//换算后单位
		String C_Quantificat="1";//换算量化
		Double quantificat=0.0;
		if(StringUtils.isNoEmpty(productBeanInfo.getC_Quantificat())){
			C_Quantificat=productBeanInfo.getC_Quantificat();
		}
		quantificat=Double.parseDouble(Util.retainDigit(""+C_Quantificat).toString());
		Double gv_number=0.0;
		if(StringUtils.isNoEmpty(giving_number.getText().toString())&&!giving_number.getText().toString().equals("-")){
			gv_number=Double.parseDouble(giving_number.getText().toString());
		}
		// Held true so that writing settlement does not make the settlement watcher recompute
		// giving. It is cleared on exit, even when a caller had set it earlier.
		isTag=true;
		// Three conversions are handled: "公斤" to "米" multiplies by the factor; "公斤" to "码" also
		// divides by 0.9144, the metres in a yard; "米" to "码" only divides. For example, total 10,
		// factor 3 and giving 2 give 28 "米" or about 30.81 "码". Any other pair falls back to plain
		// subtraction.
		if(unit.equals("公斤")){
			if(FinUnit.equals("米")){
				if(!isTag_settlement){
					settlement_number.setText(Util.retainDigit(""+(number*quantificat-gv_number)).toString());
				}
			}else if(FinUnit.equals("码")){
				if(!isTag_settlement){
				settlement_number.setText(Util.retainDigit(""+(number*quantificat/0.9144-gv_number)).toString());
				}
			}else{
				givingAndAll(number+"");
			}
		}else if(unit.equals("米")){
			if(FinUnit.equals("码")){
				if(!isTag_settlement){
				 settlement_number.setText(Util.retainDigit(""+(number/0.9144-gv_number)).toString());
				}
			}else{
				 givingAndAll(number+"");
			}
		}else{
			givingAndAll(number+""); 
		}
		isTag=false;
	}
	
	/**
	 * 根据换算信息计算结算数量
	 * @param FinUnit
	 */
	private void ReasonUnitSwith(String FinUnit){
		// Writes the converted total, without subtracting giving, into settlement. It needs a
		// settlement unit, a base unit, a conversion factor and a total. Equal units, or a pair
		// outside the three handled conversions, leave settlement unchanged.
		if(StringUtils.isNoEmpty(FinUnit)&&StringUtils.isNoEmpty(productBeanInfo.getUnit())&&StringUtils.isNoEmpty(productBeanInfo.getC_Quantificat())&&StringUtils.isNoEmpty(product_number.getText().toString())){
			String unit=productBeanInfo.getUnit();//换算前单位
			Double quantificat=Double.parseDouble(Util.retainDigit(""+productBeanInfo.getC_Quantificat()).toString());
			Double productnumber=Double.parseDouble(product_number.getText().toString());
			if(!FinUnit.equals(unit)){
				if(unit.equals("公斤")){
					if(FinUnit.equals("米")){
						if(!isTag_settlement){
							settlement_number.setText(Util.retainDigit(""+(productnumber*quantificat)).toString());
						}
					}else if(FinUnit.equals("码")){
						if(!isTag_settlement){
							// For example, total 10 and factor 3 with "公斤" to "码" give 30 / 0.9144
							// ≈ 32.81.
							settlement_number.setText(Util.retainDigit(""+(productnumber*quantificat/0.9144)).toString());
						}
					}
				}else if(unit.equals("米")){
					if(FinUnit.equals("码")){
						if(!isTag_settlement){
						 settlement_number.setText(Util.retainDigit(""+(productnumber/0.9144)).toString());
						}
					}
				}
			}
		}
	}
	
	/**
	 * 根据换算信息计算赠送数量
	 * @param FinUnit
	 * @param number
	 */
	private void ReasonUnitSwith(String FinUnit,Double number){
		// Inverse of numberSwith: given a typed settlement quantity, giving = converted total −
		// settlement. It has the same preconditions and unit pairs as the one-argument form, and
		// otherwise leaves giving unchanged.
		if(StringUtils.isNoEmpty(FinUnit)&&StringUtils.isNoEmpty(productBeanInfo.getUnit())&&StringUtils.isNoEmpty(productBeanInfo.getC_Quantificat())&&StringUtils.isNoEmpty(product_number.getText().toString())){
			String unit=productBeanInfo.getUnit();//换算前单位
			Double quantificat=Double.parseDouble(Util.retainDigit(""+productBeanInfo.getC_Quantificat()).toString());
			Double productnumber=Double.parseDouble(product_number.getText().toString());
			if(!FinUnit.equals(unit)){
				if(unit.equals("公斤")){
					if(FinUnit.equals("米")){
							// For example, total 10 and factor 3 with "公斤" to "米" and settlement
							// 25 give a giving quantity of 5. It is not guarded by
							// isTag_settlement, because the settlement watcher itself calls it.
							giving_number.setText(Util.retainDigit(""+(productnumber*quantificat-number)).toString());
					}else if(FinUnit.equals("码")){
							giving_number.setText(Util.retainDigit(""+(productnumber*quantificat/0.9144-number)).toString());
					}
				}else if(unit.equals("米")){
					if(FinUnit.equals("码")){
						 giving_number.setText(Util.retainDigit(""+(productnumber/0.9144-number)).toString());
					}
				}
			}
		}
	}
	
	/**
	 * 赠送数量计算
	 */
	private void setGivingNumber(){
		if(StringUtils.isNoEmpty(settlement_number.getText().toString())){
			Float pd_number=0f;
			float gv_number=0;
			if(StringUtils.isNoEmpty(product_number.getText().toString())){
				pd_number=Float.parseFloat(product_number.getText().toString());
			}
			Float st_nber=0f;
			st_nber=Float.parseFloat(settlement_number.getText().toString());
			if(StringUtils.isNoEmpty(giving_number.getText().toString())){
				gv_number=Float.parseFloat(giving_number.getText().toString());
			}
		}
	}
	
	/**
	 * The picker is built once from today's date and then reused, so reopening it shows the last
	 * state the dialog was in.
	 */
	public void showMonPicker() {
		if (timeDialog == null) {
			Calendar localCalendar = Calendar.getInstance();
			timeDialog = new MonPickerDialog(SellingProductsActivity.this, null,localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DATE), 0);
			timeDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DatePicker datePicker = timeDialog.getDatePicker();
					startYear = datePicker.getYear();
					// DatePicker months are zero-based, so 1 is added; the text is written as
					// year-month-day without zero padding, e.g. month index 2 appears as 3.
					startMonth = datePicker.getMonth() + 1;
					startDay = datePicker.getDayOfMonth();
					delivery_day_tv.setText(startYear + "-" + startMonth+ "-" + startDay);
				}
			});
			timeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}
		// Cancelling leaves delivery_day_tv unchanged, so ringhtClick still rejects a line whose
		// date was never set.
		timeDialog.show();
	}
}
