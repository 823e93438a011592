/*
 * Shows the seller's own published products as a pull-to-refresh list, paged through
 * MyPublishListApi.getSellList. Loading starts in onResume, not onCreate, with page reset to 1 and
 * the list cleared; footer load increments page, and each SellerPublishListCallBack keeps the page
 * it was created for. The activity's list is shared with the adapter, which renders name, date,
 * price and a buyer-message count, and an empty layout shows while there are no rows. Tapping a
 * row opens SellerPublishDetail with that product's goods_id, and the top button and the optional
 * dialog lead to SellerPublishGoods.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

public class SellerMyPublish extends BaseActivity implements OnHeaderRefreshListener, OnFooterLoadListener {
	private AbPullToRefreshView mAbPullToRefreshView = null;
	ListView lv;
	int page = 1;
	private ArrayList<GoodBean> list;
	private myAdapter adapter;
	private AbHttpUtils httpUtil;
	/**
	 * Holds only the most recently appended page; the rows themselves live in list.
	 */
	private ArrayList<GoodBean> newlist;
	private final String TAG = "SellerMyPublish";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_buyer_mypublish);
		setTopTiltle("我的产品");
		httpUtil = app.getHttpUtil();
		hideBackBt();
		initView();

	}

	private void initView() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		lv = (ListView) findViewById(R.id.lv_search_result);
		list = new ArrayList<GoodBean>();
		adapter = new myAdapter(list);
		lv.setAdapter(adapter);
		// The ListView shows this layout whenever the adapter count is zero, including right after
		// a refresh clears the list.
		LinearLayout emptyView = (LinearLayout) findViewById(R.id.mycollection_emptyview);
		findViewById(R.id.topaibu_iv).setOnClickListener(this);
		lv.setEmptyView(emptyView);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoodBean good = list.get(position);
				// Concatenating with "" makes goods_id a String, so the detail screen receives a
				// string extra.
				String goods_id = good.getGoods_id() + "";
				Intent intent = new Intent(SellerMyPublish.this, SellerPublishDetail.class);
				intent.putExtra("goods_id", goods_id);
				startActivity(intent);
			}
		});
		// The continue-or-stay dialog appears only when the launching intent sets showdialog to
		// true, and both of its buttons are handled in onClick.
		if (getIntent().getBooleanExtra("showdialog", false)) {
			View mDialogView = inflater.inflate(R.layout.dialog_continue_publish, null);
			TextView tv1 = (TextView) mDialogView.findViewById(R.id.dialog_continuepublis_iv);
			tv1.setOnClickListener(this);
			TextView tv2 = (TextView) mDialogView.findViewById(R.id.dialog_stay_iv);
			tv2.setOnClickListener(this);
			AbDialogUtil.showDialog(mDialogView, Gravity.CENTER_VERTICAL);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The top button falls through to the continue case, so both open SellerPublishGoods and
		// finish this screen.
		case R.id.topaibu_iv:
		case R.id.dialog_continuepublis_iv:
			Intent intent = new Intent(this, SellerPublishGoods.class);
			startActivity(intent);
			finish();
			break;
		case R.id.dialog_stay_iv:
			AbDialogUtil.removeDialog(this.context);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// No request is sent in onCreate, so this is the first load; it also reloads from page 1
		// whenever the screen comes back.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		MyPublishListApi.getSellList(app.getHttpUtil(), new SellerPublishListCallBack(), user.getMid(), "", page + "", "");
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Page is bumped before the handler captures it: at page 1 a pull sends "2", and the
		// handler's reqPage of 2 makes the reply append.
		page++;
		MyPublishListApi.getSellList(app.getHttpUtil(), new SellerPublishListCallBack(), user.getMid(), "", page + "", "");
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Clearing at once empties the screen; the page-1 reply clears again before adding, so
		// rows are not doubled.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		MyPublishListApi.getSellList(app.getHttpUtil(), new SellerPublishListCallBack(), user.getMid(), "", page + "", "");
	}

	class SellerPublishListCallBack extends AsyncHttpResponseHandler {
		private final int reqPage = SellerMyPublish.this.page;

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);
			// The reply goes to the parser unchanged, with no byte-order-mark stripping or
			// rewriting of empty fields.
			SellerMyPublicBean data = JsonUtils.getData(content, SellerMyPublicBean.class);
			if (data.getRetCode() == 0) {
				if (data.getDatas()!=null&&data.getDatas().getGoodsList()!=null) {
					// A page-1 reply replaces the list and later pages append. The check reads the
					// page this request was sent for.
					if (reqPage == 1) {
						list.clear();
						ArrayList<GoodBean> goodsList = data.getDatas().getGoodsList();
						SellerMyPublish.this.list.addAll(goodsList);
						adapter.notifyDataSetChanged();
					} else {
						newlist = data.getDatas().getGoodsList();
						SellerMyPublish.this.list.addAll(newlist);
						adapter.notifyDataSetChanged();
					}
				} else {
					// This reads the shared page, not reqPage: at page 1 the reply held nothing at
					// all, and otherwise the toast says there are no more rows.
					if(page==1){
						showToast("没有数据");
					}else{
						showToast("没有更多数据");
					}
					
				}
			} else {
				// A nonzero retCode shows the server's message as a toast.
				showToast(""+data.getMessage());
			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			// Steps the shared page back so that the next footer load retries the failed page: a
			// failed page 3 leaves page at 2, and the next pull sends 3 again. Page never drops
			// below 1.
			if (page > 1) {
				page--;
			}
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
			// Both indicators are closed because this handler serves both header refresh and
			// footer load.
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
		}

	}

	public class myAdapter extends BaseAdapter {
		/**
		 * The same object as the activity's list, so the activity's edits show up here after
		 * notifyDataSetChanged.
		 */
		List<GoodBean> list;

		public myAdapter(List<GoodBean> list) {
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_search_result_lv, parent, false);
			}
			TextView tv1 = AbViewHolder.get(convertView, R.id.tx_search_time);
			TextView name = AbViewHolder.get(convertView, R.id.tx_search_name);
			TextView tv_search_result_value = AbViewHolder.get(convertView, R.id.tv_search_result_value);

			// Same id as tv1, so the buyer-count text set below replaces the date there; the date
			// appears in the tx_search_city view instead.
			TextView tv_buyer_xiangying = AbViewHolder.get(convertView, R.id.tx_search_time);
			TextView tx_time = AbViewHolder.get(convertView, R.id.tx_search_city);
			ImageView imag = AbViewHolder.get(convertView, R.id.img_search_result_photo);
			GoodBean good = list.get(position);

			getImageLoader().displayImage(good.getUrl() + "", imag, options);
			imag.setTag(good.getUrl() + "");
			tv1.setText(good.getGoods_date() + "");
			name.setText(good.getGoods_name() + "");
			// Html.fromHtml renders the count in red, e.g. a count of 3 gives "有3个客户留言" with the 3
			// in red.
			tv_buyer_xiangying.setText(Html.fromHtml("有<font color='#ff0000'>"+good.getBuyer_count()+"</font>个客户留言"));
			// Price is made a String before the check, and only exactly "0" gives the
			// negotiable-price text; otherwise, for example, 12 with unit "kg" shows "12元/kg".
			if ((good.getPrice() + "").equals("0")) {
				tv_search_result_value.setText("价格面议");
			} else {
				tv_search_result_value.setText(good.getPrice() + "元/" + good.getUnits());
			}
			tx_time.setText(good.getGoods_date() + "");

			return convertView;
		}
	}
}
