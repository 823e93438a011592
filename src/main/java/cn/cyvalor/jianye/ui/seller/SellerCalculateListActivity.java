/*
 * Lists a seller's "划算" deal activities ten per page, with pull-to-refresh, load-more, an
 * empty-state panel and an add button. onRefresh and onLoadMore set a mode flag and the page,
 * initData requests that page, and sellActiveListsCallBack merges the result into activeLists,
 * which ListAdapter holds by reference. Static listeners registered on the add and edit screens
 * call onRefresh after those succeed, so the list reloads from page 1. Tapping a row opens
 * SellerAddCalculateActivity with that row's bean; the add button opens it with no extras.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ActivityApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.lib.view.xListView.XListView.IXListViewListener;
import cn.cyvalor.jianye.model.SellerCalculateListBean;
import cn.cyvalor.jianye.model.SellerCalculateListBean.SellerCalculateListInfoBean;
import cn.cyvalor.jianye.ui.seller.SellerAddCalculateActivity.AddActivityListenern;
import cn.cyvalor.jianye.ui.seller.SellerEditCalculateActivity.EditRefreshActivityListenern;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SellerCalculateListActivity extends BaseActivity implements IXListViewListener {

	private XListView xListview;
	private ListAdapter listAdapter;
	/**
	 * 1-based page index: set to 1 on refresh, bumped on load-more, and rolled back when a
	 * load-more fails.
	 */
	private int page;
	/**
	 * Created in onCreate before the adapter and never reassigned, so the adapter's unguarded size
	 * calls always see a list.
	 */
	private ArrayList<SellerCalculateListInfoBean> activeLists;
	private Button add_activity_button;
	private LinearLayout empty_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_calculatelist);
		initView();
		initListener();
		activeLists = new ArrayList<SellerCalculateListInfoBean>();
		setAdapter(activeLists);
		xListview.autoRefresh();
	}

	private void initView() {
		setTitle("划算活动", "", "", true, false, false);
		xListview = (XListView) findViewById(R.id.xListview);
		empty_layout= (LinearLayout) findViewById(R.id.empty_layout);
		add_activity_button= (Button) findViewById(R.id.add_activity_button);
	}

	private void initListener() {
		xListview.setXListViewListener(this);
		xListview.setPullRefreshEnable(true);
		xListview.setPullLoadEnable(false);
		// The button's clicks go to this activity's onClick override below.
		add_activity_button.setOnClickListener(this);
		// After an add, this does a full reload from page 1. The refresh flag makes
		// the callback replace the rows instead of appending.
		SellerAddCalculateActivity.setOnAddActivityListenern(new AddActivityListenern() {
			
			@Override
			public void onAddSucces() {
				onRefresh();
			}
		});
		// An edit reloads the list the same way an add does.
		SellerEditCalculateActivity.setOnEditRefreshActivityListenern(new EditRefreshActivityListenern() {
			
			@Override
			public void onSucces() {
				onRefresh();
			}
		});
	}

	private void initData() {
		// The page size of 10 matches the threshold that turns load-more on in the callback.
		ActivityApi.sellActiveLists(user.getMid(), "10", page + "", new sellActiveListsCallBack());
	}

	@Override
	public void onClick(View v) {
		// Base class handling runs first; only the add button is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_activity_button:
			Intent intent=new Intent(context,SellerAddCalculateActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	private void setAdapter(ArrayList<SellerCalculateListInfoBean> activeLists2) {
		if (listAdapter == null) {
			listAdapter = new ListAdapter(activeLists2);
			xListview.setAdapter(listAdapter);
		} else {
			listAdapter.setList_data(activeLists2);
		}

	}

	@Override
	public void onRefresh() {
		// Set before the request so a successful response clears the existing rows before
		// appending.
		isPullRefleshing = true;
		xListview.setRefleahTime(0);
		page = 1;
		initData();

	}

	@Override
	public void onLoadMore() {
		isPullLoading = true;
		xListview.setRefleahTime(1);
		// Advanced before the request; e.g. a failed fetch of page 3 returns page to 2.
		page++;
		initData();
	}

	class sellActiveListsCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			if (content != null) {
				SellerCalculateListBean data=JsonUtils.getData(content, SellerCalculateListBean.class);
				if (data!= null) {
					if (data.getRetCode().equals("0")) {
						// With rows, the list is shown, old rows are cleared on refresh, this page
						// is appended and the adapter is updated.
						if (data.getActiveLists()!=null&&data.getActiveLists().size()>0) {
							empty_layout.setVisibility(View.GONE);
							xListview.setVisibility(View.VISIBLE);
							if (isPullRefleshing)
								if (activeLists != null && activeLists.size() > 0) {
									activeLists.removeAll(activeLists);
								}
							activeLists.addAll(data.getActiveLists());
							// A full page of 10 turns load-more on. A shorter page turns it off.
							if (data.getActiveLists().size()>=10) {
								xListview.setPullLoadEnable(true);
							} else {
								xListview.setPullLoadEnable(false);
							}
							setAdapter(activeLists);
						}else if (isPullLoading && !activeLists.isEmpty()) {
							xListview.setPullLoadEnable(false);
						}else {
							empty_layout.setVisibility(View.VISIBLE);
							xListview.setVisibility(View.GONE);
						}
					}else if (data.getRetCode().equals("9000")) {
						empty_layout.setVisibility(View.VISIBLE);
						xListview.setVisibility(View.GONE);
					}
					else {
						if(data.getMessage()!=null)
						showToast(data.getMessage());
						else {
							showToast("操作异常，请稍后重试");
						}
					}
				} else {
					// Content that parses to no bean gets the same generic toast.
					showToast("操作异常，请稍后重试");
				}
			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			showToast("网络异常");
			// The toast appears for any failure, but only a failed load-more rewinds page.
			if (isPullLoading && page > 1) {
				page--;
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Resets both refresh times, clears both mode flags and closes the header.
			xListview.setRefleahTime(0);
			xListview.setRefleahTime(1);
			isPullLoading = false;
			isPullRefleshing = false;
			xListview.TakeHeader();
		}
	}

	class ListAdapter extends BaseAdapter {
		private ArrayList<SellerCalculateListInfoBean> list_data;
		/**
		 * Default text colors of the status label, captured from the first row bound, so a
		 * recycled row that showed red can go back to normal for an active deal.
		 */
		private ColorStateList statusColors;

		public ListAdapter(ArrayList<SellerCalculateListInfoBean> list_data) {
			this.list_data = list_data;
		}

		public void setList_data(ArrayList<SellerCalculateListInfoBean> list_data) {
			this.list_data = list_data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list_data.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so most fields below get an explicit empty value when data is
			// missing, which clears text left by the previous row.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_calculatelist_layout, null);
			}
			View line_view = AbViewHolder.get(convertView, R.id.line_view);
			View line_view_bottom = AbViewHolder.get(convertView, R.id.line_view_bottom);
			LinearLayout item_layout = AbViewHolder.get(convertView, R.id.item_layout);
			TextView activity_name = AbViewHolder.get(convertView, R.id.activity_name);
			TextView activity_statuc = AbViewHolder.get(convertView, R.id.activity_statuc);
			if (statusColors == null) {
				statusColors = activity_statuc.getTextColors();
			}
			ImageView activity_image = AbViewHolder.get(convertView, R.id.activity_image);
			TextView activitytime_tv = AbViewHolder.get(convertView, R.id.activitytime_tv);
			TextView activty_number = AbViewHolder.get(convertView, R.id.activty_number);
			TextView activty_discount = AbViewHolder.get(convertView, R.id.activty_discount);
			final SellerCalculateListInfoBean Bean= list_data.get(position);
			if (Bean != null) {
				if (StringUtils.isNoEmpty(Bean.getActName())) {
					activity_name.setText(Bean.getActName());	
				}else {
					activity_name.setText("");	
				}
				if (StringUtils.isNoEmpty(Bean.getStatus())) {
					// Status "1" (in progress) uses the default color; "-1" (ended) and "0" (not
					// started) both show in red.
					if (Bean.getStatus().equals("1")) {
						activity_statuc.setText("活动进行中");
						activity_statuc.setTextColor(statusColors);
					}else if (Bean.getStatus().equals("-1")) {
						activity_statuc.setText("活动已结束");
						activity_statuc.setTextColor(getResources().getColor(R.color.red));
					}
					else if (Bean.getStatus().equals("0")) {
						activity_statuc.setText("活动未开始");
						activity_statuc.setTextColor(getResources().getColor(R.color.red));
					}
					
				}else {
					activity_statuc.setText("");	
				}
				if (StringUtils.isNoEmpty(Bean.getPoster())) {
					ImageLoaderInitial(Bean.getPoster(), activity_image);
				} else {
					// Clears the image so a recycled row does not keep another deal's poster.
					activity_image.setImageDrawable(null);
				}
				// Start and end times are joined only when both are present.
				if (StringUtils.isNoEmpty(Bean.getStartTime())&&StringUtils.isNoEmpty(Bean.getEndTime())) {
					activitytime_tv.setText(Bean.getStartTime()+"  至  "+Bean.getEndTime());
				}else {
					activitytime_tv.setText("");
				}
				if (StringUtils.isNoEmpty(Bean.getGoodsCount())) {
					activty_number.setText(Bean.getGoodsCount()+"个");
				}else {
					activty_number.setText("");
				}
				if (StringUtils.isNoEmpty(Bean.getDiscount())) {
					activty_discount.setText(Bean.getDiscount()+"折");
				}else {
					activty_discount.setText("");
				}
			}
			// The top divider is hidden on the first row, and the bottom divider shows only on the
			// last row of a list with two or more rows: with 3 rows only position 2 gets it, and
			// with 1 row no row does.
			if (position == 0) {
				line_view.setVisibility(View.GONE);
			} else {
				line_view.setVisibility(View.VISIBLE);
			}
			if (list_data.size() > 1) {
				if (position == list_data.size() - 1) {
					line_view_bottom.setVisibility(View.VISIBLE);
				} else {
					line_view_bottom.setVisibility(View.GONE);
				}
			} else {
				line_view_bottom.setVisibility(View.GONE);
			}
			// A new listener is set on each bind, so the captured Bean and position always match
			// the row now shown.
			item_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,SellerAddCalculateActivity.class);
					// Stores the row index in the bean before it is sent as the Bean extra to
					// SellerAddCalculateActivity.
					Bean.setPosition(position);
					intent.putExtra("Bean", Bean);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

}
