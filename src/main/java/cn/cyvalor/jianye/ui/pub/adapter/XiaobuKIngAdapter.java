/*
 * Fills a two-column grid of ServiceListsBean services, each cell showing a picture, an
 * open-status badge, a title, a cost and a value. Cell and picture sizes are recomputed from the
 * application's display width on each bind. The badge and cost colors switch on the current user's
 * type. setServiceLists swaps the backing list and calls notifyDataSetChanged so the grid redraws
 * from the new data, while child views are fetched with AbViewHolder.get from a reused or newly
 * inflated convertView.
 */
package cn.cyvalor.jianye.ui.pub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.ServiceListsBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class XiaobuKIngAdapter extends BaseAdapter {

	private ArrayList<ServiceListsBean> serviceLists;
	private LayoutInflater inflater;
	private Context context;
	private AbDisplayMetrics display;

	public XiaobuKIngAdapter(Context context,
			ArrayList<ServiceListsBean> serviceLists, LayoutInflater inflater) {
		this.serviceLists = serviceLists;
		this.inflater = inflater;
		this.context = context;
		// Metrics are read once, and every cell size below uses this snapshot.
		display = XBuApplication.getXbuClientApplication().getDisplayMetrics();
	}

	public void setServiceLists(ArrayList<ServiceListsBean> serviceLists) {
		this.serviceLists = serviceLists;
		// Without this call the grid would keep its old count and views after the list reference
		// changes.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return serviceLists.size();
	}

	@Override
	public Object getItem(int position) {
		return serviceLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_xiaobuking_layout,
					null);
		}
		// Half the display width minus dip2px(1) wide, and display width over 1.7 truncated to int
		// tall; on a 1080-pixel display with dip2px returning 3, that is 1077 / 2 = 538 by 635.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(display.displayWidth - AbViewUtil.dip2px(context, 1)) / 2,
				(int) (display.displayWidth / 1.7));

		LinearLayout xiaobuking_item_layout = AbViewHolder.get(convertView,
				R.id.xiaobuking_item_layout);
		xiaobuking_item_layout.setLayoutParams(params);

		ImageView xiaobuking_imageview = AbViewHolder.get(convertView,
				R.id.xiaobuking_imageview);

		// The picture spans the cell width and is three quarters of the cell-height value; in the
		// same example 1080 / 1.7 * 0.75 truncates to 476 pixels.
		RelativeLayout.LayoutParams imageview_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (display.displayWidth / 1.7 * 0.75));
		xiaobuking_imageview.setLayoutParams(imageview_params);

		TextView open_status = AbViewHolder.get(convertView, R.id.open_status);
		TextView server_title = AbViewHolder
				.get(convertView, R.id.server_title);
		TextView costMoney = AbViewHolder.get(convertView, R.id.costMoney);
		TextView valueMoney = AbViewHolder.get(convertView, R.id.valueMoney);

		ServiceListsBean serviceListsBean = serviceLists.get(position);
		if (serviceListsBean != null) {

			// 设置图片

			if (StringUtils.isNoEmpty(serviceListsBean.getPic())) {
				// With no picture URL, no load is started, and the view's image is cleared.
				XBuApplication.getXbuClientApplication().ImageLoaderInitial(
						serviceListsBean.getPic(), xiaobuking_imageview);
			} else {
				xiaobuking_imageview.setImageDrawable(null);
			}

			// User type "1" gets buyer_login_bg for both the badge background and the cost text,
			// and every other type gets seller_background; getUser_2 and its user type must be
			// non-null here.
			if (XBuApplication.getXbuClientApplication().getUser_2().getUserType().equals("1")) {
				open_status.setBackgroundColor(context.getResources().getColor(R.color.buyer_login_bg));
				costMoney.setTextColor(context.getResources().getColor(R.color.buyer_login_bg));
			}else{
				open_status.setBackgroundColor(context.getResources().getColor(R.color.seller_background));
				costMoney.setTextColor(context.getResources().getColor(R.color.seller_background));
			}
			// 判断是否显示图标
			if (StringUtils.isNoEmpty(serviceListsBean.getStatus())
					&& serviceListsBean.getStatus().equals("1")) {
				// The badge shows only when StringUtils.isNoEmpty accepts the status and it equals
				// "1"; any other status hides it.
				open_status.setVisibility(View.VISIBLE);
			} else {
				open_status.setVisibility(View.GONE);
			}
			// 设置标题

			if (StringUtils.isNoEmpty(serviceListsBean.getTitle())) {
				server_title.setText(serviceListsBean.getTitle());
			} else {
				// Each text field is set in both branches, empty when the bean's value fails
				// isNoEmpty, so a recycled cell never shows text left over from another service.
				server_title.setText("");

			}

			// 设置金额
			if (StringUtils.isNoEmpty(serviceListsBean.getCostMoney())) {
				costMoney.setText(serviceListsBean.getCostMoney());
			} else {
				costMoney.setText("");
			}
			// 设置价值
			if (StringUtils.isNoEmpty(serviceListsBean.getValueMoney())) {
				// Only the value gets a label prefix; for example, a value of 99 displays as
				// 价值:￥99.
				valueMoney.setText("价值:￥" + serviceListsBean.getValueMoney());
			} else {
				valueMoney.setText("");
			}

		}

		return convertView;

	}

}
