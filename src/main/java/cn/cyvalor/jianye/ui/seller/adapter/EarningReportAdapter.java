package cn.cyvalor.jianye.ui.seller.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.PieChatBean;
import cn.cyvalor.jianye.ui.seller.SellerDepartmentStatisticsActivity;
import cn.cyvalor.jianye.ui.seller.SellerStaffMarketStatisticsActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class EarningReportAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PieChatBean> list_data;
	/**
	 * True selects staff rows and false selects department rows. The flag decides both the name
	 * text and which screen a tap opens.
	 */
	private boolean Tag;

	public void setListData(ArrayList<PieChatBean> list_data) {
		this.list_data = list_data;
		notifyDataSetChanged();
	}

	public EarningReportAdapter(Context context,
			ArrayList<PieChatBean> list_data, boolean Tag) {
		this.context = context;
		this.list_data = list_data;
		this.Tag = Tag;
	}

	@Override
	public int getCount() {
		// This is null-safe, so an adapter built with a null list shows nothing; getItem and
		// getView still index list_data directly.
		return (list_data == null || list_data.size() == 0) ? 0 : list_data
				.size();
	}

	@Override
	public Object getItem(int position) {
		return list_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		// The recycled view argument is ignored, so every call inflates and binds a brand-new row.
		View views = View.inflate(context, R.layout.item_earningreport_layout,
				null);

		RelativeLayout earning_layout = (RelativeLayout) views
				.findViewById(R.id.earning_layout);
		TextView name = (TextView) views.findViewById(R.id.name);
		TextView sales_quantity_tv = (TextView) views
				.findViewById(R.id.sales_quantity_tv);
		TextView sales_money_tv = (TextView) views
				.findViewById(R.id.sales_money_tv);
		TextView position_tv = (TextView) views.findViewById(R.id.position_tv);

		final PieChatBean pieChatBean = list_data.get(position);
		if (pieChatBean != null) {
			if (Tag) { // 员工
				if (StringUtils.isNoEmpty(pieChatBean.getStaffName())) {
					name.setText(pieChatBean.getStaffName());
				} else {
					name.setText("");
				}
			} else {
				if (StringUtils.isNoEmpty(pieChatBean.getDepartName())) {
					// Department rows append the share, so the name Sales with percentage 25
					// displays as Sales(25%).
					name.setText(pieChatBean.getDepartName()+"("+pieChatBean.getPercentage()+"%)");
				} else {
					name.setText("");
				}

			}
			// An empty order count falls back to showing 0 rather than leaving the label blank;
			// the sales amount below does the same.
			if (StringUtils.isNoEmpty(pieChatBean.getOrderCount())) {
				sales_quantity_tv.setText("销售笔数： "
						+ pieChatBean.getOrderCount());
			} else {
				sales_quantity_tv.setText("销售笔数：" + "0");
			}
			if (StringUtils.isNoEmpty(pieChatBean.getTotalMoney())) {
				sales_money_tv
						.setText("销售额： ￥" + pieChatBean.getTotalMoney());
			} else {
				sales_money_tv.setText("销售额： 0");
			}
			// The rank is the position plus one, so the first row shows 1.
			position_tv.setText("" + (position + 1));

			earning_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent;
					if (Tag) { // 员工
						intent = new Intent(context,
								SellerStaffMarketStatisticsActivity.class);
					} else {// 部门
						intent = new Intent(context,
								SellerDepartmentStatisticsActivity.class);
					}
					intent.putExtra("pieChatBean", pieChatBean);
					context.startActivity(intent);
				}
			});
		}
		return views;
	}
}
