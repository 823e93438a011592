/*
 * Shows goods for the signed-in seller in a pull-to-refresh list and lets them search by keyword
 * or by photo. On start the list is filled from a SellerMyPublicBean passed in the intent as
 * "result", or else from page 1 of the seller's publish list, 15 items per page. Keyword searches
 * (editor action key or magnifier) and photo searches (after a crop) go through SearchApi with
 * TextSellerSearchCallBack. Pull-to-refresh and load-more go through MyPublishListApi with
 * SellerPublishListCallBack. All paths share the page counter and the one list the adapter wraps,
 * and page decides whether a response replaces or extends that list.
 */
package cn.cyvalor.jianye.ui.seller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.ui.buyer.BuyerLookSellerGoodDetail;
import cn.cyvalor.jianye.xbu.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 販家搜索显示结果
 */
@SuppressLint("UseSparseArrays")
public class SellerTextSearchActivity extends BaseForCropActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private String TAG = "SellerTextSearchActivity";
	private ImageView img_txt_search_camera;// 搜索相机
	private EditText et_search_data;// 搜索数据
	private ImageView img_zoom;// 放大镜
	private TextView btn_search_cancel;// 搜索取消
	private ListView lv_text_search;// ListView
	private myAdapter adapter;// 适配器
	private AbHttpUtils httpUtil;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * Page number sent with each request, starting at 1. When a response arrives, the callbacks
	 * read it to choose between replacing the list (page 1) and appending to it (above 1).
	 */
	private int page = 1;
	private String mid;
	/**
	 * Backing list shared with the adapter; after initView it is only cleared and refilled, so the
	 * adapter keeps seeing the same object.
	 */
	private ArrayList<GoodBean> list;
	/**
	 * Holds the last page a callback appended to list.
	 */
	private ArrayList<GoodBean> newlist;
	private String keyWord = "";
	/**
	 * Read from the intent; when true, pull-to-refresh and load-more are turned off.
	 */
	private boolean if_photo_search = false;
	/**
	 * Set once a keyword search is sent and cleared in TextSellerSearchCallBack.onFinish; while
	 * true, the editor action key starts no new search.
	 */
	private boolean ifTextSearching = false;// 文字正在搜索中
	private String search_photo_path = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_seller_text_search);
		// initData must run first, because initView may send a request with httpUtil at once.
		initData();
		initView();
	}

	private void initData() {
		httpUtil = app.getHttpUtil();
		mid = user.getMid();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		Intent intent = getIntent();
		// Optional preloaded result; when present the list is shown without a first request.
		Serializable objext = intent.getSerializableExtra("result");
		if_photo_search = intent.getBooleanExtra("if_photo_search", false);
		img_txt_search_camera = (ImageView) findViewById(R.id.img_txt_search_camera);
		img_zoom = (ImageView) findViewById(R.id.img_zoom);
		et_search_data = (EditText) findViewById(R.id.et_search_data);
		btn_search_cancel = (TextView) findViewById(R.id.btn_search_cancel);
		lv_text_search = (ListView) findViewById(R.id.lv_text_search);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
		img_txt_search_camera.setOnClickListener(this);
		img_zoom.setOnClickListener(this);
		btn_search_cancel.setOnClickListener(this);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		list = new ArrayList<GoodBean>();
		if (if_photo_search) {
			mAbPullToRefreshView.setPullRefreshEnable(false);
			mAbPullToRefreshView.setLoadMoreEnable(false);
		}
		// The adapter gets the same list object, so changes made by the callbacks show after
		// notifyDataSetChanged.
		adapter = new myAdapter(list);
		lv_text_search.setAdapter(adapter);

		lv_text_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes list directly, which matches the rows because the adapter
				// renders the same list.
				GoodBean good = list.get(position);
				String goods_id = good.getGoods_id() + "";
				String seller_id = good.getSeller_id();
				Intent intent;
				// Goods whose seller_id equals the current mid open the seller's own detail
				// screen; others open the buyer view, which also gets seller_id. For example, mid
				// "12" and seller_id "12" open SellerPublishDetail with only goods_id.
				if (mid.equals(seller_id)) {
					intent = new Intent(SellerTextSearchActivity.this,
							SellerPublishDetail.class);
				} else {
					intent = new Intent(SellerTextSearchActivity.this,
							BuyerLookSellerGoodDetail.class);
					intent.putExtra("seller_id", seller_id + "");
				}
				intent.putExtra("goods_id", goods_id);
				startActivity(intent);
			}
		});

		et_search_data
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {// 回车键事件
						// Appending "" turns the field text into a String; an empty keyword is
						// rejected with a toast before any request is sent.
						keyWord = et_search_data.getText() + "";
						if (StringUtils.isEmpty(keyWord)) {
							showToast("关键字为空");
							return true;
						}
						if (ifTextSearching) {
							return true;
						}
						page = 1;
						// A longitude other than "0" means the app has live coordinates. Otherwise
						// the saved latitude and longitude are read from preferences, with fixed
						// defaults when none are saved.
						if (!app.mLongitude.equals("0")) {
							SearchApi.cloths(httpUtil, mid, keyWord,
									app.mLatitude, app.mLongitude, page + "",
									"2",
									new TextSellerSearchCallBack());
						} else {
							String mLatitude = SharedPreferencesUtil.getStr(
									SellerTextSearchActivity.this,
									"shareLatitude", "23.089985");// 保存纬度
							String mLongitude = SharedPreferencesUtil.getStr(
									SellerTextSearchActivity.this,
									"shareLongitude", "113.3066");// 保存经度
							SearchApi.cloths(httpUtil, mid, keyWord, mLatitude,
									mLongitude, page + "", "2",
									new TextSellerSearchCallBack());
						}
						ifTextSearching = true;
						// Returns true when the event is only consumed (empty keyword, search in
						// flight) and false once a search has been sent.
						return false;
					}
				});

		if (objext != null) {
			// The extra is cast to SellerMyPublicBean, and its goods list fills the list in place
			// of a first request.
			SellerMyPublicBean data = (SellerMyPublicBean) objext;
			ArrayList<GoodBean> goodsList = data.getDatas().getGoodsList();
			list.addAll(goodsList);
			adapter.notifyDataSetChanged();
		} else {// 进入到搜索结果界面
			// Without a preloaded result, page 1 of the seller's publish list is requested, 15
			// items per page.
			MyPublishListApi.getSellList(httpUtil, new SellerPublishListCallBack(),
					user.getMid(), "", page + "", "15");
		}

	}

	/**
	 * 加载更多
	 * */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page is advanced before the request and is stepped back if the request fails.
		page++;
		MyPublishListApi.getSellList(app.getHttpUtil(),
				new SellerPublishListCallBack(), user.getMid(), "", page + "", "15");
	}

	/**
	 * 下拉刷新
	 * */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resetting page and clearing the list first makes the callback treat the response as a
		// fresh first page.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		MyPublishListApi.getSellList(app.getHttpUtil(),
				new SellerPublishListCallBack(), user.getMid(), "", page + "", "15");
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first.
		super.onClick(v);
		int click_id = v.getId();
		switch (click_id) {
		case R.id.img_txt_search_camera:// 相机，拍照
			// The chosen photo comes back through OnCropSuccess or OnCropFail.
			showChoiceDialog(CropType.need_crop_no_cropimage);// 启动照相机对话框
			break;
		case R.id.img_zoom: {// 放大镜搜索
			// Runs the same keyword search as the editor action key, with the same empty-keyword
			// check and coordinate choice.
			keyWord = et_search_data.getText() + "";
			if (StringUtils.isEmpty(keyWord)) {
				showToast("关键字为空");
				break;
			}
			page = 1;
			if (!app.mLongitude.equals("0")) {
				SearchApi.cloths(httpUtil, mid, keyWord,
						app.mLatitude, app.mLongitude, page + "", "2",
						new TextSellerSearchCallBack());
			} else {
				String mLatitude = SharedPreferencesUtil.getStr(this,
						"shareLatitude", "23.089985");// 保存纬度
				String mLongitude = SharedPreferencesUtil.getStr(this,
						"shareLongitude", "113.3066");// 保存经度
				SearchApi.cloths(httpUtil, mid, keyWord, mLatitude,
						mLongitude, page + "", "2",
						new TextSellerSearchCallBack());
			}
			ifTextSearching = true;
		}
			break;
		case R.id.btn_search_cancel:
			finish();
			break;
		}
	}

	@Override
	public void OnCropSuccess(String photo_path) {
		// The cropped photo is uploaded with TextSellerSearchCallBack, so its results replace the
		// list, like a text search.
		LogUtil.debugD("photo_path=" + photo_path);
		search_photo_path = photo_path;
		// Setting page to 1 makes the search callback replace the list with the photo results.
		page = 1;
		if (!app.mLongitude.equals("0")) {
			SearchApi.upload(httpUtil, mid, photo_path,
					app.mLatitude, app.mLongitude, "2",
					new TextSellerSearchCallBack());
		} else {
			String mLatitude = SharedPreferencesUtil.getStr(this,
					"shareLatitude", "23.089985");// 保存纬度
			String mLongitude = SharedPreferencesUtil.getStr(this,
					"shareLongitude", "113.3066");// 保存经度
			SearchApi.upload(httpUtil, mid, photo_path, mLatitude,
					mLongitude, "2", new TextSellerSearchCallBack());
		}
	}

	@Override
	public void OnCropFail(String error_tx) {
		// A failed crop is only logged; the list and page are left as they are.
		LogUtil.debugE(error_tx);
	}

	// 自定义适配器
	public class myAdapter extends BaseAdapter {
		List<GoodBean> list;

		public myAdapter(List<GoodBean> list) {
			super();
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when no recycled view is passed in.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_search_result_lv, parent, false);
			}
			TextView tv1 = AbViewHolder.get(convertView, R.id.tx_search_time);
			TextView name = AbViewHolder.get(convertView, R.id.tx_search_name);
			TextView tv_search_result_value = AbViewHolder.get(convertView,
					R.id.tv_search_result_value);
			TextView tv_buyer_xiangying = AbViewHolder.get(convertView,
					R.id.tx_search_time);
			TextView tx_time = AbViewHolder.get(convertView,
					R.id.tx_search_city);
			ImageView imag = AbViewHolder.get(convertView,
					R.id.img_search_result_photo);
			GoodBean good = list.get(position);
			getImageLoader().displayImage(good.getUrl() + "",
					imag, options);
			// The row image is tagged with its URL.
			imag.setTag(good.getUrl() + "");
			tv1.setText(good.getGoods_date() + "");
			name.setText(good.getGoods_name() + "");
			// The reply count is fixed at "0". The message is built as HTML so Html.fromHtml shows
			// the count in red.
			String responseCount = "0";
			final String responseContent = "有<font color='#ff0000'>"
					+ responseCount + "</font>个客户留言";
			tv_buyer_xiangying.setText(Html.fromHtml(responseContent));
			// The price is compared as text: a price that prints as "0" shows the negotiable
			// label, otherwise price and unit are joined, so 25 and "件" give "25元/件".
			if((good.getPrice()+"").equals("0")){
				tv_search_result_value.setText("价格面议");
			} else {
				tv_search_result_value.setText(good.getPrice() + "元/" + good.getUnits());
			}
			tx_time.setText(good.getGoods_date() + "");
			return convertView;
		}
	}

	/**
	 * Handles publish-list responses for the first load, header refresh and footer load.
	 */
	class SellerPublishListCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);
			SellerMyPublicBean data = JsonUtils.getData(content,
					SellerMyPublicBean.class);
			// Only retCode 0 changes the list; other codes leave it as it is with no message.
			if (data.getRetCode() == 0) {
				if (data.getDatas() != null
						&& data.getDatas().getGoodsList() != null) {
					// Page 1 replaces the list; later pages append. After onFooterLoad raises page
					// to 2, the new goods go after the first 15.
					if (page == 1) {
						list.clear();
						ArrayList<GoodBean> goodsList = data.getDatas()
								.getGoodsList();
						list.addAll(goodsList);
						adapter.notifyDataSetChanged();
					} else {
						newlist = data.getDatas().getGoodsList();
						list.addAll(newlist);
						adapter.notifyDataSetChanged();
					}
				} else {
					// A success without goods shows "no more data" and leaves the list as it is.
					showToast("没有更多数据");
				}
			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			// The progress dialog shown here is removed in onFinish.
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			// The decrement only runs above 1, so a failed first page leaves page at 1.
			if (page > 1) {
				page--;
			}
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
			// Both indicators are stopped, whichever one started this request.
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	}

	/**
	 * Handles keyword and photo search responses with the same replace-or-append rule on page. A
	 * non-zero retCode or a missing goods list shows "not found", and a failure shows a busy
	 * message without changing page.
	 */
	class TextSellerSearchCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);
			SellerMyPublicBean data = JsonUtils.getData(content,
					SellerMyPublicBean.class);
			if (data.getRetCode() == 0) {
				if (data.getDatas() != null
						&& data.getDatas().getGoodsList() != null) {
					if (page == 1) {
						list.clear();
						ArrayList<GoodBean> goodsList = data.getDatas()
								.getGoodsList();
						list.addAll(goodsList);
						adapter.notifyDataSetChanged();
					} else {
						newlist = data.getDatas().getGoodsList();
						list.addAll(newlist);
						adapter.notifyDataSetChanged();
					}
				} else {
					showToast("亲，没有找到...");
				}
			} else {
				showToast("亲，没有找到...");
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
			showToast("系统繁忙，请稍后再试！");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
			// The flag is cleared after success or failure, so the editor action key can start the
			// next search.
			ifTextSearching = false;
		}
	}

}
