/*
 * Shows a list of at most two prices, the cut price and the bulk price, and returns the tapped
 * price string to the caller. With a ColorRId extra the prices come from JXCApi.SalPrice, where
 * the DataCallBack handler fills the shared lists and pull-to-refresh repeats the request. Without
 * one, both prices come from the priceInfoBean extra. ListViewAdapter labels rows by position, and
 * a tap ends the activity with result code PRICESCODE.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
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
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.ColorToPriceBean;
import cn.cyvalor.jianye.model.PriceInfoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SellerSelePriceActivity extends BaseActivity implements XListView.IXListViewListener {
	/**
	 * Result code sent back with the chosen price.
	 */
	private int PRICESCODE = 1233;
	private int page;
	private ListViewAdapter listViewAdapter;
	private XListView xListview;
	private ArrayList<String> lists;
	private PriceInfoBean priceInfoBean;
	private String ColorRId = "";
	private LinearLayout seacherbar_layout;
	private MyEditText new_search_et;
	private String cust;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_salesgroup_layout);
		initView();
		initListener();
	}

	private void initView() {
		setTitle("价格列表", "", "", true, false, false);
		seacherbar_layout = (LinearLayout) findViewById(R.id.seacherbar_layout);
		xListview = (XListView) findViewById(R.id.xListview);
		new_search_et = (MyEditText) findViewById(R.id.new_search_et);
		seacherbar_layout.setVisibility(View.GONE);
		// Installs an empty adapter at once; getCount treats a null list as zero rows.
		setAdapter(null);
		if (getIntent() != null) {
			priceInfoBean = (PriceInfoBean) getIntent().getSerializableExtra(
					"priceInfoBean");
			ColorRId = getIntent().getStringExtra("ColorRId");
		}
		lists = new ArrayList<String>();
		// With no ColorRId the price order, cut price then bulk price, must match the labels used
		// in getView.
		if (StringUtils.isNoEmpty(ColorRId)) {
			getData();
		} else {
			lists.add(priceInfoBean.getCutPrice());

			lists.add(priceInfoBean.getBigPrice());

			setAdapter(lists);
		}
	}

	private void initListener() {
		xListview.setXListViewListener(this);
		xListview.setPullLoadEnable(false);
		// Pull-to-refresh is offered only when there is a ColorRId to fetch again; load-more stays
		// off.
		xListview.setPullRefreshEnable(StringUtils.isNoEmpty(ColorRId));
	}

	private void getData() {
		JXCApi.SalPrice(user.getMid(), ColorRId, new DataCallBack());
	}

	private void setAdapter(ArrayList<String> list) {
		if (listViewAdapter == null) {
			listViewAdapter = new ListViewAdapter(list);
			xListview.setAdapter(listViewAdapter);
		} else {
			listViewAdapter.setList_data(list);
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
			// Only retCode "0" fills the list; other codes show the server message or a generic
			// error, and a null or code-less response changes nothing.
			if (content != null) {
				ColorToPriceBean colorToPriceBean = JsonUtils.getDatas(content,
						ColorToPriceBean.class);
				if (colorToPriceBean != null
						&& StringUtils
								.isNoEmpty(colorToPriceBean.getRetCode())) {
					if (colorToPriceBean.getRetCode().equals("0")) {
						if (colorToPriceBean.getDatas() != null) {
							if (colorToPriceBean.getDatas() != null
									&& colorToPriceBean.getDatas().size() > 0) {
								// Clears the list in place; the adapter holds this same list, so
								// setAdapter only has to notify it.
								lists.removeAll(lists);
								lists.add(colorToPriceBean
										.getDatas().get(0).getPrice());

								// A second item, when present, becomes the bulk-price row; any
								// further items are ignored.
								if (colorToPriceBean.getDatas().size() > 1) {
									lists.add(colorToPriceBean
											.getDatas().get(1).getPrice());
								}

								setAdapter(lists);
							} else {
								// An empty datas list clears the rows before the toast.
								lists.removeAll(lists);
								setAdapter(lists);
								showToast("暂无数据");
							}
						} else {
							showToast("暂无数据");
						}
					} else {
						if (StringUtils.isNoEmpty(colorToPriceBean
								.getMessage())) {
							showToast(colorToPriceBean.getMessage());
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
			showToast("数据异常，请稍后重试");
		}

		@Override
		public void onFinish() {
			// Runs after both success and failure, so the pull flags are reset and the header
			// closes either way.
			super.onFinish();
			xListview.setRefleahTime(0);
			xListview.setRefleahTime(1);
			isPullLoading = false;
			isPullRefleshing = false;
			xListview.TakeHeader();
		}
	}

	public class ListViewAdapter extends BaseAdapter {
		// 数据源
		private ArrayList<String> lists;

		public void setList_data(ArrayList<String> lists) {
			this.lists = lists;
			notifyDataSetChanged();
		}

		public ListViewAdapter(ArrayList<String> lists) {
			this.lists = lists;
		}

		@Override
		public int getCount() {

			// Returns zero for the initial null list.
			return (lists == null || lists.size() == 0) ? 0 : lists.size();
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
			View views = View.inflate(context,
					R.layout.item_waarehouse_layout, null);
			final LinearLayout customer_layout = (LinearLayout) views
					.findViewById(R.id.customer_layout);

			TextView warehouse_name = (TextView) views
					.findViewById(R.id.warehouse_name);
			final String pricename = lists.get(positon);
			// Position 0 is labelled as the cut price and every later position as the bulk price.
			if (positon==0) {
				warehouse_name.setText("散剪价: "+ pricename);
			} else {
				warehouse_name.setText("大货价: "+ pricename);
			}

			customer_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.putExtra("pricename", pricename);
					// The selected price text goes back under PRICESCODE and the screen closes.
					setResult(PRICESCODE, intent);
					finish();
				}
			});
			return views;
		}
	}

	@Override
	public void onRefresh() {
		isPullRefleshing=true;
		xListview.setRefleahTime(0);
		getData();
	}

	@Override
	public void onLoadMore() {
		isPullLoading=true;
		xListview.setRefleahTime(1);
		// Only counts pages; getData does not send page, and load-more is disabled in
		// initListener.
		page++;
	}
}
