/*
 * Builds the product rows of an order into a LinearLayout in one of two modes chosen at
 * construction. With isTag false, each row is a SwipeLayout whose content opens an editing screen
 * for a result and whose right-hand view deletes the product. With isTag true, rows are plain,
 * hide the swipe image and open a read-only detail screen. addItems rebuilds the rows from the
 * list it is given. getList_data returns the last non-empty list it kept.
 */
package cn.cyvalor.jianye.ui.seller.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.SwipeLayout;
import cn.cyvalor.jianye.model.OrderProductBean;
import cn.cyvalor.jianye.ui.seller.SellerOrderProductDetailActivity;
import cn.cyvalor.jianye.ui.seller.SellingProductsActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SwipeLayoutAdapter {

	private LinearLayout layouts;
	private Activity context;
	private boolean isTag = false;

	private ArrayList<OrderProductBean> list_data;

	public LinearLayout getLayouts() {
		return layouts;
	}

	public ArrayList<OrderProductBean> getList_data() {
		return list_data;
	}

	public SwipeLayoutAdapter(Activity context, LinearLayout layouts,
							  boolean isTag) {
		this.context = context;
		this.layouts = layouts;
		this.isTag = isTag;
	}

	public void addItems(ArrayList<OrderProductBean> list_data) {
		if (layouts != null) {
			layouts.removeAllViews();
		}
		if (list_data != null && list_data.size() > 0) {
			// The list is kept only when non-empty; a later null or empty call clears the rows but
			// leaves the earlier reference here.
			this.list_data = list_data;
			for (int i = 0; i < list_data.size(); i++) {
				View v;
				if (isTag == false) {
					v = View.inflate(context, R.layout.swipelayout_layout, null);
					initItemview(v, list_data.get(i), i);
				} else {
					v = View.inflate(context, R.layout.content_swipe, null);
					initItemviews(v, list_data.get(i), i);
				}
				v.setTag("" + i);

				layouts.addView(v);
			}
		}
	}

	private void initItemview(View layout, final OrderProductBean bean, final int position) {
		if (layout != null) {
			SwipeLayout swipeLayout = (SwipeLayout) layout.findViewById(R.id.swipe);
			// The content and right views are inflated separately and handed to the SwipeLayout at
			// the end of this method.
			View content = View.inflate(context, R.layout.content_swipe, null);
			View right = View.inflate(context, R.layout.right_swipe, null);

			RelativeLayout swipe_relative_layout = (RelativeLayout) content.findViewById(R.id.swipe_relative_layout);

			TextView product_name, product_number, product_money, tv_right;

			product_name = (TextView) content.findViewById(R.id.product_name);
			product_number = (TextView) content.findViewById(R.id.product_number);
			product_money = (TextView) content.findViewById(R.id.product_money);

			tv_right = (TextView) right.findViewById(R.id.tv_right);

			if (bean != null) {
				if (StringUtils.isNoEmpty(bean.getMatName())) {
					product_name.setText(bean.getMatName());
				} else {
					product_name.setText("");
				}

				// With a price, the second line reads MatProp1, spaces, then ￥price*quantity and
				// unit, for example "A     ￥12*3kg"; without a price only MatProp1 is shown.
				if (StringUtils.isNoEmpty(bean.getPrice())) {

					if (StringUtils.isNoEmpty(bean.getMatProp1())) {
						product_number.setText(bean.getMatProp1() + "     ￥"+bean.getPrice() + "*" +bean.getFinQty()+bean.getFinUnit());
					}else{
						product_number.setText("￥" + bean.getPrice() + "*" +bean.getFinQty()+bean.getFinUnit());
					}

				} else {
					if(StringUtils.isNoEmpty(bean.getMatProp1())){
						product_number.setText(bean.getMatProp1());

					}else{
						product_number.setText("");
					}
				}

				if (StringUtils.isNoEmpty(bean.getAmt())) {
					product_money.setText("￥" + bean.getAmt());
				} else {
					product_money.setText("");
				}

			}

			swipe_relative_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, SellingProductsActivity.class);
					// The row index is stored in the bean before it is passed as an extra, and the
					// editing screen is started for a result with request code 1915.
					bean.setPosition(position);
					intent.putExtra("orderProductBean", bean);
					context.startActivityForResult(intent, 1915);
				}
			});

			// 删除
			tv_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Deletion removes the item from the shared list and then rebuilds all rows,
					// so every click handler captures its new index; without the rebuild, later
					// rows would still hold their old positions.
					list_data.remove(position);
					addItems(list_data);
				}
			});

			swipeLayout.setRightView(right);
			swipeLayout.setContentView(content);
		}
	}

	private void initItemviews(View layout, final OrderProductBean bean, final int position) {
		if (layout != null) {

			TextView product_name, product_number, product_money;
			ImageView image_swipe;

			image_swipe =  (ImageView) layout.findViewById(R.id.image_swipe);

			product_name = (TextView) layout.findViewById(R.id.product_name);
			product_number = (TextView) layout.findViewById(R.id.product_number);
			product_money = (TextView) layout.findViewById(R.id.product_money);

			// Rows in this mode are not placed in a SwipeLayout, and the swipe image is hidden.
			image_swipe.setVisibility(View.GONE);


			if (bean != null) {
				if (StringUtils.isNoEmpty(bean.getMatName())) {
					product_name.setText(bean.getMatName());
				} else {
					product_name.setText("");
				}

				if (StringUtils.isNoEmpty(bean.getPrice())) {

					if (StringUtils.isNoEmpty(bean.getMatProp1())) {
						product_number.setText(bean.getMatProp1() + "    ￥" + bean.getPrice()+"*"+bean.getFinQty()+bean.getFinUnit());
					}else{
						// Unlike the swipe mode, this case has no ￥ sign, so price "12", quantity
						// "3" and unit "kg" give "12*3kg".
						product_number.setText(bean.getPrice()+"*"+bean.getFinQty()+bean.getFinUnit());
					}
				} else {
					if(StringUtils.isNoEmpty(bean.getMatProp1())){
						product_number.setText(bean.getMatProp1());
					}else{
						product_number.setText("");
					}
				}
				if (StringUtils.isNoEmpty(bean.getAmt())) {
					product_money.setText("￥" + bean.getAmt());
				} else {
					product_money.setText("");
				}

				// The click handler is set only for a non-null bean and opens the detail screen
				// with a plain startActivity, so no result comes back.
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, SellerOrderProductDetailActivity.class);
						bean.setPosition(position);
						intent.putExtra("orderProductBean", bean);
						context.startActivity(intent);
					}
				});
			}

		}
	}

}
