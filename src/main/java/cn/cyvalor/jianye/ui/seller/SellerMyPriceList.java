/*
 * Lists the current user's sell orders in a pull-to-refresh list, fetched one page at a time
 * through ReqFeekBackApi.mySellOrdersList. The activity's list is shared with the adapter and the
 * item-click listener, so each response edits it in place and then calls notifyDataSetChanged.
 * onResume and header refresh reset page to 1 and clear the list, and footer load increments page.
 * Each request gets a fresh sellerMyPriceListCallBack that remembers its page, which decides
 * whether the reply replaces or appends rows. Tapping a row opens SellerLookBuyerNeedDetails with
 * that row's buyer, request and aid identifiers.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ReqFeekBackApi;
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
import cn.cyvalor.jianye.model.SellerMyPriceListBean;
import cn.cyvalor.jianye.model.SellerMyPriceListBean.OrderList;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

public class SellerMyPriceList extends BaseActivity implements OnHeaderRefreshListener, OnFooterLoadListener {
	private AbPullToRefreshView mAbPullToRefreshView = null;
	ListView lv;
	/**
	 * One-based page number sent with each request. Each response handler keeps the value it had
	 * when its request was sent.
	 */
	int page = 1;
	/**
	 * Backing rows for the adapter, which holds this same object, so clear and addAll here are
	 * what the ListView shows after notifyDataSetChanged.
	 */
	private List<OrderList> list;
	private myAdapter adapter;
	private AbHttpUtils httpUtil;
	private List<OrderList> newlist;
	private final String TAG = "SellerMyPublish";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_buyer_mypublish);
		setTopTiltle("我的报价");
		httpUtil = app.getHttpUtil();
		initView();
		ReqFeekBackApi.mySellOrdersList(app.getHttpUtil(), new sellerMyPriceListCallBack(), user.getMid(), page+"", "");
		
	}

	private void initView() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		lv = (ListView) findViewById(R.id.lv_search_result);
		list = new ArrayList<OrderList>();
		adapter = new myAdapter(list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SellerMyPriceList.this,SellerLookBuyerNeedDetails.class);
				// The clicked position indexes list directly; this matches the row because the
				// adapter draws from the same list in the same order.
				intent.putExtra("buyer_id", list.get(position).getBuyerId());
				intent.putExtra("goods_id", list.get(position).getReqId());
				intent.putExtra("aid",list.get(position).getAid());
				intent.putExtra("from","priceList");
				startActivity(intent);
				
			}
		});
		// The continue-or-stay dialog appears only when the launching intent sets showdialog to
		// true, and both of its buttons are handled by onClick below.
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
		// Continue opens SellerPublishGoods and finishes this screen, so pressing back does not
		// return here; stay only dismisses the dialog.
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
		// Each time the activity is shown, the list is rebuilt from the first page instead of
		// keeping the earlier rows.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		ReqFeekBackApi.mySellOrdersList(app.getHttpUtil(), new sellerMyPriceListCallBack(), user.getMid(), page+"", "");
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Page is bumped before the handler is built inside the call, so the handler captures the
		// new value: at page 2 a pull sends "3", and that reply is appended.
		page++;
		ReqFeekBackApi.mySellOrdersList(app.getHttpUtil(), new sellerMyPriceListCallBack(), user.getMid(), page+"", "");
	} 

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Clearing here empties the screen at once; the page-1 reply clears again before adding,
		// so rows are not doubled.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		ReqFeekBackApi.mySellOrdersList(app.getHttpUtil(), new sellerMyPriceListCallBack(), user.getMid(), page+"", "");
		
	}

	public class myAdapter extends BaseAdapter {
		List<OrderList> list;

		public myAdapter(List<OrderList> items) {
			list = items;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			System.out.println("商家我的报价列表GETVIEW方法被调用了！！！！！！！！！！！！！！！！");
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_search_result_lv, parent, false);
			}
			TextView tv1 = AbViewHolder.get(convertView, R.id.tx_search_time);
			TextView name = AbViewHolder.get(convertView, R.id.tx_search_name);
			TextView tv_search_result_value = AbViewHolder.get(convertView, R.id.tv_search_result_value);

			// Same id as tv1, so this is the same TextView and both lines write the date into it.
			TextView tv_buyer_xiangying = AbViewHolder.get(convertView, R.id.tx_search_time);
			TextView tx_time = AbViewHolder.get(convertView, R.id.tx_search_city);
			ImageView imag = AbViewHolder.get(convertView, R.id.img_search_result_photo);
			OrderList good = list.get(position);
			
			 // The image URL is also stored as the image view's tag.
			 getImageLoader().displayImage(good.getUrl() + "", imag, options); 
			 imag.setTag(good.getUrl() + "");
			tv1.setText(good.getDate() + "");
			name.setText(good.getTitle()+"");
			
			tv_buyer_xiangying.setText(good.getDate());
			// An empty or "0" price shows the negotiable-price text; otherwise price and unit are
			// joined, e.g. "12" and "kg" give "12元/kg". getPrice must not return null here, since
			// equals is called on it.
			if (good.getPrice().equals("")||good.getPrice().equals("0")) {
				tv_search_result_value.setText("价格面议");
			} else {
				tv_search_result_value.setText(good.getPrice() + "元/" + good.getUnits());
			}
			// The city field is always blank in this list.
			tx_time.setText("");
			return convertView;
		}

	}
	class sellerMyPriceListCallBack extends AsyncHttpResponseHandler {
		private final int reqPage = SellerMyPriceList.this.page;

		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("sellerMyPriceListCallBacksellerMyPriceListCallBacksellerMyPriceListCallBack");
			super.onSuccess(statusCode, content);
			// Removes every leading U+FEFF byte-order mark, so the first character the JSON parser
			// sees is the JSON itself.
			if(content!=null){
				if(content.startsWith("\uFEFF"))//为了BOM的存在而引起的
				{
					while(content.startsWith("\uFEFF"))
					{
						content=content.substring(1);
					}
				}
			}
			if (content == null) {
				return;
			}
			// The server may send orderList as an empty string, quoted with "" or ''. Rewriting it
			// to null makes it read as a missing list rather than a string where a list is
			// expected, and the null then takes the no-more-data branch.
			if (content.contains("\"orderList\":\"\"")) {//这样的格式
				content = content.replaceAll("\"orderList\":\"\"", "\"orderList\":null");
			}
			if (content.contains("\"orderList\":''")) {//这样的格式
				content = content.replaceAll("\"orderList\":''", "\"orderList\":null");
			}
			LogUtil.debugD(TAG, content);
			SellerMyPriceListBean data = JsonUtils.getData(content, SellerMyPriceListBean.class);
			// A nonzero retCode falls through with no message.
			if (data.getRetCode() == 0) {
				if(data.getDatas()!=null&&data.getDatas().getOrderList()!=null){
				// reqPage, not the shared page, decides: a page-1 reply replaces the rows, and any
				// later page appends.
				if (reqPage == 1) {
					System.out.println("sellermy");
					list.clear();
					List<OrderList> goodsList = data.getDatas().getOrderList();
					SellerMyPriceList.this.list.addAll(goodsList);
					adapter.notifyDataSetChanged();
				} else {
					newlist = data.getDatas().getOrderList();
					SellerMyPriceList.this.list.addAll(newlist);
					adapter.notifyDataSetChanged();
				}
				}else{
					// Shown for any page whose reply lacks datas or orderList, page 1 included.
					showToast("没有更多数据");
				}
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
			// Steps the shared page back so that the next footer load asks for the failed page
			// again: a failed page 3 leaves page at 2, and the next pull sends 3. Page never drops
			// below 1.
			if (page > 1) {
				page--;
			}
			
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
			// One handler class serves both gestures, so both indicators are closed, whichever
			// gesture started the request.
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
		}

	}
}
