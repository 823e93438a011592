/*
 * Draws a staff member's daily sales bills into a LinearLayout. addItems clears the layout and
 * inflates one row per DayListBean. Each row shows the bill number, customer, product, sales
 * amount and discount amount under fixed Chinese labels.
 */
package cn.cyvalor.jianye.ui.seller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.StaffMarketBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class StaffMarketWaterContentAdapter {

	private LinearLayout layout;
	private Context context;

	public StaffMarketWaterContentAdapter(Context context, LinearLayout layouts) {
		this.context = context;
		this.layout = layouts;
	}

	public void addItems(ArrayList<StaffMarketBean.DayListBean> list_data) {
		if (layout != null) {
			// Clearing first means a null or empty list leaves the container empty.
			layout.removeAllViews();
		}
		if (list_data != null && list_data.size() > 0) {

			for (int i = 0; i < list_data.size(); i++) {
				View v = View.inflate(context,
						R.layout.item_staffmarketwater_content_layout, null);
				v.setTag("" + i);
				initItemview(v, list_data.get(i), i);
				layout.addView(v);
			}
		}
	}

	private void initItemview(View layout, StaffMarketBean.DayListBean bean, int position) {
		// A null bean leaves its freshly inflated row showing the layout's default text.
		if (layout != null && bean !=null) {

			TextView salesticket_tv, user_name, product_name, sales_money, discount_money;

			salesticket_tv = (TextView) layout.findViewById(R.id.salesticket_tv);
			user_name = (TextView) layout.findViewById(R.id.user_name);
			product_name = (TextView) layout.findViewById(R.id.product_name);
			sales_money = (TextView) layout.findViewById(R.id.sales_money);
			discount_money = (TextView) layout.findViewById(R.id.discount_money);


			// A missing value keeps its label with nothing after it, except the customer, whose
			// view is hidden entirely.
			if(StringUtils.isNoEmpty(bean.getBillNo())){
				salesticket_tv.setText("销售单号: "+bean.getBillNo());
			}else {
				salesticket_tv.setText("销售单号: ");
			}
			if(StringUtils.isNoEmpty(bean.getCustomer())){
				user_name.setText("客户: "+bean.getCustomer());
			}else {
				// The hidden state needs no reset because every row is inflated anew and never
				// reused.
				user_name.setVisibility(View.GONE);
			}
			if(StringUtils.isNoEmpty(bean.getProduct())){
				product_name.setText("销售产品: "+bean.getProduct());
			}else {
				product_name.setText("销售产品: ");
			}
			if(StringUtils.isNoEmpty(bean.getTotalMoney())){
				// Amounts are printed as received after the ￥ sign, with no number formatting.
				sales_money.setText("销售额: ￥"+bean.getTotalMoney());
			}else {
				sales_money.setText("销售额: ￥");
			}
			if(StringUtils.isNoEmpty(bean.getTotalDiscountMoney())){
				discount_money.setText("折扣额: ￥"+bean.getTotalDiscountMoney());
			}else {
				discount_money.setText("折扣额: ￥");
			}

		}
	}

}
