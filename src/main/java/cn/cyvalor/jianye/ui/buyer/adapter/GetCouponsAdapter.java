/*
 * Lists a seller's coupons, each row showing the amount with a "元" suffix, a description, a
 * validity range and a claim button. Claiming requires login. A logged-in user calls
 * bonus.getCoupon with their mid and the coupon's type id, and CouponsBack toasts the server's
 * message. Otherwise the user sees a toast and the login screen opens with Login 3.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvalor.jianye.api.bonus;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.SellerShopDateInfo;
import cn.cyvalor.jianye.model.XBMessgeBean;
import cn.cyvalor.jianye.ui.pub.NewLoginActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class GetCouponsAdapter extends BaseAdapter {
	private ArrayList<SellerShopDateInfo.CouponList> couponsData;
	private Context context;
	public GetCouponsAdapter(Context context,
			ArrayList<SellerShopDateInfo.CouponList> couponsData) {
		this.couponsData = couponsData;	
		this.context = context;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// No null check, so the list passed to the constructor must not be null.
		return couponsData.size();
	}

	@Override
	public Object getItem(int position) {
		return couponsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) 
		{
			convertView = View.inflate(context, R.layout.item_coupons, null);
		}	
		TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
		TextView tv_conditions = (TextView) convertView.findViewById(R.id.tv_conditions);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tv_get = (TextView) convertView.findViewById(R.id.tv_get);
		
		// Set on every bind so that the captured position matches the coupon this recycled row now
		// shows.
		tv_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				if(XBuApplication.getXbuClientApplication().isLogin())
				{
					// Each tap sends a new request with its own CouponsBack; repeated taps are not
					// blocked here.
					bonus.getCoupon(
						XBuApplication.getXbuClientApplication().userBean.getMid(), 
						couponsData.get(position).getTypeId(), 
						new CouponsBack());
				}
				else
				{
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, NewLoginActivity.class);
					intent.putExtra("Login", 3);
					context.startActivity(intent);	
				}
			}
		});
		
		// Cleared first so a recycled row does not keep an earlier coupon's values when this
		// coupon's fields are empty.
		tv_money.setText("");
		tv_conditions.setText("");
		tv_time.setText("");
		if(StringUtils.isNoEmpty(couponsData.get(position).getMoney()))
		{
			tv_money.setText(couponsData.get(position).getMoney() + "元");
		}
		if(StringUtils.isNoEmpty(couponsData.get(position).getDesc()))
		{
			tv_conditions.setText(couponsData.get(position).getDesc());
		}
		if(StringUtils.isNoEmpty(couponsData.get(position).getStartTime()))
		{
			// Shown only when a start time exists; the end time is appended as is, so a missing
			// end time leaves the range open-ended in the text.
			tv_time.setText("使用期限 "+couponsData.get(position).getStartTime()+"-"+couponsData.get(position).getEndTime());			
		}
		
		return convertView;
	}

	class CouponsBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// The response body is parsed into XBMessgeBean and its message is toasted, so the
			// server decides the wording for both a claimed coupon and a refusal that arrives as a
			// successful response.
			super.onSuccess(statusCode, content);
			
			Toast.makeText(context,
					JsonUtils.getData(content, XBMessgeBean.class).getMessage(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
