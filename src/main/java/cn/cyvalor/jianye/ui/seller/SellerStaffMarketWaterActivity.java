/*
 * Lists the daily sales entries of one staff member or customer described by the PieChatBean in
 * the intent, 10 per page. initUi splits the bean's time text into fromDate and endDate. It also
 * adds a header showing the name and period. getData asks for staff records when a staff id is
 * present and customer records otherwise. DataCallBack then passes the rows to setListData, which
 * replaces the rows on a refresh or appends them on load-more, guided by the shared
 * isPullRefleshing and isPullLoading flags.
 */
package cn.cyvalor.jianye.ui.seller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.PieChatBean;
import cn.cyvalor.jianye.model.StaffMarketBean;
import cn.cyvalor.jianye.ui.seller.adapter.StaffMarketWaterContentAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 員工销售流水
 * 
 */

public class SellerStaffMarketWaterActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView xListview;
	private ListViewAdapter listViewAdapter;
	/**
	 * Page number sent with each request. It is reset to 1 on refresh, raised before load-more,
	 * and lowered again when a load-more fails.
	 */
	private int page;
	private TextView name, timeperiod;
	private View headView;
	private PieChatBean pieChatBean;
	/**
	 * Both ends default to "", and that is what gets sent when the time text is missing or cannot
	 * be split into two parts.
	 */
	private String fromDate = "", endDate = "";
	/**
	 * Rows gathered across pages and shared with the adapter, so clears and appends in setListData
	 * show after setAdapter notifies.
	 */
	private ArrayList<StaffMarketBean.StaffListBean> list_Data;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_staffmarketwater);
		initUi();
		setData();
		// Attaches an empty adapter before the first refresh; getCount returns 0 for the null
		// list.
		setAdapter(null);
		xListview.autoRefresh();
	}

	private void initUi() {
		if (getIntent() != null) {
			pieChatBean = (PieChatBean) getIntent().getSerializableExtra("pieChatBean");
			if (pieChatBean != null) {
				if (StringUtils.isNoEmpty(pieChatBean.getTime())) {
					// Splits a range on "~", so "A~B" gives fromDate "A" and endDate "B". "A~"
					// splits into one part, so both ends stay "".
					if (pieChatBean.getTime().contains("~")) {
						String[] dates = pieChatBean.getTime().split("~");
						if (dates != null && dates.length >= 2) {
							fromDate = dates[0];
							endDate = dates[1];
						} 
					} else if (pieChatBean.getTime().contains("截止到")) {
						// Splits on "截止到". "A截止到B" gives "A" and "B". Text that starts with the
						// marker splits into "" and "B", which leaves fromDate empty.
						String[] dates = pieChatBean.getTime().split("截止到");
						if (dates != null && dates.length >= 2) {
							fromDate = dates[0];
							endDate = dates[1];
						} 
					} else {
						// A time with neither separator is used as both the start and the end
						// date.
						fromDate = pieChatBean.getTime();
						endDate = pieChatBean.getTime();
					}
				}
			}
		}

		if (pieChatBean != null && StringUtils.isNoEmpty(pieChatBean.getStaffRId())) {
			setTitle("员工销售流水", "", "", true, false, false);
		} else {
			setTitle("客户销售流水", "", "", true, false, false);
		}
		// The header holds the name and period views filled by setData. It is added here, before
		// setAdapter runs in onCreate.
		headView = View.inflate(context, R.layout.title_taffmarketwaters_layout, null);
		timeperiod = (TextView) headView.findViewById(R.id.timeperiod);
		name = (TextView) headView.findViewById(R.id.name);
		xListview = (XListView) findViewById(R.id.xListview);
		xListview.addHeaderView(headView);
		xListview.setXListViewListener(this);
		xListview.setPullLoadEnable(false);
		xListview.setPullRefreshEnable(true);
	}

	private void setData() {
		if (pieChatBean != null) {
			if (StringUtils.isNoEmpty(pieChatBean.getStaffName())) {
				name.setText(pieChatBean.getStaffName());
			}
			if (StringUtils.isNoEmpty(pieChatBean.getTime())) {
				timeperiod.setText("时间周期: " + pieChatBean.getTime());
			}
		}
	}

	private void getData() {
		// Without a bean no request is sent, so no callback will reset the flags and header; they
		// are reset here directly instead.
		if (pieChatBean == null) {
			isPullLoading = false;
			isPullRefleshing = false;
			xListview.TakeHeader();
			return;
		}
		if (StringUtils.isNoEmpty(pieChatBean.getStaffRId()) && StringUtils.isNoEmpty(pieChatBean.getStaffRId())) {
			// Staff records are requested by staff id; otherwise the customer endpoint is called
			// with the customer id. Both use the derived dates and a page size of 10.
			JXCApi.purSalBystaff(user.getMid(), user.getCompId(), pieChatBean.getStaffRId(), fromDate, endDate, page + "", "10", new DataCallBack());
		} else {
			JXCApi.byCust(user.getMid(), user.getCompId(), pieChatBean.getCustRId(), fromDate, endDate, page + "", "10", new DataCallBack());
		}

	}

	private void setAdapter(ArrayList<StaffMarketBean.StaffListBean> list) {
		if (listViewAdapter == null) {
			listViewAdapter = new ListViewAdapter(list);
			xListview.setAdapter(listViewAdapter);
		} else {
			listViewAdapter.setList_data(list);
		}
	}

	@Override
	public void onRefresh() {
		isPullRefleshing = true;
		xListview.setRefleahTime(0);
		page = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		isPullLoading = true;
		xListview.setRefleahTime(1);
		page++;
		getData();
	}

	public class ListViewAdapter extends BaseAdapter {
		private ArrayList<StaffMarketBean.StaffListBean> lists;

		public void setList_data(ArrayList<StaffMarketBean.StaffListBean> lists) {
			this.lists = lists;
			notifyDataSetChanged();
		}

		public ListViewAdapter(ArrayList<StaffMarketBean.StaffListBean> lists) {
			this.lists = lists;
		}

		@Override
		public int getCount() {
			return lists != null && lists.size() != 0 ? lists.size() : 0;
		}

		@Override
		public Object getItem(int positon) {
			return lists.get(positon);
		}

		@Override
		public long getItemId(int positon) {
			return positon;
		}

		@Override
		public View getView(int positon, View view, ViewGroup viewGroup) {
			// Inflates a new row on every call, so the nested entries added below never pile up on
			// a reused view.
			View views = View.inflate(context, R.layout.item_staffmarketwater_list_laout, null);
			TextView time_tv = (TextView) views.findViewById(R.id.time_tv);
			LinearLayout list_content_layout = (LinearLayout) views.findViewById(R.id.list_content_layout);
			StaffMarketBean.StaffListBean staffListBean = lists.get(positon);
			if (staffListBean != null) {
				if (StringUtils.isNoEmpty(staffListBean.getDay())) {
					time_tv.setText(staffListBean.getDay());
				} else {
					time_tv.setText("");
				}
				// Each day row gets its own StaffMarketWaterContentAdapter, which adds that day's
				// entries into list_content_layout.
				if (staffListBean.getDayList() != null && staffListBean.getDayList().size() > 0) {
					StaffMarketWaterContentAdapter ContentAdapter = new StaffMarketWaterContentAdapter(context, list_content_layout);
					ContentAdapter.addItems(staffListBean.getDayList());
				}
			}
			return views;
		}
	}

	class DataCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			if (content != null) {
				StaffMarketBean staffMarketBean = JsonUtils.getDatas(content, StaffMarketBean.class);
				if (staffMarketBean != null) {
					if (StringUtils.isNoEmpty(staffMarketBean.getRetCode())) {
						if (staffMarketBean.getRetCode().equals("0")) {
							if (staffMarketBean.getDatas() != null) {
								// The staff list is preferred over the customer list. When both
								// are empty, a "no data" message is shown and the current rows
								// stay as they are, even on a refresh.
								if (staffMarketBean.getDatas().getStaffList() != null && staffMarketBean.getDatas().getStaffList().size() > 0) {
									setListData(staffMarketBean.getDatas().getStaffList());
								} else if (staffMarketBean.getDatas().getCustList() != null && staffMarketBean.getDatas().getCustList().size() > 0) {
									setListData(staffMarketBean.getDatas().getCustList());
								} else {
									showToast("暂无数据");
								}
							} else {
								showToast("暂无数据");
							}
						} else {
							if (StringUtils.isNoEmpty(staffMarketBean.getMessage())) {
								showToast(staffMarketBean.getMessage());
							} else {
								showToast("数据异常，请稍后重试");
							}
						}
					}
				} else {
					// A body that cannot be parsed gets the generic retry message; a parsed body
					// without a return code shows nothing.
					showToast("数据异常，请稍后重试");
				}
			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			// Undoes the increment from onLoadMore so the same page is requested again next time.
			// A failed refresh leaves page at 1.
			if (isPullLoading && page > 1) {
				page--;
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Resets both indicators and flags whichever kind of request finished, so the next
			// pull starts from a clean state.
			xListview.setRefleahTime(0);
			xListview.setRefleahTime(1);
			isPullLoading = false;
			isPullRefleshing = false;
			xListview.TakeHeader();
		}
	}

	private void setListData(ArrayList<StaffMarketBean.StaffListBean> List) {
		// On a refresh the rows are emptied before the new page is appended. On the first response
		// the list is created instead, since there is nothing to clear yet.
		if (isPullRefleshing && list_Data != null) {
			list_Data.removeAll(list_Data);
		} else if (list_Data == null) {
			list_Data = new ArrayList<StaffMarketBean.StaffListBean>();
		}
		// Load-more turns on when at least 9 rows arrive. With 10 per page, a 10-row page enables
		// it and an 8-row page turns it off.
		if (List.size() >= 9) {
			xListview.setPullLoadEnable(true);
		} else {
			xListview.setPullLoadEnable(false);
		}
		list_Data.addAll(List);
		setAdapter(list_Data);
	}
}
