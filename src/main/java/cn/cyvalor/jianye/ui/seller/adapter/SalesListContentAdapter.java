/*
 * Fills a caller-supplied LinearLayout with one inflated row per sales order instead of acting as
 * an Android list adapter. addItems clears the layout, then for each order inflates a row, tags it
 * with its index, binds it through initItemview and appends it, so the rows appear in list order.
 * Binding writes the customer, bill number, product, amount and a coloured status label. It also
 * makes the row open SalesOrderDetailActivity with that order's bill id.
 */
package cn.cyvalor.jianye.ui.seller.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.SalesListBean;
import cn.cyvalor.jianye.ui.seller.SalesOrderDetailActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SalesListContentAdapter {

	private Context context;
	private LinearLayout layout;
	public SalesListContentAdapter (Context context,LinearLayout layout) {
		this.context = context;
		this.layout = layout;
	}

	public void addItems (final ArrayList<SalesListBean.dayListBean> list_data) {
		if (this.layout != null) {
			// Clearing first means each call replaces the earlier rows instead of adding to them;
			// a null or empty list leaves the layout empty.
			this.layout.removeAllViews();
		}
		if (list_data != null && list_data.size() > 0) {
			for (int i = 0; i < list_data.size(); i++) {
				final View v = View.inflate(context, R.layout.item_saleslist_content_layout, null);
				// The tag is the row index as a string, so the first row is tagged "0".
				v.setTag(""+i);
				initItemview(v, list_data.get(i), i);
				layout.addView(v);
			}
		}
	}

	/**
	 * The layout parameter is the inflated row and hides the field of the same name, so views are
	 * looked up inside the row.
	 */
	private void initItemview(final View layout,final SalesListBean.dayListBean bean, final int position) {
		if (layout != null) {
			LinearLayout item_layout = (LinearLayout) layout.findViewById(R.id.item_layout);
			TextView user_name = (TextView) layout.findViewById(R.id.user_name);  //姓名
			TextView phone_tv = (TextView) layout.findViewById(R.id.phone_tv);  //单据号
			TextView status_tv = (TextView) layout.findViewById(R.id.status_tv); //订单状态
			TextView number_tv = (TextView) layout.findViewById(R.id.number_tv); //商品
			TextView order_money = (TextView) layout.findViewById(R.id.order_money); //总金额
			if (bean != null) {
				if (StringUtils.isNoEmpty(bean.getCustName())) {
					user_name.setText(bean.getCustName());
				}else{
					user_name.setText("");
				}
				if (StringUtils.isNoEmpty(bean.getBillNo())) {
					phone_tv.setText(bean.getBillNo());
				}else{
					phone_tv.setText("");
				}
				if (StringUtils.isNoEmpty(bean.getProduct())) {
					number_tv.setText(bean.getProduct());
				}else{
					number_tv.setText("");
				}
				// An empty amount shows 0元; otherwise the amount is followed by 元.
				if (StringUtils.isNoEmpty(bean.getAmt())) {
					order_money.setText(bean.getAmt()+"元");
				}else{
					order_money.setText("0元");
				}
				// Maps state codes to labels and background colours: 1 and 5 get master_blue, 8
				// and 82 get buyer_login_bg, 0 and 83 get red, and 81 gets seller_background. An
				// unlisted code is shown as its raw text on master_blue.
				if (StringUtils.isNoEmpty(bean.getDataState())) {
					String state = bean.getDataState();
					int colorValue =context.getResources().getColor(R.color.master_blue);
					if(state.equals("1")){
						state = "未提交";
						colorValue =context.getResources().getColor(R.color.master_blue);
					}else if(state.equals("5")){
						state = "未审核";
						colorValue =context.getResources().getColor(R.color.master_blue);
					}else if(state.equals("8")){
						state = "已审核";
						colorValue =context.getResources().getColor(R.color.buyer_login_bg);
					}else if(state.equals("0")){
						state = "作废";
						colorValue =context.getResources().getColor(R.color.red);
					}else if(state.equals("81")){
						state = "已配货";
				        colorValue =context.getResources().getColor(R.color.seller_background);
					}else if(state.equals("82")){
						state = "已出货";
				        colorValue =context.getResources().getColor(R.color.buyer_login_bg);
					}else if(state.equals("83")){
						state = "退货";
				        colorValue =context.getResources().getColor(R.color.red);
					}
					
					status_tv.setText(state);
					status_tv.setBackgroundColor(colorValue);
				}else{
					// An empty state hides the status label entirely.
					status_tv.setVisibility(View.GONE);
					status_tv.setText("");
					
				}
				// The listener captures this row's bean, so the bill id sent always belongs to the
				// tapped row.
				item_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, SalesOrderDetailActivity.class);
						intent.putExtra("billId", bean.getBillId());
						context.startActivity(intent);
					}
				});
			}
		}
	}
}
