/*
 * Shows a paged list of settlement groups from the server, filtered by the search box text, and
 * hands the tapped group back to the calling screen. onRefresh and onLoadMore set page and the
 * shared isPullRefleshing or isPullLoading flag, then call getData. DataCallBack reads those flags
 * to decide whether to replace or append rows in lists. onFinish clears both flags once the
 * request ends.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.SettlementGroupBean;
import cn.cyvalor.jianye.model.SettlementGroupInfoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 结算组界面
 * 
 */
public class SellerSettlementGroupActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView xListview;
	/**
	 * Page number sent to the server, starting at 1. Refresh resets it, load-more raises it before
	 * the request, and onFailure lowers it again for a failed load-more.
	 */
	private int page;
	private ListViewAdapter listViewAdapter;
	private MyEditText new_search_et;
	/**
	 * Search filter sent with every request; it stays null until the search box fires its first
	 * editor action, and after that it is never null.
	 */
	private String cust;
	/**
	 * Rows gathered across pages. The same instance is handed to the adapter, so the in-place
	 * clears and appends in DataCallBack appear once setAdapter notifies.
	 */
	private ArrayList<SettlementGroupInfoBean> lists;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_warehouse_layout);
		initView();
		initListener();
		xListview.autoRefresh();

	}

	private void initView() {
		setTitle("收款方式", "", "", true, false, false);
		xListview = (XListView) findViewById(R.id.xListview);
		new_search_et = (MyEditText) findViewById(R.id.new_search_et);
		// Creates the adapter with no data, so getCount returns 0 until the first response
		// arrives.
		setAdapter(null);
	}

	private void initListener() {
		xListview.setXListViewListener(this);
		// Load-more stays off until a response holds enough rows to suggest another page.
		xListview.setPullLoadEnable(false);
		xListview.setPullRefreshEnable(true);
		// Any editor action on the search box replaces the filter and restarts from page 1; an
		// empty box becomes "" so the server gets no filter text.
		new_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (StringUtils.isNoEmpty(v.getText().toString())) {
					cust = v.getText().toString();
				} else {
					cust = "";
				}
				xListview.autoRefresh();
				// Returning true consumes the action so the keyboard does not handle it further.
				return true;
			}
		});
	}

	private void getData() {
		// Requests page `page` with 20 rows per page; both numbers go to the server as strings.
		JXCApi.salOrderfinGroup(user.getMid(), user.getCompId(), cust, page + "", "20", new DataCallBack());

	}

	/**
	 * The first call creates and attaches the adapter; later calls only swap its list and redraw.
	 */
	private void setAdapter(ArrayList<SettlementGroupInfoBean> list) {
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
		private ArrayList<SettlementGroupInfoBean> lists;

		public void setList_data(ArrayList<SettlementGroupInfoBean> lists) {
			this.lists = lists;
			notifyDataSetChanged();
		}

		public ListViewAdapter(ArrayList<SettlementGroupInfoBean> lists) {
			this.lists = lists;
		}

		@Override
		public int getCount() {
			// Tolerates a null list so the adapter can exist before any data has loaded.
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
			// Inflates a fresh row on every call without reusing the recycled view, so no earlier
			// row's state can carry over.
			View views = View.inflate(context, R.layout.item_waarehouse_layout, null);
			LinearLayout	customer_layout = (LinearLayout) views.findViewById(R.id.customer_layout);
			TextView warehouse_name = (TextView) views.findViewById(R.id.warehouse_name);

			// The captured bean is the one returned when this row is tapped.
			final SettlementGroupInfoBean settlementGroupInfoBean = lists.get(positon);
			if (settlementGroupInfoBean != null) {
				if (StringUtils.isNoEmpty(settlementGroupInfoBean.getGroupName())) {
					warehouse_name.setText(settlementGroupInfoBean.getGroupName());
				}
			}
			customer_layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent intent=new Intent();
					intent.putExtra("settlementGroupInfoBean", settlementGroupInfoBean);
					// Returns the chosen group to the caller under result code 1914 with the extra
					// key "settlementGroupInfoBean", then closes this screen.
					setResult(1914, intent);
					finish();
				}
			});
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
				SettlementGroupBean settlementGroupBean = JsonUtils.getDatas(content, SettlementGroupBean.class);
				// Does nothing when the body cannot be parsed or has no return code; only "0"
				// counts as success.
				if (settlementGroupBean != null && StringUtils.isNoEmpty(settlementGroupBean.getRetCode())) {
					if (settlementGroupBean.getRetCode().equals("0")) {
						if (settlementGroupBean.getDatas() != null) {
							// A missing or empty group list clears the shown rows on refresh,
							// leaves them on load-more, and shows no message.
							if (settlementGroupBean.getDatas().getFinGroupList() != null && settlementGroupBean.getDatas().getFinGroupList().size() > 0) {
								if (lists == null) {
									lists = new ArrayList<SettlementGroupInfoBean>();
								}
								// On a refresh the old rows are removed before appending, so page
								// 1 replaces them instead of being added below them.
								if (isPullRefleshing && lists != null) {
									lists.removeAll(lists);
								}
								// Load-more is enabled only when page info is present and more
								// than 9 rows came back. With the page size of 20, a full 20-row
								// page enables it and a 9-row page turns it off.
								if (settlementGroupBean.getPageinfo() != null && settlementGroupBean.getDatas().getFinGroupList().size() > 9) {
									xListview.setPullLoadEnable(true);
								} else {
									xListview.setPullLoadEnable(false);
								}
								lists.addAll(settlementGroupBean.getDatas().getFinGroupList());
								setAdapter(lists);
							} else if (isPullRefleshing && lists != null) {
								lists.clear();
								xListview.setPullLoadEnable(false);
								setAdapter(lists);
							}
						} else {
							// A success code without a data block shows "no data" and leaves the
							// current rows untouched.
							showToast("暂无数据");
						}
					} else {
						// Shows the server's message for a failure code, or a generic retry
						// message if it gave none.
						if (StringUtils.isNoEmpty(settlementGroupBean.getMessage())) {
							showToast(settlementGroupBean.getMessage());
						} else {
							showToast("数据异常，请稍后重试");
						}
					}
				}
			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			// Undoes the increment from onLoadMore so the next pull asks for the same page again.
			// For example, a failed request for page 3 sets page back to 2. A failed refresh
			// leaves page at 1.
			if (isPullLoading && page > 1) {
				page--;
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Resets both the refresh and load-more indicators and clears both flags, whichever
			// kind of request just ended.
			xListview.setRefleahTime(0);
			xListview.setRefleahTime(1);
			isPullLoading = false;
			isPullRefleshing = false;
			xListview.TakeHeader();
		}
	}
}
