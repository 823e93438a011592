/*
 * Lists currencies page by page from JXCApi.salCustCurr, asking for 20 rows per page, with
 * pull-to-refresh, load-more and a search box. Tapping a row returns that currency to the caller
 * with result code 1114. onRefresh and onLoadMore set the inherited isPullRefleshing or
 * isPullLoading flag and the page, then getData sends the request. DataCallBack merges the reply
 * into lists and hands it to the adapter, and onFinish clears both flags after every response.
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
import cn.cyvalor.jianye.model.CurrencyBean;
import cn.cyvalor.jianye.model.CurrencyInfoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 *<br/>类描述:币种列表
 */
public class SellerCurrencyActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView xListview;
	private ListViewAdapter listViewAdapter;
	private ArrayList<CurrencyInfoBean> lists;
	private MyEditText new_search_et;
	/**
	 * One-based page number: onRefresh resets it to 1, onLoadMore advances it, and a failed
	 * load-more steps it back.
	 */
	private int page;
	/**
	 * Null until the first search action; after that it holds the typed text, or an empty string
	 * when the box is cleared.
	 */
	private String cust; // 搜索关键字
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_salesgroup_layout);
		initView();
		initListener();
		xListview.autoRefresh();
	}

	private void initView() {
		setTitle("币种列表", "", "", true, false,false);
		xListview = (XListView) findViewById(R.id.xListview);
		new_search_et = (MyEditText) findViewById(R.id.new_search_et);
		// The adapter starts with a null list, so getCount reports 0 until data arrives.
		setAdapter(null);
	}

	private void initListener() {
		xListview.setXListViewListener(this);
		xListview.setPullLoadEnable(false);
		xListview.setPullRefreshEnable(true);
		
				new_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action, even on an empty box, stores the new keyword and restarts the
				// list through autoRefresh.
				if (StringUtils.isNoEmpty(v.getText().toString())){
					cust = v.getText().toString();
				}else{
					cust = "";
				}
				xListview.autoRefresh();
				return true;
			}
		});
		
	}

	private void getData() {
		JXCApi.salCustCurr(user.getMid(), user.getCompId(),cust, page + "", "20" , new DataCallBack());
	}

	private void setAdapter(ArrayList<CurrencyInfoBean> list) {
		if (listViewAdapter == null) {
			listViewAdapter = new ListViewAdapter(list);
			xListview.setAdapter(listViewAdapter);
		} else {
			listViewAdapter.setList_data(list);
		}

	}

	/**
	 * After the first reply the adapter holds the same list object the activity fills, so
	 * setList_data mostly serves to trigger a redraw.
	 */
	public class ListViewAdapter extends BaseAdapter {
		private ArrayList<CurrencyInfoBean> lists;

		public void setList_data(ArrayList<CurrencyInfoBean> lists) {
			this.lists = lists;
			notifyDataSetChanged();
		}

		public ListViewAdapter(ArrayList<CurrencyInfoBean> lists) {
			this.lists = lists;
		}

		public int getCount() {
			return (lists != null && lists.size() != 0) ? lists.size() : 0;
		}

		public Object getItem(int positon) {
			return lists.get(positon);
		}

		public long getItemId(int positon) {
			return positon;
		}

		/**
		 * Inflates a new row on every call rather than reusing convertView. A row with no name
		 * keeps the layout's default text but still returns its currency when tapped.
		 */
		public View getView(int positon, View convertView, ViewGroup viewGroup) {
			convertView = View.inflate(context, R.layout.item_waarehouse_layout, null);

			LinearLayout customer_layout = (LinearLayout) convertView.findViewById(R.id.customer_layout);
			TextView warehouse_name = (TextView) convertView.findViewById(R.id.warehouse_name);
			final CurrencyInfoBean currencyInfoBean = lists.get(positon);

			if (currencyInfoBean != null && StringUtils.isNoEmpty(currencyInfoBean.getCurrName())) {
				warehouse_name.setText(currencyInfoBean.getCurrName());
			}
			
			customer_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("currencyInfoBean", currencyInfoBean);
					setResult(1114, intent);
					finish();
				}
			});
			return convertView;
		}
	}

	class DataCallBack extends AsyncHttpResponseHandler {
		public void onStart() {
			super.onStart();
		}

		public void onSuccess(String content) {
			super.onSuccess(content);
			if (content != null) {
				CurrencyBean currencyBean = JsonUtils.getDatas(content, CurrencyBean.class);

				if (currencyBean != null && StringUtils.isNoEmpty(currencyBean.getRetCode())) {
					if (currencyBean.getRetCode().equals("0")) { // 成功
						if (currencyBean.getDatas() != null) {

							// An empty refresh clears the rows; an empty load-more changes nothing. No toast is shown.
							// "暂无数据" appears only when datas is null.
							if (currencyBean.getDatas().getCurrList() != null && currencyBean.getDatas().getCurrList().size() > 0) {
								if (lists == null) {
									lists = new ArrayList<CurrencyInfoBean>();
								}

								// A refresh drops the old rows before the new page is added, while
								// a load-more appends to them.
								if (isPullRefleshing) {
									if (lists != null) {
										lists.removeAll(lists);
									}
								}

								// Load-more is offered when page info is present and the page
								// holds at least ten entries; a full page of 20 enables it, and a
								// page of 9 turns it off.
								if (currencyBean.getPageinfo() != null && currencyBean.getDatas().getCurrList().size() > 9) {
									xListview.setPullLoadEnable(true);
								} else {
									xListview.setPullLoadEnable(false);
								}
								lists.addAll(currencyBean.getDatas().getCurrList());
								setAdapter(lists);
							} else if (isPullRefleshing && lists != null) {
								lists.clear();
								xListview.setPullLoadEnable(false);
								setAdapter(lists);
							}
						} else {
							showToast("暂无数据");
						}
					} else {
						if (StringUtils.isNoEmpty(currencyBean.getMessage())) {
							showToast(currencyBean.getMessage());
						} else {
							showToast("数据异常，请稍后重试");
						}
					}
				}

			}
		}

		public void onFailure(Throwable error) {
			super.onFailure(error);
			// Only a failed load-more rolls the page back, so the next load-more asks for the same
			// page again; page 1 is never decremented.
			if (isPullLoading && page > 1) {
				page--;
			}
		}

		public void onFinish() {
			super.onFinish();
			xListview.setRefleahTime(0);
			xListview.setRefleahTime(1);
			// Both flags are cleared after success and failure alike, so a reply counts as a
			// refresh or load-more only when a new gesture has set its flag.
			isPullLoading = false;
			isPullRefleshing = false;
			xListview.TakeHeader();
		}
	}


	public void onRefresh() {
		isPullRefleshing = true;
		xListview.setRefleahTime(0);
		page = 1;
		getData();
	}

	public void onLoadMore() {
		isPullLoading = true;
		xListview.setRefleahTime(1);
		page++;
		getData();
	}


}
