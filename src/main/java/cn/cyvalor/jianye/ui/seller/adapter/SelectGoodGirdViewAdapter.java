/*
 * Binds seller goods into grid cells for a selection screen. getView inflates a cell on first use
 * and sizes it from the screen width. It then fills in the name, stock status, price label and two
 * overlay images from the SellerGoodBean at that position. The constructor keeps the list
 * reference as given, so later changes to that list show once the adapter is notified. Each cell's
 * chosen state comes from the bean's isIfChoice flag, so whatever toggles selection must update
 * the bean.
 */
package cn.cyvalor.jianye.ui.seller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.SellerGoodBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 选择商品GridView适配器
 *
 */
public class SelectGoodGirdViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SellerGoodBean> arrayList;
	private AbDisplayMetrics display;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private CustomDialog beFriends;
	private String friendId; // 好友ID
	View beFriendView;

	public SelectGoodGirdViewAdapter(Context context,
			ArrayList<SellerGoodBean> arrayList,
			ImageLoader imageLoader,
			DisplayImageOptions options,
			String friendId) {
		super();
		this.context = context;
		this.imageLoader = imageLoader;
		this.options = options;
		this.arrayList = arrayList;
		this.friendId = friendId;
		// Screen metrics are read once here, and every cell size computed in getView uses this
		// snapshot.
		display = XBuApplication.getXbuClientApplication().getDisplayMetrics();
	}

	@Override
	public int getCount() {
		// Reports zero for a null or empty list, so the host view asks for no cells in either
		// case.
		return arrayList != null && arrayList.size() > 0 ? arrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Sizing runs only when a new cell is inflated; recycled cells keep the size they got
			// here.
			convertView = View.inflate(context,
					R.layout.item_shopgood_gridview, null);
//			改变item大小的方法
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(display.displayWidth - AbViewUtil.dip2px(context, 10)) / 2, 
					(display.displayWidth - AbViewUtil.dip2px(context, 15)) / 2);
			// Width is half the screen less 10 dip and height is half less 15 dip, so cells are
			// slightly wider than tall; on a 1080 px screen where dip2px gives 30 and 45, integer
			// division yields 525 by 517 px.
			FrameLayout shopgood_layout = AbViewHolder.get(convertView,
					R.id.shopgood_layout);
			shopgood_layout.setPadding(2, 2, 2, 2);
			shopgood_layout.setLayoutParams(params);
		}
		
		TextView item_content, item_status, big_good,ispublic;
		ImageView huang_kuang_right,hs_flag;
		
		item_content = (TextView) AbViewHolder.get(convertView,
				R.id.item_content);
		item_status = (TextView) AbViewHolder.get(convertView, R.id.item_status);
		big_good = (TextView) AbViewHolder.get(convertView, R.id.big_good);
		ispublic = (TextView) AbViewHolder.get(convertView, R.id.ispublic);
		huang_kuang_right = (ImageView) AbViewHolder.get(convertView, R.id.huang_kuang_right);
		hs_flag= (ImageView) AbViewHolder.get(convertView, R.id.hs_flag);

		SellerGoodBean sellerGoodBean = arrayList.get(position);	// 取出对象

		if (sellerGoodBean != null) {
			
			// Only the first picture URL is shown, and no image is requested when the picture list
			// is null or empty.
			if (sellerGoodBean.getLitpic() != null
					&& sellerGoodBean.getLitpic().size() > 0) {
				ImageView img_good = AbViewHolder.get(convertView,
						R.id.img_good);
				XBuApplication.getXbuClientApplication().ImageLoaderInitial(
						sellerGoodBean.getLitpic().get(0), img_good);
			}
			item_content.setText(sellerGoodBean.getGoods_name());
			// Status "1" shows 现货 (in stock), any other non-empty value shows 定制 (custom), and
			// null or empty falls back to 现货.
			if (sellerGoodBean.getGoods_status() != null
					&& !sellerGoodBean.getGoods_status().equals("")) {
				if (sellerGoodBean.getGoods_status().equals("1")) {
					item_status.setText("现货");
				} else {
					item_status.setText("定制");
				}
			} else {
				item_status.setText("现货");
			}
			// Price text is shown exactly as given; only null switches to the 价格面议 (price
			// negotiable) label, so an empty string shows blank.
			if (sellerGoodBean.getPrice_units() != null ) {
				big_good.setText(sellerGoodBean.getPrice_units());
			}else{
				big_good.setText("价格面议");
			}
			
			// Both branches set visibility because convertView may be a recycled cell that still
			// shows the previous item's state.
			if (sellerGoodBean.isIfChoice()) {
				huang_kuang_right.setVisibility(View.VISIBLE);
			}else{
				huang_kuang_right.setVisibility(View.GONE);
			}
			// The hs_flag image shows only when isActive is exactly "1"; null, empty or any other
			// value hides it.
			if (StringUtils.isNoEmpty(sellerGoodBean.getIsActive())) {
				if (sellerGoodBean.getIsActive().equals("1")) {
					hs_flag.setVisibility(View.VISIBLE);
				}else{
					hs_flag.setVisibility(View.GONE);
				}
			}else{
				hs_flag.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

}
