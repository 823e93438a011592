/*
 * Shows the stock batches of one material, with the ID and WareRId values read from the launching
 * intent. Creating the activity triggers a pull-refresh, which calls JXCApi.batchList with the
 * user's mid and those two values. DataCallBack parses the reply into InventoryDetailQueryBean and
 * fills the header texts for name, colour and prices. It then passes the batch rows to
 * ListAdapter. onFinish clears the inherited refresh flags after every response.
 */
package cn.cyvalor.jianye.ui.seller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.InventoryDetailQueryBean;
import cn.cyvalor.jianye.model.ProductstatisticsBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 库存批次查询页面
 * 
 *
 */
public class SellerInventoryDetailQueryActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView xlist_view;
	private ImageView toptitle_back_img;
	private ListAdapter listAdapter;
	private TextView matName_tv;
	private TextView color_tv;
	private TextView price_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventorydetailquery);
		initUi();
		initListener();
		// autoRefresh fires onRefresh through the listener set in initListener, so the first load
		// takes the same path as a manual pull.
		xlist_view.autoRefresh();
	}

	private void initUi() {
		xlist_view = (XListView) findViewById(R.id.xlist_view);
		toptitle_back_img = (ImageView) findViewById(R.id.toptitle_back_img);
		matName_tv = (TextView) findViewById(R.id.matName_tv);
		color_tv = (TextView) findViewById(R.id.color_tv);
		price_tv = (TextView) findViewById(R.id.price_tv);
	}

	private void initListener() {
		xlist_view.setXListViewListener(this);
		xlist_view.setPullRefreshEnable(true);
		// Loading more is turned off, which is why onLoadMore does nothing.
		xlist_view.setPullLoadEnable(false);

		toptitle_back_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.toptitle_back_img:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The adapter is created on the first result and attached to the list. Later results replace
	 * its data and trigger notifyDataSetChanged.
	 */
	private void setAdapter(ArrayList<ProductstatisticsBean> list) {
		if (listAdapter == null) {
			listAdapter = new ListAdapter(list);
			xlist_view.setAdapter(listAdapter);
		} else {
			listAdapter.setList_data(list);
		}
	}

	@Override
	public void onRefresh() {
		// isPullRefleshing comes from BaseActivity. DataCallBack reads it to decide whether to
		// clear list, and onFinish resets it.
		isPullRefleshing = true;
		xlist_view.setRefleahTime(0);
		getData();
	}

	@Override
	public void onLoadMore() {
	}

	private void getData() {
		// The extras are read on every refresh; if they are absent, null is passed to batchList.
		String ID = getIntent().getStringExtra("ID");
		String WareRId = getIntent().getStringExtra("WareRId");

		JXCApi.batchList(user.getMid(), ID, WareRId, new DataCallBack());
	}

	class ListAdapter extends BaseAdapter {
		private ArrayList<ProductstatisticsBean> list_data;

		public void setList_data(
				ArrayList<ProductstatisticsBean> list_data) {
			this.list_data = list_data;
			notifyDataSetChanged();
		}

		public ListAdapter(ArrayList<ProductstatisticsBean> list_data) {
			this.list_data = list_data;
		}

		@Override
		public int getCount() {
			// Both a null list and an empty list give zero rows, so getView is never asked for a
			// row from a null list.
			if (list_data != null && list_data.size() != 0) {
				return list_data.size();
			} else {
				return 0;
			}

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
			// Each row is built from the item layout. Its five text views get the batch number,
			// quantity, ENA quantity, memo and cabin, and a null or empty field shows as blank.
			View views = View.inflate(context,
					R.layout.item_inventorydetailquery_layout, null);
			TextView batch_tv = (TextView) views.findViewById(R.id.batch_tv);
			TextView count_tv = (TextView) views.findViewById(R.id.count_tv);
			TextView espect_tv = (TextView) views.findViewById(R.id.espect_tv);
			TextView memo_tv = (TextView) views.findViewById(R.id.memo_tv);
			TextView cabin_tv = (TextView) views.findViewById(R.id.cabin_tv);
			ProductstatisticsBean productstatisticsBean = list_data
					.get(position);
			if (productstatisticsBean != null) {
				if (StringUtils.isNoEmpty(productstatisticsBean.getMatBatchNo())) {
					batch_tv.setText(productstatisticsBean.getMatBatchNo());
				} else {
					batch_tv.setText("");
				}
				if (StringUtils.isNoEmpty(productstatisticsBean.getEQty())) {
					count_tv.setText(productstatisticsBean.getEQty());
				} else {
					count_tv.setText("");
				}
				if (StringUtils.isNoEmpty(productstatisticsBean.getENAQty())) {
					espect_tv.setText(productstatisticsBean.getENAQty());
				} else {
					espect_tv.setText("");
				}
				if (StringUtils.isNoEmpty(productstatisticsBean.getMemo())) {
					memo_tv.setText(productstatisticsBean.getMemo());
				} else {
					memo_tv.setText("");
				}
				if (StringUtils.isNoEmpty(productstatisticsBean.getCabinNo())) {
					cabin_tv.setText(productstatisticsBean.getCabinNo());
				} else {
					cabin_tv.setText("");
				}
			}
			return views;
		}

	}

	/**
	 * Copy of the batch rows from the latest response, kept alongside the adapter's list.
	 */
	private ArrayList<ProductstatisticsBean> list;

	class DataCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			if (content != null) {
				InventoryDetailQueryBean inventoryDetailQueryBean = JsonUtils
						.getDatas(content, InventoryDetailQueryBean.class);
				if (inventoryDetailQueryBean != null) {
					// A null retCode falls through every branch, so no toast or update appears.
					if (inventoryDetailQueryBean.getRetCode() != null) {
						if (inventoryDetailQueryBean.getRetCode().equals("0")) {
							if (inventoryDetailQueryBean.getDatas() != null) {
								if (inventoryDetailQueryBean.getDatas().getMatName() !=null) {
									matName_tv.setText(inventoryDetailQueryBean.getDatas().getMatName());
								}else{
									matName_tv.setText("");
								}
								
								if (inventoryDetailQueryBean.getDatas().getMatProp1()!=null) {
									color_tv.setText(inventoryDetailQueryBean.getDatas().getMatProp1());
								}else{
									color_tv.setText("");
								}
								// For example, a bigPrice of "12" and a null cutPrice give "大货价：12
								// 散剪价：    ". Each missing price keeps its label with blank space.
								String price = "";
								if (inventoryDetailQueryBean.getDatas().getBigPrice() != null) {
									price += "大货价："+inventoryDetailQueryBean.getDatas().getBigPrice()+"    ";
								}else{
									price+="大货价：   ";
								}
								if (inventoryDetailQueryBean.getDatas().getCutPrice() != null) {
									price += "散剪价："+inventoryDetailQueryBean.getDatas().getCutPrice()+"    ";
								}else{
									price+="散剪价：    ";
								}
								price_tv.setText(price);
								if (inventoryDetailQueryBean.getDatas()
										.getBatchList() != null) {
									ArrayList<ProductstatisticsBean> batchList = inventoryDetailQueryBean
											.getDatas().getBatchList();
									// A pull-refresh empties the existing list (or creates one if
									// none exists yet); any other response starts a new list.
									if (isPullRefleshing) {
										if (list != null) {
											list.removeAll(list);
										} else {
											list = new ArrayList<>();
										}
									}else{
										list = new ArrayList<>();
									}
									list.addAll(batchList);
									// If getBatchList is null, the header texts change but the
									// rows from the previous load stay on screen.
									setAdapter(batchList);
								}
							} else {
								showToast("暂无数据");
							}
						} else {
							if (inventoryDetailQueryBean.getMessage() != null) {
								showToast(inventoryDetailQueryBean.getMessage());
							} else {
								showToast("数据异常");
							}
						}
					}
				} else {
					// An unparseable body yields a null bean and a generic error toast; a null
					// content shows nothing.
					showToast("数据异常");
				}
			}

		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);

		}

		@Override
		public void onFinish() {
			super.onFinish();
			xlist_view.setRefleahTime(0);
			xlist_view.setRefleahTime(1);
			// Both flags are cleared after every response, success or failure, so the next pull is
			// treated as a fresh refresh.
			isPullLoading = false;
			isPullRefleshing = false;
			xlist_view.TakeHeader();
		};
	}

}
