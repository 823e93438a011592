/*
 * Shows one sales-order product line, passed in the intent as the Serializable extra
 * "orderProductBean". setViewData copies its fields into the text views and edit boxes and fills a
 * ProductBeanInfo, along with warehouse and colour beans. Units are read back from that
 * ProductBeanInfo, or from the bean's fin unit when its id is present. setProductViewData then
 * builds the summary block from text already in the code, name and colour views, so it must run
 * after those views are filled. When there is no extra, every view keeps its layout text.
 */
package cn.cyvalor.jianye.ui.seller;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.ColorBeanInfoBean;
import cn.cyvalor.jianye.model.OrderProductBean;
import cn.cyvalor.jianye.model.ProductBeanInfo;
import cn.cyvalor.jianye.model.WarehouseInfoBean;
import cn.cyvalor.jianye.xbu.R;

public class SellerOrderProductDetailActivity extends BaseActivity {
	private LinearLayout product_dateils_layout;
	private LinearLayout sele_productcode_layout;
	private LinearLayout productcolor_layout;
	private LinearLayout productwarehouse_layout;
	private LinearLayout delivery_day_layout;
	private TextView product_names, product_coding, product_color,
			sele_productcode_tv, product_name, sele_productcolor_tv,
			sele_productwarehouse_tv, salesliset_unit, product_unit,
			giving_unit, settlement_unit, all_number_unit, unitprice_unit,
			all_money, matspec, groupname,
			delivery_day_tv;
	/**
	 * Filled from the bean in setViewData; nothing in this class reads their text back.
	 */
	private EditText product_code, remark_tv, salesliset_number, product_number,
			giving_number, settlement_number, all_number, unitprice,
			amount_of;

	/**
	 * Null when the activity is started without the extra; setViewData is then skipped.
	 */
	private OrderProductBean orderProductBean;

	private int PRODUCTSCODE = 1230;
	private WarehouseInfoBean warehouseBean;
	private ColorBeanInfoBean colorBeanInfoBean;
	private ProductBeanInfo productBeanInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_orderproductdetail_layout);
		initView();
	}

	private void initView() {
		if (getIntent() != null) {
			orderProductBean = (OrderProductBean) getIntent()
					.getSerializableExtra("orderProductBean");
		}
		setTitle("销售产品详情", "", "", true, false, true);
		sele_productcode_layout = (LinearLayout) findViewById(R.id.sele_productcode_layout);
		product_dateils_layout = (LinearLayout) findViewById(R.id.product_dateils_layout);
		product_names = (TextView) findViewById(R.id.product_names);
		product_coding = (TextView) findViewById(R.id.product_coding);
		product_color = (TextView) findViewById(R.id.product_color);
		sele_productcode_tv = (TextView) findViewById(R.id.sele_productcode_tv);
		product_name = (TextView) findViewById(R.id.product_name);
		sele_productcolor_tv = (TextView) findViewById(R.id.sele_productcolor_tv);
		sele_productwarehouse_tv = (TextView) findViewById(R.id.sele_productwarehouse_tv);
		salesliset_unit = (TextView) findViewById(R.id.salesliset_unit);
		product_unit = (TextView) findViewById(R.id.product_unit);
		giving_unit = (TextView) findViewById(R.id.giving_unit);
		settlement_unit = (TextView) findViewById(R.id.settlement_unit);
		all_number_unit = (TextView) findViewById(R.id.all_number_unit);
		unitprice_unit = (TextView) findViewById(R.id.unitprice_unit);
		all_money = (TextView) findViewById(R.id.all_money);
		delivery_day_tv = (TextView) findViewById(R.id.delivery_day_tv);
		matspec = (TextView) findViewById(R.id.matspec);
		groupname = (TextView) findViewById(R.id.groupname);
		product_code = (EditText) findViewById(R.id.product_code);
		remark_tv = (EditText) findViewById(R.id.remark_tv);
		salesliset_number = (EditText) findViewById(R.id.salesliset_number);
		product_number = (EditText) findViewById(R.id.product_number);
		giving_number = (EditText) findViewById(R.id.giving_number);
		settlement_number = (EditText) findViewById(R.id.settlement_number);
		all_number = (EditText) findViewById(R.id.all_number);
		unitprice = (EditText) findViewById(R.id.unitprice);
		amount_of = (EditText) findViewById(R.id.amount_of);
		productcolor_layout = (LinearLayout) findViewById(R.id.productcolor_layout);
		productwarehouse_layout = (LinearLayout) findViewById(R.id.productwarehouse_layout);
		delivery_day_layout = (LinearLayout) findViewById(R.id.delivery_day_layout);
		if (orderProductBean != null) {
			setViewData();
		}
	}

	/**
	 * Each view is set only when its bean value passes StringUtils.isNoEmpty, so an empty value
	 * leaves the view's layout text in place.
	 */
	private void setViewData() {
		warehouseBean = new WarehouseInfoBean();
		colorBeanInfoBean = new ColorBeanInfoBean();
		productBeanInfo = new ProductBeanInfo();
		if (StringUtils.isNoEmpty(orderProductBean.getWareRId())) {
			warehouseBean.setRId(orderProductBean.getWareRId());
		}
		if (StringUtils.isNoEmpty(orderProductBean.getWareName())) {
			warehouseBean.setWareName(orderProductBean.getWareName());
			sele_productwarehouse_tv.setText(orderProductBean.getWareName());
		}
		// The colour, product id and unit fields are copied without the empty check that the text
		// views use.
		colorBeanInfoBean.setPropValue(orderProductBean.getMatProp1());
		productBeanInfo.setRId(orderProductBean.getMatRId());
		productBeanInfo.setSalUnitRId(orderProductBean.getSalUnitRId());
		productBeanInfo.setUnitRId(orderProductBean.getUnitRId());
		productBeanInfo.setUnit(orderProductBean.getUnit());
		productBeanInfo.setSalUnit(orderProductBean.getSalUnit());
		if (StringUtils.isNoEmpty(orderProductBean.getMatNo())) {
			sele_productcode_tv.setText(orderProductBean.getMatNo());
			productBeanInfo.setMatNo(orderProductBean.getMatNo());
		}
		if (StringUtils.isNoEmpty(orderProductBean.getMatName())) {
			product_name.setText(orderProductBean.getMatName());
			productBeanInfo.setMatName(orderProductBean.getMatName());
		}
		if (StringUtils.isNoEmpty(orderProductBean.getMatSpec())) {
			matspec.setText(orderProductBean.getMatSpec());
			productBeanInfo.setMatSpec(orderProductBean.getMatSpec());
		}
		if (StringUtils.isNoEmpty(orderProductBean.getGroupName())) {
			groupname.setText(orderProductBean.getGroupName());
			productBeanInfo.setGroupName(orderProductBean.getGroupName());
		}
		if (StringUtils.isNoEmpty(orderProductBean.getMatProp1())) {
			sele_productcolor_tv.setText(orderProductBean.getMatProp1());
		}
		// Must follow the code, name and colour steps above, since it reads those views' text to
		// build the summary.
		setProductViewData();
		if (StringUtils.isNoEmpty(orderProductBean.getWareName())) {
			sele_productwarehouse_tv.setText(orderProductBean.getWareName());
		}
		if (StringUtils.isNoEmpty(orderProductBean.getSalQty())) {
			salesliset_number.setText(orderProductBean.getSalQty());
		}
		if (StringUtils.isNoEmpty(orderProductBean.getQty())) {
			product_number.setText(orderProductBean.getQty());
		}
		if (StringUtils.isNoEmpty(orderProductBean.getFinFreeQty())) {
			giving_number.setText(orderProductBean.getFinFreeQty());
		}
		if (StringUtils.isNoEmpty(orderProductBean.getFinQty())) {
			settlement_number.setText(orderProductBean.getFinQty());
		}
		if (StringUtils.isNoEmpty(orderProductBean.getD1Qty())) {
			all_number.setText(orderProductBean.getD1Qty());
		}
		if (StringUtils.isNoEmpty(orderProductBean.getPrice())) {
			unitprice.setText(orderProductBean.getPrice());
		}
		if (StringUtils.isNoEmpty(orderProductBean.getDisctAmt())) {
			amount_of.setText(orderProductBean.getDisctAmt());
		}
		if (StringUtils.isNoEmpty(orderProductBean.getAmt())) {
			all_money.setText(orderProductBean.getAmt());
		}

		// Units come from productBeanInfo, which holds the bean's SalUnit and Unit copied above.
		if (StringUtils.isNoEmpty(productBeanInfo.getSalUnit())) {
			salesliset_unit.setText(productBeanInfo.getSalUnit());
		}
		if (StringUtils.isNoEmpty(productBeanInfo.getUnit())) {
			product_unit.setText(productBeanInfo.getUnit());
		}
		// The gift, settlement and price units use the fin unit when its id is present and the
		// base unit when it is not; e.g. with no id and a unit of kg, all three show kg and the
		// price label ends in /kg.
		if (StringUtils.isNoEmpty(orderProductBean.getFinUnitRId())) {
			giving_unit.setText(orderProductBean.getFinUnit());
			settlement_unit.setText(orderProductBean.getFinUnit());
			// The check is on the id but the name is shown, so an id with a null name makes the
			// label end in the word null, since string joining turns null into that text.
			unitprice_unit.setText("元/" + orderProductBean.getFinUnit());
		} else {
			giving_unit.setText(productBeanInfo.getUnit());
			settlement_unit.setText(productBeanInfo.getUnit());
			unitprice_unit.setText("元/" + productBeanInfo.getUnit());
		}
		// The date text is shown as the bean holds it, with no reformatting.
		if (StringUtils.isNoEmpty(orderProductBean.getDelDate())) {
			delivery_day_tv.setText(orderProductBean.getDelDate());
		}
		if (StringUtils.isNoEmpty(orderProductBean.getCustMatNo())) {
			product_code.setText(orderProductBean.getCustMatNo());
		}
		if (StringUtils.isNoEmpty(orderProductBean.getMemo())) {
			remark_tv.setText(orderProductBean.getMemo());
		}
	}

	/**
	 * The summary appears when any one of code, name or colour has text; the colour and code lines
	 * keep their labels even when their value is empty.
	 */
	private void setProductViewData() {
		if (StringUtils.isNoEmpty(sele_productcode_tv.getText().toString())
				|| StringUtils.isNoEmpty(product_name.getText().toString())
				|| StringUtils.isNoEmpty(sele_productcolor_tv.getText()
						.toString())) {
			product_dateils_layout.setVisibility(View.VISIBLE);
			product_names.setText(product_name.getText().toString());
			product_color.setText("颜色:"
					+ sele_productcolor_tv.getText().toString());
			product_coding.setText("产品编码:"
					+ sele_productcode_tv.getText().toString());
		} else {
			// With all three empty the whole summary block is hidden.
			product_dateils_layout.setVisibility(View.GONE);
		}
	}

}
