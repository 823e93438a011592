/*
 * Lists purchase requests page by page: the current user's own requests when no buyer_id extra is
 * given, or another buyer's requests when it is. onResume and both pull gestures reset or advance
 * the page and call initDdatas, and buyerPublishListCallBack appends each page's goods to the
 * shared list that myAdapter renders. Tapping a row opens a detail screen chosen by the same
 * buyer_id check. An optional dialog, requested by the showdialog extra, offers to publish another
 * request.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.model.RerchaseListBean;
import cn.cyvalor.jianye.ui.seller.SellerLookBuyerNeedDetails;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 买家查看自己发布的商品
 *
 */
public class BuyerMyPublish extends BaseActivity  implements
AbPullToRefreshView.OnHeaderRefreshListener,
AbPullToRefreshView.OnFooterLoadListener{

	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * The adapter holds this same list instance, so clearing or appending here changes what the
	 * ListView shows after notifyDataSetChanged.
	 */
	private ArrayList<RerchaseListBean.GoodsList> list;
	
	ListView lv ;
	private myAdapter adapter;
	/**
	 * One-based page number sent to the API; reset to 1 on refresh or resume, and incremented
	 * before loading more.
	 */
	int page=1;
	private final String TAG="BuyerMyPublish";
	/**
	 * 点击查看他人的需求的时候拿到的buyer_id
	 */
	private String buyerId;
	private ArrayList<RerchaseListBean.GoodsList> newlist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_buyer_mypublish);
		hideBackBt();
		// An empty or absent buyer_id means the user is viewing their own requests; this check is
		// repeated for the title, empty view, click target and request id.
		buyerId = getIntent().getStringExtra("buyer_id");
		if(StringUtils.isEmpty(buyerId)){
			setTopTiltle("我的需求");
		}else{
			setTopTiltle("他的需求");
		}
		
		// No data is requested here; the first load happens in onResume, which always runs after
		// onCreate.
		initView();
	}
	private void initView() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
		mAbPullToRefreshView.setOnHeaderRefreshListener(BuyerMyPublish.this);
		mAbPullToRefreshView.setOnFooterLoadListener(BuyerMyPublish.this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		lv=(ListView)findViewById(R.id.lv_search_result);
		list = new ArrayList<RerchaseListBean.GoodsList>();
		adapter =new myAdapter(list);
		lv.setAdapter(adapter);
		if(StringUtils.isEmpty(buyerId)){
			lv.setEmptyView(findViewById(R.id.mycollection_emptyview));
		}else{
			lv.setEmptyView(findViewById(R.id.empty_tvv));
		}
		
		// Own requests open BuyerPurchaseDetails with only goods_id; another buyer's requests open
		// SellerLookBuyerNeedDetails with goods_id, buyer_id and haslist set to true.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(StringUtils.isEmpty(buyerId)){
					Intent intent =new Intent(BuyerMyPublish.this, BuyerPurchaseDetails.class);
					System.out.println("BuyerMyPublishgoods_id>>>>>>>>>>>>>>"+list.get(position).getGoods_id().toString());
					intent.putExtra("goods_id", list.get(position).getGoods_id().toString());
					startActivity(intent);
				}else{
					Intent intent =new Intent(BuyerMyPublish.this, SellerLookBuyerNeedDetails.class);
					intent.putExtra("goods_id",list.get(position).getGoods_id());
					intent.putExtra("buyer_id",buyerId);
					intent.putExtra("haslist", true);
					System.out.println("BuyerMyPublishgoods_id>>>>>>>>>>>>>>"+list.get(position).getGoods_id().toString());
					startActivity(intent);
				}
				
			}
		});
		//右边发布按钮
		findViewById(R.id.topaibu_iv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing here closes this list, so it is rebuilt from scratch when the user
				// comes back.
				Intent intent = new Intent(BuyerMyPublish.this, BuyerPublishRequire.class);
				startActivity(intent);
				finish();
			}
		});
		//是否弹框
		if(getIntent().getBooleanExtra("showdialog", false)){
			// Both dialog buttons use the activity as their click listener, so their handling
			// lives in onClick below.
			View mDialogView = inflater.inflate(R.layout.dialog_continue_publish, null);
			TextView tv1=(TextView)mDialogView.findViewById(R.id.dialog_continuepublis_iv);
			tv1.setOnClickListener(this);
			TextView tv2=(TextView)mDialogView.findViewById(R.id.dialog_stay_iv);
			tv2.setOnClickListener(this);
			AbDialogUtil.showDialog(mDialogView, Gravity.CENTER_VERTICAL);
		}
	}
	private void initDdatas() {
		// Own requests are looked up by the logged-in user's mid, others by the passed buyer_id,
		// always with the current page.
		if(StringUtils.isEmpty(buyerId)){
			MyPublishListApi.buyPublishList(app.getHttpUtil(), new buyerPublishListCallBack(),user.getMid(),String.valueOf(page));
		}else{
			MyPublishListApi.buyPublishList(app.getHttpUtil(), new buyerPublishListCallBack(),buyerId,String.valueOf(page));
			
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Continue opens the publish screen and closes this list; stay only removes the dialog.
		switch (v.getId()) {
		case R.id.dialog_continuepublis_iv:
			Intent intent=new Intent(this, BuyerPublishRequire.class);
			startActivity(intent);
			finish();
			break;
		case R.id.dialog_stay_iv:
			AbDialogUtil.removeDialog(context);
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Every return to the screen reloads from page 1, so changes made on detail or publish
		// screens show up without keeping stale rows.
		page=1;
		list.clear();
		adapter.notifyDataSetChanged();
		initDdatas();
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page is raised before the request; onFailure lowers it again so the next pull asks
		// for the same page.
		page++;
		initDdatas();
		
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page=1;
		// The adapter is notified right after clearing, and again by onFinish once the request completes.
		list.clear();
		adapter.notifyDataSetChanged();
		initDdatas();
	}
	
	/**
	 * Response handler shared by all loads; it appends to the list rather than replacing it, which
	 * is why callers clear the list before a page-1 request.
	 */
	class buyerPublishListCallBack extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);
			RerchaseListBean data = JsonUtils.getData(content, RerchaseListBean.class);
			System.out.println("查看买家发布message="+data.getMessage()+"查看买家发布result"+data.getResult()+data.toString());
			// A retCode other than 0 shows the server message and leaves the list unchanged.
			if(data.getRetCode()==0){
				if(data.getDatas()!=null&&data.getDatas().getGoodsList()!=null&&data.getDatas().getGoodsList().size()>0){
					// Both branches append the returned goods the same way; the page only decides
					// which local variable holds them.
					if(page==1){
						ArrayList<RerchaseListBean.GoodsList> goodsList = data.getDatas().getGoodsList();
						list.addAll(goodsList);
						System.out.println(list.size() + "//////////");
						adapter.notifyDataSetChanged();
					}else{
						newlist = data.getDatas().getGoodsList();
						list.addAll(newlist);
						adapter.notifyDataSetChanged();
					}
				}else{
					// An empty or missing goods list, including on page 1, only shows a toast; the
					// page number is not rolled back.
					showToast("没有更多数据");
				}
			}else{
				showToast(String.valueOf(data.getMessage()));
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>"+error.getMessage());
			// Page 1 is never lowered, so the value stays at least 1.
			if(page>1){
				page--;
			}
		}
		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			// Runs after success or failure, so both pull indicators and the progress dialog are
			// always cleared.
			adapter.notifyDataSetChanged();
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
			removeProgressDialog();
		}
		
	}
	public class myAdapter extends BaseAdapter {
		ArrayList<RerchaseListBean.GoodsList> list;
		
		public myAdapter(ArrayList<RerchaseListBean.GoodsList> list) {
			super();
			// Keeps the caller's list reference instead of copying it, so the activity's changes
			// are reflected directly.
			this.list = list;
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
			
			// The row position doubles as the id; the item-click handler reads from the list by
			// position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>GET VIEW>>>>>>>>>>>>>>>>>");
			// Rows are inflated only when no recycled view is passed in; AbViewHolder then looks
			// up the child views on the reused row.
			if (convertView == null) {
				System.out.println("===========(convertView == null=========");
				convertView = inflater.inflate(
						R.layout.item_search_result_lv, parent, false);
			}
			TextView tv1 = AbViewHolder.get(convertView, R.id.tx_search_name);
			TextView tv2 = AbViewHolder.get(convertView, R.id.tx_search_city);
			TextView tv3 = AbViewHolder.get(convertView,
					R.id.tv_search_result_value);
			TextView tv4 = AbViewHolder.get(convertView,
					R.id.tx_search_time);
			ImageView imag = AbViewHolder.get(convertView,
					R.id.img_search_result_photo);
			getImageLoader().displayImage(String.valueOf(list.get(position).getUrl()), imag, options);
			//需求时间
			tv2.setText( String.valueOf(list.get(position).getGoods_date()));
			tv1.setText(String.valueOf(list.get(position).getGoods_name()));
			// A count of "0" shows a negotiable quantity instead; otherwise count and units are
			// joined, e.g. count "50" and units "kg" give "采购50kg".
			if(!list.get(position).getBuy_count().equals("0")){
				tv3.setText("采购"+list.get(position).getBuy_count()+list.get(position).getBuy_units());
			}else{
				tv3.setText("采购量面议");
			}
			tv4.setText("已有"+list.get(position).getTrader_count()+"个商家报价");
			return convertView;
		}
	}
}
