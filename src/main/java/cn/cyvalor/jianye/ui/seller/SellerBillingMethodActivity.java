/*
 * Lets the seller pick a receipt method from a server list, optionally filtered by a search term,
 * and hands the choice back to the calling screen. Pull-to-refresh and load-more both go through
 * getData, which sends the current cust filter and page number. DataCallBack then merges the
 * response into the shared lists field and pushes it into ListViewAdapter. The isPullRefleshing
 * and isPullLoading flags, set before each request, tell the callback whether to replace rows or
 * keep them, and onFinish clears them. Tapping a row returns the chosen bean as the activity
 * result and closes the screen.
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
import cn.cyvalor.jianye.lib.view.xListView.XListView.IXListViewListener;
import cn.cyvalor.jianye.model.BillingMethodBean;
import cn.cyvalor.jianye.model.BillingMethodInfoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 卖家中心收款方式
 */
public class SellerBillingMethodActivity extends BaseActivity implements IXListViewListener {

	private XListView xListview; 
	private MyEditText new_search_et;
	/**
	 * 1-based page index sent to the server; reset to 1 on refresh, bumped on load-more, and
	 * rolled back if that load fails.
	 */
	private int page;
	private ListViewAdapter listViewAdapter;
	/**
	 * Rows shown so far; stays null until the first non-empty success, and the same instance is
	 * handed to the adapter on every update.
	 */
	private ArrayList<BillingMethodInfoBean> lists;
	/**
	 * Search filter sent with each request; null until the first editor action, then either the
	 * typed text or an empty string.
	 */
	private String cust;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_warehouse_layout);
		initView();
		initListener();
		xListview.autoRefresh();
		
	}

	private void initView() {
		setTitle("收款方式", "", "", true, false, false);
		xListview = (XListView) findViewById(R.id.xListview);
		new_search_et = (MyEditText) findViewById(R.id.new_search_et);
		// Installs an adapter over a null list so the list view has one before any data arrives;
		// getCount reports 0 for null.
		setAdapter(null);
	}
	
	private void initListener() {
		xListview.setXListViewListener(this);
		// Load-more starts off and is turned on only by a success that looks like a full page.
		xListview.setPullLoadEnable(false);
		xListview.setPullRefreshEnable(true);
		new_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// Any editor action, not only the search key, stores the box text as the filter; blank
			// text becomes "" so a cleared box sends an empty filter. Returning true consumes the
			// action.
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (StringUtils.isNoEmpty(v.getText().toString())) {
					cust = v.getText().toString();
				} else {
					cust = "";
				}
				xListview.autoRefresh();
				return true;
			}
		});
	}

	private void getData() {
		// Page size is fixed at 20; page and size are both sent as strings.
		JXCApi.salOrderrecMode(user.getMid(), user.getCompId(), cust, page + "", "20", new DataCallBack());
	}

	private void setAdapter(ArrayList<BillingMethodInfoBean> lists) {

		// The first call creates and attaches the adapter; later calls only swap its list and
		// notify, so the list view keeps the same adapter.
		if (listViewAdapter == null) {
			listViewAdapter = new ListViewAdapter(lists);
			xListview.setAdapter(listViewAdapter);
		} else {
			listViewAdapter.setList_data(lists);
		}

	}
	
	@Override
	public void onRefresh() {
		// Set before getData so the callback clears old rows instead of appending.
		isPullRefleshing = true;
		xListview.setRefleahTime(0);
		page = 1;
		getData();
	}
	
	@Override
	public void onLoadMore() {
		isPullLoading = true;
		xListview.setRefleahTime(1);
		// Advanced before the request; onFailure undoes it, e.g. a failed page 3 returns page to
		// 2, so the next pull asks for 3 again.
		page++;
		getData();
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
				BillingMethodBean data = JsonUtils.getDatas(content, BillingMethodBean.class);
				if (data != null && StringUtils.isNoEmpty(data.getRetCode())) {
					if (data.getRetCode().equals("0")) {
						if (data.getDatas() != null) {
							if (data.getDatas().getRecModeList() != null && data.getDatas().getRecModeList().size() > 0) {
								// A non-empty page is added here; an empty refresh result clears
								// the rows already shown below.
								if (lists == null)
									lists = new ArrayList<BillingMethodInfoBean>();
								
								//每次刷新的时候清空数据
								if (isPullRefleshing) 
									if (lists != null)
										lists.removeAll(lists);
								
								// Load-more turns on only when pageinfo is present and at least 10
								// rows came back: 12 rows enable it and 9 disable it, although
								// requests ask for 20.
								if (data.getPageinfo() != null && data.getDatas().getRecModeList().size() > 9) {
									xListview.setPullLoadEnable(true);
								} else {
									xListview.setPullLoadEnable(false);
								}
								
								lists.addAll(data.getDatas().getRecModeList());
								setAdapter(lists);
							} else if (isPullRefleshing && lists != null) {
								lists.removeAll(lists);
								xListview.setPullLoadEnable(false);
								setAdapter(lists);
							}
						} else {
							// A null datas block only shows a no-data toast and leaves the current
							// rows as they are.
							showToast("暂无数据");
						}
					} else {
						// Any retCode other than "0" shows the server message, or a generic retry
						// toast when the message is empty.
						if (StringUtils.isNoEmpty(data.getMessage())) {
							showToast(data.getMessage());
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
			// Only a failed load-more rolls back the page; a failed refresh keeps page at 1.
			if (isPullLoading && page > 1) {
				page--;
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Resets both refresh times, clears both mode flags so the next request starts
			// neutral, and closes the header.
			xListview.setRefleahTime(0);
			xListview.setRefleahTime(1);
			isPullLoading = false;
			isPullRefleshing = false;
			xListview.TakeHeader();
		}
	}

	public class ListViewAdapter extends BaseAdapter {


	        private  ArrayList<BillingMethodInfoBean> lists;
	        
			public void  setList_data( ArrayList<BillingMethodInfoBean>  lists){
			    this.lists=lists;
			    notifyDataSetChanged();
			}
			
			public  ListViewAdapter( ArrayList<BillingMethodInfoBean>  lists){
			    this.lists=lists;
			}
			@Override
			public int getCount() {

				// The null check covers the adapter that initView creates before any data arrives.
				if (lists == null || lists.size() == 0) {
					return 0;
				} else {
					return lists.size();
				}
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

				// A fresh row is inflated on every call and the recycled view is ignored, so
				// nothing carries over from another row.
				View views = View.inflate(context, R.layout.item_waarehouse_layout, null);
				LinearLayout customer_layout = (LinearLayout) views.findViewById(R.id.customer_layout);
				
				final TextView warehouse_name = (TextView) views.findViewById(R.id.warehouse_name);
				
				final BillingMethodInfoBean billingMethodInfoBean= lists.get(positon);
				if (billingMethodInfoBean != null && StringUtils.isNoEmpty(billingMethodInfoBean.getRecModeName())) {
					warehouse_name.setText(billingMethodInfoBean.getRecModeName());
				}
				
				customer_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.putExtra("billingMethodInfoBean", billingMethodInfoBean);
						// Hands the tapped bean back under the key billingMethodInfoBean with
						// result code 1913, which the caller must match when it reads the result,
						// then closes this screen.
						setResult(1913, intent);
						finish();
					}
				});

				return views;
			}
		}

}
