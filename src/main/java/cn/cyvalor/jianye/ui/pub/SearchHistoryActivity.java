/*
 * Shows the signed-in user's past photo searches as a paged image grid and, for user type "1", a
 * second tab of hot search words that is built the first time that tab is picked. Refresh and
 * load-more gestures post message codes to one Handler, which calls SearchApi; callback classes
 * parse the JSON, fill the shared lists and notify the adapters. The isLoadData flag and
 * photo_Page counter are shared between the handler and LoadSearchHistoryCallBack, so a photo page
 * request is only sent while none is in flight. Tapping a history photo, a hot word or finishing a
 * camera crop runs a search, and a non-empty result opens a result screen, chosen by user type.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.GoodData;
import cn.cyvalor.jianye.model.HotTextBean;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.model.UploadSearchHistoryBean;
import cn.cyvalor.jianye.ui.buyer.BuyerPhotoSearchResultActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishRequire;
import cn.cyvalor.jianye.ui.buyer.BuyerTextSearchResultActivity;
import cn.cyvalor.jianye.ui.seller.SellerTextSearchActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo taking and cropping come from BaseForCropActivity; a finished crop arrives in
 * OnCropSuccess, which starts a photo upload search.
 */
public class SearchHistoryActivity extends
		BaseForCropActivity {
	private final String TAG = "SearchHistoryActivity";

	private RadioButton photo_search_Rdbt, text_search_Rdbt;
	private myPhotoAdapter photoSearchAdapter;
	private myTextAdapter textSearchAdapter;
	private GridView photosearch_gv, textsearch_gv;
	private AbPullToRefreshView photoSearchAbPullToRefreshView = null, textSearchAbPullToRefreshView = null;
	/**
	 * Codes posted to the handler by the pull-to-refresh listeners, the empty view and
	 * initPhotoSearchDatas; handleMessage switches on them to pick the request.
	 */
	private final int PHOTO_SEARCH_LOADDATA = 10086, TEXT_SEARCH_LOADDATA = 10087, PHOTO_SEARCH_LOADMORE = 10088,
			TEXT_SEARCH_LOADMORE = 10089;

	/**
	 * photoSearch_Data is the same list instance held by myPhotoAdapter, so it is only cleared and
	 * appended to, never reassigned, or the grid would stop reflecting new pages.
	 */
	private List<UploadSearchHistoryBean.HistoryGoodBean> photoSearch_Data, new_photoqueryData;
	/**
	 * Stays null until the text tab is first selected; onClick uses the null check to build the
	 * text grid only once.
	 */
	private List<HotTextBean.Data> textSearch_Data;
	/**
	 * One-based page of the last photo history request; callbacks step it back when a later page
	 * fails or comes back empty.
	 */
	private int photo_Page = 1;
	/**
	 * Guards only the photo history requests; hot-word requests ignore it.
	 */
	private boolean isLoadData = false;// 重复请求

	private String userType;
	private String mid;
	private int displayWidth;

	private AbHttpUtils httpUtil;
	private LinearLayout empty_ll;

	private TextView empty_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initPhotoSearchDatas uses photosearch_gv and
		// empty_ll that initView looks up.
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_searchhistory);
		initHeader();
		initView();
		initData();
	}

	private void initData() {
		httpUtil = app.getHttpUtil();
		// Concatenating with "" turns the ids into strings for the API calls; a null value would
		// become the text "null".
		mid = user.getMid() + "";
		userType = user.getUserType() + "";

		AbDisplayMetrics displayMetrics = app.getDisplayMetrics();
		displayWidth = displayMetrics.displayWidth;

		initPhotoSearchDatas();
	}

	private void initHeader() {
		setTopTiltle("搜索历史");
	}

	private void initView() {
		// ===================搜索==================
		photo_search_Rdbt = (RadioButton) findViewById(R.id.buyer_collection_rdbt1);
		photo_search_Rdbt.setChecked(true);
		photo_search_Rdbt.setOnClickListener(this);

		text_search_Rdbt = (RadioButton) findViewById(R.id.buyer_collection_rdbt2);
		text_search_Rdbt.setOnClickListener(this);

		photosearch_gv = (GridView) findViewById(R.id.buyercollection_goodlv);
		textsearch_gv = (GridView) findViewById(R.id.buyercollection_shoplv);

		// Only user type "1" gets the tab bar; other users see just the photo history and cannot
		// reach the hot-word tab.
		if (user.getUserType().equals("1")) {
			findViewById(R.id.radio_group).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.radio_group).setVisibility(View.GONE);
		}

		// 拍照查询
		empty_ll = (LinearLayout) findViewById(R.id.empty_ll);
		findViewById(R.id.photo_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen image comes back later through OnCropSuccess or OnCropFail.
				showChoiceDialog(BaseForCropActivity.CropType.need_crop_no_cropimage);
			}
		});

		empty_view = (TextView) findViewById(R.id.empty_view);
		empty_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty view of the hot-word grid asks the server for the words again.
				handler.sendEmptyMessage(TEXT_SEARCH_LOADDATA);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 拍照搜索历史
		case R.id.buyer_collection_rdbt1:
			// photoSearchAbPullToRefreshView is assigned during onCreate, so it is set by the time
			// a tab click arrives.
			photoSearchAbPullToRefreshView.setVisibility(View.VISIBLE);
			if (textSearchAbPullToRefreshView != null) {
				textSearchAbPullToRefreshView.setVisibility(View.GONE);
			}
			break;
		// 热门搜索词
		case R.id.buyer_collection_rdbt2:
			// The lazy setup must run before the next line, since initTextSearchDatas is what
			// assigns textSearchAbPullToRefreshView.
			if (textSearch_Data == null) {
				initTextSearchDatas();
			}
			textSearchAbPullToRefreshView.setVisibility(View.VISIBLE);
			photoSearchAbPullToRefreshView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 初始化拍照搜索历史列表并加载第一页
	 */
	private void initPhotoSearchDatas() {
		photoSearchAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
		photoSearchAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		photoSearchAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		photoSearchAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) { // 刷新
				handler.sendEmptyMessage(PHOTO_SEARCH_LOADDATA);
			}
		});
		photoSearchAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) { // 加载更多
				handler.sendEmptyMessage(PHOTO_SEARCH_LOADMORE);
			}
		});

		// The list is created once here and kept for the life of the activity;
		// LoadSearchHistoryCallBack fills it in place.
		photoSearch_Data = new ArrayList<UploadSearchHistoryBean.HistoryGoodBean>();
		photoSearchAdapter = new myPhotoAdapter(photoSearch_Data);
		photosearch_gv.setAdapter(photoSearchAdapter);
		photosearch_gv.setEmptyView(empty_ll);
		photosearch_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes photoSearch_Data directly, matching the adapter, which reads
				// the same list.
				UploadSearchHistoryBean.HistoryGoodBean records = photoSearch_Data.get(position);
				String keywords = records.getGoods_id() + "";
				// A goods id of -1 is skipped with no request; any other id, as text, is sent as
				// the search keyword and the result is handled by SearchCallBack.
				if (!keywords.equals("-1")) {
					SearchApi.resultList(httpUtil, keywords, user.getMid(), new SearchCallBack());
				}
			}
		});

		// The first page is requested by posting a message rather than calling SearchApi here, so
		// it goes through the same isLoadData guard as later refreshes.
		handler.sendEmptyMessage(PHOTO_SEARCH_LOADDATA);
	}

	private void initTextSearchDatas() {
		textSearch_Data = new ArrayList<HotTextBean.Data>();
		textSearchAdapter = new myTextAdapter(textSearch_Data);
		textsearch_gv.setAdapter(textSearchAdapter);
		// Called while the list is still empty; HotCallBack fills it once the hot words arrive.
		textSearchAdapter.notifyDataSetChanged();

		textSearchAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv2);
		// The hot-word list is fetched as a single page, so pulling up for more is turned off.
		textSearchAbPullToRefreshView.setLoadMoreEnable(false);
		textSearchAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) { // 刷新
				handler.sendEmptyMessage(TEXT_SEARCH_LOADDATA);
			}
		});
		textSearchAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) { // 加载更多
				handler.sendEmptyMessage(TEXT_SEARCH_LOADMORE);
			}
		});

		textSearchAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		textSearchAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		textsearch_gv.setEmptyView(empty_view);
		handler.sendEmptyMessage(TEXT_SEARCH_LOADDATA);
	}

	/**
	 * Created on the thread running the activity's field initialisers, so every request is started
	 * on that thread in the order the messages were posted.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PHOTO_SEARCH_LOADDATA:
				// A refresh always restarts from page 1, and LoadSearchHistoryCallBack then clears
				// the old rows before adding the new page.
				photo_Page = 1;
				if (!isLoadData) {
					isLoadData = true;
					SearchApi.uploadHistory(httpUtil, mid, photo_Page + "", "1", new LoadSearchHistoryCallBack());
				}
				break;
			case PHOTO_SEARCH_LOADMORE:
				if (!isLoadData) {
					// The page only advances when no request is in flight, so two quick pulls
					// cannot skip a page; e.g. page 1 loaded, pull once → page 2 requested, a
					// second pull during that request is ignored.
					photo_Page++;
					isLoadData = true;
					SearchApi.uploadHistory(httpUtil, mid, photo_Page + "", "1", new LoadSearchHistoryCallBack());
				}
				break;
			case TEXT_SEARCH_LOADDATA: // 热词
				// Hot words are fetched with no in-flight guard, so repeated taps or pulls can
				// send several requests.
				SearchApi.hot(httpUtil, mid, new HotCallBack());
				break;
			}
		}
	};

	public class myPhotoAdapter extends BaseAdapter {
		List<UploadSearchHistoryBean.HistoryGoodBean> list;
		private AbsListView.LayoutParams parmas;

		public myPhotoAdapter(List<UploadSearchHistoryBean.HistoryGoodBean> list) {
			this.list = list;
			// Square cells, three per row, after subtracting 6 dp; e.g. displayWidth 1080 and
			// dip2px returning 18 give (1080 - 18) / 3 = 354 px on each side.
			parmas = new AbsListView.LayoutParams((displayWidth - AbViewUtil.dip2px(SearchHistoryActivity.this, 6)) / 3,
					(displayWidth - AbViewUtil.dip2px(SearchHistoryActivity.this, 6)) / 3);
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
			if (convertView == null) {
				// A recycled row is reused as is; only its size and image are set again below.
				convertView = inflater.inflate(R.layout.item_search_history_photo, parent, false);
			}
			FrameLayout ll_search_history = AbViewHolder.get(convertView, R.id.ll_search_history);
			ll_search_history.setLayoutParams(parmas);

			ImageView imageView = AbViewHolder.get(convertView, R.id.img_search_history);
			UploadSearchHistoryBean.HistoryGoodBean bean = list.get(position);

			// A null url becomes the string "null" here and is still passed to the image loader.
			String image_path = bean.getUrl() + "";
			imageView.setTag(image_path);
			getImageLoader().displayImage(image_path, imageView, options);

			return convertView;
		}
	}

	public class myTextAdapter extends BaseAdapter {
		List<HotTextBean.Data> textSecordsList;
		private AbsListView.LayoutParams parmas;

		public myTextAdapter(List<HotTextBean.Data> dataList) {
			textSecordsList = dataList;
			// Same column width as the photo grid, but a fixed height of 58 dp instead of a
			// square.
			parmas = new AbsListView.LayoutParams((displayWidth - AbViewUtil.dip2px(SearchHistoryActivity.this, 6)) / 3,
					AbViewUtil.dip2px(SearchHistoryActivity.this, 58));
		}

		@Override
		public int getCount() {
			return textSecordsList.size();
		}

		@Override
		public Object getItem(int position) {
			return textSecordsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_search_history_text, parent, false);
			}
			FrameLayout ll = AbViewHolder.get(convertView, R.id.ll_search_history);
			// Padding is in raw pixels, not dp, so it looks smaller on denser screens.
			ll.setPadding(5, 5, 5, 5);
			ll.setLayoutParams(parmas);

			Button btn = AbViewHolder.get(convertView, R.id.item_btn);
			HotTextBean.Data data = textSecordsList.get(position);

			// Captured as final so the click listener built for this row searches with this row's
			// word.
			final String keyWord = data.getKeyword() + "";
			btn.setText(keyWord);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only user type "1" searches on tap; for other users the button does nothing.
					if (userType.equals("1")) {
						// A longitude of "0" is taken to mean no current fix, so the last
						// coordinates saved in preferences are used, falling back to built-in
						// defaults when none were saved.
						if (!app.mLongitude.equals("0")) {
							SearchApi.cloths(httpUtil, mid, keyWord, app.mLatitude, app.mLongitude, "1", "1", new TextbuyerSearchCallBack(keyWord));
						} else {
							String mLatitude = SharedPreferencesUtil.getStr(SearchHistoryActivity.this, "shareLatitude", "23.089985");
							String mLongitude = SharedPreferencesUtil.getStr(SearchHistoryActivity.this, "shareLongitude", "113.3066");
							SearchApi.cloths(httpUtil, mid, keyWord, mLatitude, mLongitude, "1", "1", new TextbuyerSearchCallBack(keyWord));
						}
					}
				}
			});
			return convertView;
		}

		/**
		 * Keeps the keyword so the result screen can be given it as "search_text".
		 */
		class TextbuyerSearchCallBack extends AsyncHttpResponseHandler {
			private String keyWord = "";

			public TextbuyerSearchCallBack(String keyWord) {
				super();
				this.keyWord = keyWord;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				LogUtil.debugD(TAG, content);

				BuyerSearchBean data = JsonUtils.getData(content, BuyerSearchBean.class);
				String message = data.getMessage() + "";

				// A result screen opens only when retCode is 0 and the goods list has at least one
				// item; every other case shows the server message or a no-result toast.
				if (data.getRetCode() == 0) {
					BuyerSearchBean.Data datas = data.getDatas();
					if (datas != null && datas.getGoodsList() != null && datas.getGoodsList().size() > 0) {
						Bundle b = new Bundle();
						b.putSerializable("result", data);
						b.putString("search_text", keyWord);

						Intent intent = new Intent(SearchHistoryActivity.this, BuyerTextSearchResultActivity.class);
						intent.putExtras(b);
						startActivity(intent);

						// This screen is closed after launching the result, so going back from the
						// results skips the history list.
						SearchHistoryActivity.this.finish();
					} else {
						// message came from getMessage() + "", so a missing message reaches this
						// check as the text "null".
						if (StringUtils.isEmpty3(message)) {
							showToast("搜索无结果");
						} else {
							showToast(message);
						}
					}
				} else {
					if (StringUtils.isEmpty3(message)) {
						showToast("搜索无结果");
					} else {
						showToast(message);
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
				showToast("抱歉，查询失败..");
			}

			@Override
			public void onFinish() {
				LogUtil.debugD(TAG, "onFinish");
				removeProgressDialog();

			}
		}
	}

	/**
	 * 拍照查询
	 * 
	 * @param photo_path
	 */
	@Override
	public void OnCropSuccess(String photo_path) {
		// Same location choice as the hot-word search: live coordinates unless longitude is "0",
		// else the saved or default ones.
		if (!app.mLongitude.equals("0")) {
			SearchApi.upload(httpUtil, mid, photo_path, app.mLatitude, app.mLongitude, userType, new SearchCallBack2(photo_path));
		} else {
			String mLatitude = SharedPreferencesUtil.getStr(SearchHistoryActivity.this, "shareLatitude", "23.089985");
			String mLongitude = SharedPreferencesUtil.getStr(SearchHistoryActivity.this, "shareLongitude", "113.3066");
			SearchApi.upload(httpUtil, mid, photo_path, mLatitude, mLongitude, userType, new SearchCallBack2(photo_path));
		}
	}

	@Override
	public void OnCropFail(String error_tx) {
		LogUtil.debugE("ERROR===>" + error_tx);
	}

	/**
	 * Carries the uploaded photo path so that, when a buyer search finds nothing, the same file
	 * can be offered for a published requirement.
	 */
	class SearchCallBack2 extends AsyncHttpResponseHandler { // 搜索

		private String up_load_file = "";

		public SearchCallBack2(String photo_path) {
			up_load_file = photo_path;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
			if (content != null) {
				// Buyers are answered with BuyerSearchBean and, with no goods, get the
				// publish-requirement prompt instead of a toast.
				if (userType.equals("1")) { // 买家搜索
					BuyerSearchBean data = JsonUtils.getData(content, BuyerSearchBean.class);

					if (data.getRetCode() == 0) {
						BuyerSearchBean.Data datas = data.getDatas();
						if (datas != null && datas.getGoodsList() != null && datas.getGoodsList().size() > 0) {

							Bundle b = new Bundle();
							b.putSerializable("result", data);
							Intent intent = new Intent(SearchHistoryActivity.this, BuyerPhotoSearchResultActivity.class);
							intent.putExtras(b);
							startActivity(intent);
						} else {
							// 询问是否发布需求
							showChoicePublicRequire(up_load_file);
						}
					} else {
						showChoicePublicRequire(up_load_file);
					}

				} else { // 卖家搜索
					// Sellers are answered with SellerMyPublicBean; the return after starting the
					// result screen is what keeps the "not found" toast below from also showing.
					SellerMyPublicBean data = JsonUtils.getData(content, SellerMyPublicBean.class);

					if (data != null) {
						if (data.getRetCode() == 0) {
							GoodData datas = data.getDatas();
							if (datas != null) {
								ArrayList<GoodBean> list = datas.getGoodsList();
								if (list != null && list.size() > 0) {
									Intent intent = new Intent(SearchHistoryActivity.this, SellerTextSearchActivity.class);
									Bundle b = new Bundle();
									b.putSerializable("result", data);

									intent.putExtra("if_photo_search", true);
									intent.putExtras(b);
									startActivity(intent);
									return;
								}
							}
						}
						showToast("亲，没有找到...");
					} else {
						showToast("亲，没有找到...");
					}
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
			showToast("系统繁忙，请稍后再试！");
			// Printed to standard output in addition to the LogUtil line above.
			System.out.println("查询失败");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}
	}

	/**
	 * 选择是否发布需求弹出框
	 */
	private CustomDialog ifPublicRequireDialog;
	/**
	 * Dialog view and dialog are built on first use and then reused for later prompts.
	 */
	private View ifPublicRequireView;
	private String publicRequireFile;

	private void showChoicePublicRequire(final String up_load_file) {
		// Stored in a field because the confirm listener is attached only once; reading the field
		// makes each confirm use the photo from the latest call, not the first.
		publicRequireFile = up_load_file;
		if (ifPublicRequireView == null) {
			ifPublicRequireView = LayoutInflater.from(this).inflate(R.layout.dialog_to_public_require, null);
		}

		if (ifPublicRequireDialog == null) {
			ifPublicRequireDialog = new CustomDialog(this, R.style.customDialog, ifPublicRequireView);
			ifPublicRequireDialog.setCancelable(true);
			
			// 确定
			ifPublicRequireView.findViewById(R.id.tobefriend_shenqing_tv).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ifPublicRequireDialog.dismiss();
					
					// 跳转到发布需求
					Intent intent = new Intent(SearchHistoryActivity.this, BuyerPublishRequire.class);
					// Appending "" passes the text "null" rather than a null extra if no path was
					// set.
					intent.putExtra("up_load_file", publicRequireFile + "");
					startActivity(intent);
				}
			});

			// 取消
			ifPublicRequireView.findViewById(R.id.tobefriend_quxiao_tv).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ifPublicRequireDialog.dismiss();
				}
			});
		}

		ifPublicRequireDialog.show();
	}

	/**
	 * Used when a history photo is tapped; unlike SearchCallBack2 it never offers to publish a
	 * requirement and reports empty results with a toast.
	 */
	class SearchCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
			if (content != null) {
				if (userType.equals("1")) { // 买家搜索
					BuyerSearchBean data = JsonUtils.getData(content, BuyerSearchBean.class);
					String message = data.getMessage() + "";

					if (data.getRetCode() == 0) {
						BuyerSearchBean.Data datas = data.getDatas();
						if (datas != null && datas.getGoodsList() != null && datas.getGoodsList().size() > 0) {
							Bundle b = new Bundle();
							b.putSerializable("result", data);

							Intent intent = new Intent(SearchHistoryActivity.this, BuyerPhotoSearchResultActivity.class);
							intent.putExtras(b);
							startActivity(intent);
						} else {
							if (StringUtils.isEmpty3(message)) {
								showToast("搜索无结果");
							} else {
								showToast(message);
							}
						}
					} else {
						if (StringUtils.isEmpty3(message)) {
							showToast("搜索无结果");
						} else {
							showToast(message);
						}
					}

				} else { // 卖家搜索

					SellerMyPublicBean data = JsonUtils.getData(content, SellerMyPublicBean.class);
					if (data != null) {

						if (data.getRetCode() == 0) {
							GoodData datas = data.getDatas();
							if (datas != null) {

								ArrayList<GoodBean> list = datas.getGoodsList();
								if (list != null && list.size() > 0) {
									Intent intent = new Intent(SearchHistoryActivity.this, SellerTextSearchActivity.class);

									Bundle b = new Bundle();
									b.putSerializable("result", data);
									intent.putExtra("if_photo_search", true);
									intent.putExtras(b);
									startActivity(intent);
								} else {
									showToast("搜索无结果");
								}
							} else {
								// For sellers, retCode 0 with no datas is reported like an error,
								// using the server message when there is one.
								String message = data.getMessage();
								if (StringUtils.isEmpty(message)) {
									showToast("搜索失败");
								} else {
									showToast(message);
								}
							}
						} else {
							String message = data.getMessage();
							if (StringUtils.isEmpty(message)) {
								showToast("搜索失败");
							} else {
								showToast(message);
							}
						}
					} else {
						showToast("搜索失败");
					}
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
			showToast("抱歉，查询失败..");
			System.out.println("查询失败");

		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}
	}

	private class HotCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);

			if (content != null) {
				// Drops every leading U+FEFF byte order mark, one per pass, so the JSON parser
				// sees "{" first.
				if (content != null && content.startsWith("\uFEFF")) { // 去掉BOM
					while (content.startsWith("\uFEFF")) {
						content = content.substring(1);
					}
				}
				// Empty-string values for datas and msg are rewritten to JSON null, so HotTextBean
				// gets a null list instead of a string where a list is expected.
				if (content.contains("\"datas\":\"\"")) {
					content = content.replaceAll("\"datas\":\"\"", "\"datas\":null");
				}
				if (content.contains("\"datas\":''")) {
					content = content.replaceAll("\"datas\":''", "\"datas\":null");
				}
				if (content.contains("\"msg\":\"\"")) {
					content = content.replaceAll("\"msg\":\"\"", "\"msg\":null");
				}
				HotTextBean data = JsonUtils.getData(content, HotTextBean.class);
				int retCode = data.getRetCode();

				if (retCode == 0) {
					List<HotTextBean.Data> list = data.getDatas();
					// The old words are only replaced when the new list is non-empty; an empty or
					// failed response leaves the current grid as it was.
					if (list != null && list.size() > 0) {
						textSearch_Data.clear();
						textSearch_Data.addAll(list);
						textSearchAdapter.notifyDataSetChanged();
					}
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
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
			// Runs after both success and failure, so the pull-to-refresh header is always
			// released.
			textSearchAbPullToRefreshView.onHeaderRefreshFinish();
		}
	}

	class LoadSearchHistoryCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "CallBack onSuccess = " + content);
			if (content != null) {

				UploadSearchHistoryBean data = JsonUtils.getData(content, UploadSearchHistoryBean.class);

				if (data != null && data.getRetCode() == 0) {
					if (data.getDatas() != null && data.getDatas().getGoodsList() != null
							&& data.getDatas().getGoodsList().size() > 0) {
						// Page 1 means a fresh load, so old rows are dropped; later pages are
						// appended.
						if (photo_Page == 1) {
							photoSearch_Data.clear();
						}
						new_photoqueryData = data.getDatas().getGoodsList();
						photoSearch_Data.addAll(new_photoqueryData);
						// Clearing the parsed list is harmless because addAll already copied its
						// elements into photoSearch_Data.
						new_photoqueryData.clear();
						photoSearchAdapter.notifyDataSetChanged();
					} else {
						// An empty page 1 shows a toast, while an empty later page steps the
						// counter back; e.g. page 3 empty → photo_Page becomes 2, so the next pull
						// asks for page 3 again.
						if (photo_Page == 1) {
							showToast("查询为空");
						} else {
							photo_Page--;
						}
					}
				} else {
					// On a server error the counter is stepped back in the same way, but never
					// below 1.
					if (photo_Page > 1) {
						photo_Page--;
					}
					showToast(data != null ? data.getMessage() + "" : "抱歉，查询失败..");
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
			// A network failure also undoes the page advance made by PHOTO_SEARCH_LOADMORE,
			// keeping photo_Page equal to the last page that loaded.
			if (photo_Page > 1) {
				photo_Page--;
			}
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
			// Clearing the flag here lets the handler send the next photo request; until this
			// runs, refresh and load-more messages are ignored.
			isLoadData = false;
			photoSearchAbPullToRefreshView.onHeaderRefreshFinish();
			// Both header and footer are finished because this callback serves refreshes and
			// load-more requests alike.
			photoSearchAbPullToRefreshView.onFooterLoadFinish();
		}
	}

}
