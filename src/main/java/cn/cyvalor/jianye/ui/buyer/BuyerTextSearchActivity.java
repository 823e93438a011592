/*
 * Lets a buyer search for goods by typing a keyword, tapping a suggestion in the list, tapping a
 * hot-keyword button, or taking a photo, and opens a results screen when the server returns goods.
 * onCreate gets the HTTP helper and member id, wires the views, then requests hot keywords.
 * HotCallBack stores them in strs_remen_btn under ids counting up from Remen_ID, and
 * initReMenSouSuo lays them out as buttons whose clicks arrive in onClick. Each text search goes
 * through SearchApi.cloths with the live coordinates, or with the shared coordinates from
 * preferences when the longitude is "0". The ifTextSearching flag is set when a text request is
 * sent and cleared in TextbuyerSearchCallBack.onFinish, so only one text search runs at a time.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.HotTextBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/********************************
 *  文本搜索
 *
 ********************************
 */
@SuppressLint("UseSparseArrays")
public class BuyerTextSearchActivity extends BaseForCropActivity {
	private String TAG = "BuyerTextSearchActivity";
	private ImageView img_txt_search_camera, img_zoom;
	private EditText et_search_data;
	private TextView btn_search_cancel;
	private LinearLayout ll_search_text_content; // 热门搜索按钮的容器
	private AbHttpUtils httpUtil;
	private String mid;
	private ListView lv_text_search;
	private AbPullToRefreshView mAbPullToRefreshView = null;// 下拉刷新的视图
	/**
	 * Maps each hot-keyword button id (Remen_ID + index) to its keyword; HotCallBack fills it, and
	 * initReMenSouSuo and onClick read it.
	 */
	private HashMap<Integer, String> strs_remen_btn;// 热门搜索map存储容器
	/**
	 * Base id for generated hot-keyword buttons; onClick treats ids from this value up to this
	 * value plus the map size as keyword buttons.
	 */
	private int Remen_ID = 10000; // 热门搜索按钮的id起始值
	private String keyWord = ""; // 搜索内容
	/**
	 * Suggestions currently bound to lv_text_search; the item click listener indexes into this
	 * array by position, so it is replaced together with the adapter.
	 */
	private String[] strs_remen_list;
	private LinearLayout ll_search;
	private String search_photo_path = "";
	private boolean ifTextSearching = false; // 判断是否正在文本搜索中，一次只允许一次文字搜索

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// initData must run before initView, because initView ends with loadRemen, which needs
		// httpUtil and the map that HotCallBack fills.
		setContentView(R.layout.activity_text_search);
		initData();
		initView();
	}

	// 载入热门搜索
	private void loadRemen() {
		// The response is handled by HotCallBack, which fills strs_remen_btn and builds the
		// buttons.
		SearchApi.hot(httpUtil, user.getMid(), new HotCallBack());
	}

	// 初始化数据
	private void initData() {
		httpUtil = app.getHttpUtil();
		mid = user.getMid();
		// Created empty here so that HotCallBack can put keywords into it whenever the hot-keyword
		// response arrives.
		strs_remen_btn = new HashMap<Integer, String>();
	}

	private void initView() {
		img_txt_search_camera = (ImageView) findViewById(R.id.img_txt_search_camera);
		img_zoom = (ImageView) findViewById(R.id.img_zoom);
		et_search_data = (EditText) findViewById(R.id.et_search_data);
		btn_search_cancel = (TextView) findViewById(R.id.btn_search_cancel);
		lv_text_search = (ListView) findViewById(R.id.lv_text_search);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		img_txt_search_camera.setOnClickListener(this); // 设置拍照搜索按钮
		img_zoom.setOnClickListener(this); // 设置搜索按钮按钮
		btn_search_cancel.setOnClickListener(this); // 设置取消搜索按钮
		// Pull-to-refresh and load-more are both off; the view only holds the suggestion list,
		// which is swapped in and out with ll_search.
		mAbPullToRefreshView.setLoadMoreEnable(false);
		mAbPullToRefreshView.setPullRefreshEnable(false);
		// 添加热门搜索按钮容器
		ll_search_text_content = (LinearLayout) findViewById(R.id.ll_search_text_content);

		et_search_data.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 文字改变时做的事情：1.隐藏热词搜索页面，显示搜索列表页面
				if (s != null && s.toString().trim().length() > 0) { // 有东西
					ll_search.setVisibility(View.GONE);
					mAbPullToRefreshView.setVisibility(View.VISIBLE);
					strs_remen_list = new String[] { "花布料棉布", "纯棉布布料",
							"棉麻花花布", "雪纺花布料", "立体花布料", "真丝花布料", "窗纱帘花布料",
							"花棉布料", "花棉铂布料" };
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							BuyerTextSearchActivity.this,
							R.layout.item_text_search_tv, strs_remen_list);
					lv_text_search.setAdapter(adapter);

				}else { // 没东西
					ll_search.setVisibility(View.VISIBLE);
					mAbPullToRefreshView.setVisibility(View.GONE);
				}

			}
		});

		et_search_data
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Returning true consumes the editor action: this happens for an empty
						// keyword or while a search is running; once a request is sent, false lets
						// the default action proceed.
						boolean ret = false;
						// Appending "" turns the Editable into a String; the text is sent
						// untrimmed.
						keyWord = et_search_data.getText() + "";
						if (StringUtils.isEmpty(keyWord)) {
							ret = true;
							showToast("关键字为空");
						} else {
							if (!ifTextSearching) { // 只有搜索状态为false(不是一直搜索状态)时
								// A longitude of "0" is taken to mean no location fix, so the
								// coordinates saved under shareLatitude and shareLongitude are
								// used instead, with fixed defaults when none are saved.
								if (!app.mLongitude.equals("0")) { //  读到定位信息，执行搜索
									SearchApi.cloths(httpUtil, mid, keyWord,
											app.mLatitude, app.mLongitude, "1",
											"1", new TextbuyerSearchCallBack()); // 文本搜索-搜索也要按共享位置搜索
								} else { // 未读到定位信息
									String mLatitude = SharedPreferencesUtil.getStr(
											BuyerTextSearchActivity.this, "shareLatitude", "23.089985");
									String mLongitude = SharedPreferencesUtil.getStr(
											BuyerTextSearchActivity.this, "shareLongitude", "113.3066");
									
									SearchApi.cloths(httpUtil, mid, keyWord,
											mLatitude, mLongitude, "1",
											"1", new TextbuyerSearchCallBack());
								}// end of if 是否读到定位信息
								// Set right after the request is issued, so a second action before
								// the response comes back is ignored until onFinish clears the
								// flag.
								ifTextSearching = true; // 置为正在搜索
							} else { // 正在搜索中
								ret = true;
							}// end of if 搜索状态为false
						}
						return ret;
					}
				});

		lv_text_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The keyword is taken from the fixed suggestion array by the clicked position,
				// which matches because the same array backs the adapter.
				keyWord = strs_remen_list[position] + "";
				if (StringUtils.isEmpty(keyWord)) {
					showToast("关键字为空");
				} else {
					if (!ifTextSearching) { // 只有搜索状态为false(不是一直搜索状态)时
						if (!app.mLongitude.equals("0")) { //  读到定位信息，执行搜索
							SearchApi.cloths(httpUtil, mid, keyWord,
									app.mLatitude, app.mLongitude, "1", "1",
									new TextbuyerSearchCallBack()); // 文本搜索-搜索也要按共享位置搜索
						} else { // 未读到定位信息
							String mLatitude = SharedPreferencesUtil.getStr(
									BuyerTextSearchActivity.this, "shareLatitude", "23.089985");
							String mLongitude = SharedPreferencesUtil.getStr(
									BuyerTextSearchActivity.this, "shareLongitude", "113.3066");
							
							SearchApi.cloths(httpUtil, mid, keyWord,
									mLatitude, mLongitude, "1",
									"1", new TextbuyerSearchCallBack());
						}// end of if 是否读到定位信息
						ifTextSearching = true; // 置为正在搜索
					}// end of if 搜索状态为false
				}// end of if 关键词是否为空
			}// end of method
		});// end of onItemClick
	// 载入热门搜索
		loadRemen();
	}

	// 初始化热门搜索（3个一组）
	private void initReMenSouSuo(HashMap<Integer, String> list) {
		// Builds rows of three equal-width buttons: each button gets weight 1 and waits in
		// childBtns until three are pending, then they move into a new horizontal row. For
		// example, 7 keywords give two full rows plus a row with one button and a filler. Clearing
		// first makes a reload replace the rows instead of adding to them.
		ll_search_text_content.removeAllViews();
		ArrayList<Button> childBtns = new ArrayList<Button>();
		int totoalBtns = 0;

		int size = list.size();
		Button childBtn;
		LinearLayout horizLL = null;
		for (int i = 0; i < size; i++) {
			// 生成按钮公共参数
			int item_id = Remen_ID + i;
			// HotCallBack puts keys Remen_ID through Remen_ID+n-1, which matches this lookup by
			// index.
			String str = list.get(item_id);
			// 按钮的布局参数
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					0, AbViewUtil.dip2px(context, 42));
			itemParams.weight = 1;
			// The margins are raw pixels, while the 42 for the height is converted from dp.
			itemParams.setMargins(8, 8, 8, 8);

			totoalBtns++;
			childBtn = (Button) inflater.inflate(R.layout.item_text_search_btn,
					null);
			childBtn.setText(str);
			// Clicks go to this activity's onClick, which recognises hot buttons by the id set on
			// the next line.
			childBtn.setOnClickListener(this);
			childBtn.setId(item_id);
			childBtn.setLayoutParams(itemParams);
			childBtn
					.setBackgroundResource(R.drawable.btn_sel_white_green);
			childBtns.add(childBtn);

			if (totoalBtns >= 3) {
				// 按钮容器-横向布局参数
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(10, 3, 10, 3);

				horizLL = new LinearLayout(this);
				horizLL.setOrientation(LinearLayout.HORIZONTAL);
				horizLL.setLayoutParams(layoutParams);

				Iterator<Button> iterator = childBtns.iterator();
				for (; iterator.hasNext();) {
					Button addBtn = iterator.next();
					horizLL.addView(addBtn);
				}
				ll_search_text_content.addView(horizLL);
				// Emptying the pending list and resetting the count starts the next row.
				childBtns.clear();
				totoalBtns = 0;
			}
		}

		// 把剩下来的按钮都生产出来
		if (!childBtns.isEmpty()) {
			// 按钮容器-横向布局参数
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 3, 10, 3);
			horizLL = new LinearLayout(this);
			horizLL.setOrientation(LinearLayout.HORIZONTAL);
			horizLL.setLayoutParams(layoutParams);
			// 占位按钮的布局参数
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					0, AbViewUtil.dip2px(context, 42));
			// The filler takes the leftover width: with 1 pending button its weight is 2, with 2
			// pending it is 1, so the columns line up with full rows. It has no text, id or click
			// listener.
			itemParams.weight = 3 - childBtns.size();
			itemParams.setMargins(8, 8, 8, 8);
			Button temp = (Button) inflater.inflate(R.layout.item_text_search_btn, null);
			temp.setLayoutParams(itemParams);
			childBtns.add(temp);
			for (Iterator<Button> iterator = childBtns.iterator(); iterator
					.hasNext();) {
				Button addBtn = iterator.next();
				horizLL.addView(addBtn);
			}
			ll_search_text_content.addView(horizLL);

			childBtns.clear();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int click_id = v.getId();
		switch (click_id) { // 执行特点按钮的特定操作
		case R.id.img_zoom:
			showToast("搜索");
			break;
		case R.id.img_txt_search_camera:
			// Opens the base class's photo dialog; the cropped image comes back through
			// OnCropSuccess or OnCropFail.
			showChoiceDialog(CropType.need_crop_no_cropimage);
			break;
		case R.id.btn_search_cancel:
			finish();
			break;
		default:
		}

		// 执行具体按钮搜索
		if (click_id >= Remen_ID && click_id <= (Remen_ID + strs_remen_btn.size())) {
			keyWord = strs_remen_btn.get(click_id) + "";
			if (StringUtils.isEmpty(keyWord)) {
				showToast("关键字为空");
			} else {
				if (!ifTextSearching) { // 只有搜索状态为false(不是一直搜索状态)时
					if (!app.mLongitude.equals("0")) { //  读到定位信息，执行搜索
						SearchApi.cloths(httpUtil, mid, keyWord,
								app.mLatitude, app.mLongitude, "1", "1",
								new TextbuyerSearchCallBack()); // 文本搜索-搜索也要按共享位置搜索
					} else { // 未读到定位信息
						String mLatitude = SharedPreferencesUtil.getStr(
								BuyerTextSearchActivity.this, "shareLatitude", "23.089985");
						String mLongitude = SharedPreferencesUtil.getStr(
								BuyerTextSearchActivity.this, "shareLongitude", "113.3066");
						SearchApi.cloths(httpUtil, mid, keyWord,
								mLatitude, mLongitude, "1",
								"1", new TextbuyerSearchCallBack());
					}// end of if 是否读到定位信息
					ifTextSearching = true; // 置为正在搜索
				}// end of if 搜索状态为false
			}// end of if 关键词是否为空
		}// end of if 搜索
	}// end of method onClick

	@Override
	public void OnCropSuccess(String photo_path) {
		// Uploads the cropped photo using the same choice between live and shared coordinates as
		// text search; photo uploads neither check nor set ifTextSearching.
		LogUtil.debugD("photo_path=" + photo_path);
		// 成功拿到拍照图片路径之后要做的事情
		search_photo_path = photo_path;
		// 上传图片进行搜索
		if (!app.mLongitude.equals("0")) { // 以定位坐标为基础搜索
			SearchApi.upload(httpUtil, mid, photo_path,
					app.mLatitude, app.mLongitude, "1", new BuyerPhotoSearchCallBack());
		}else { // 未读到定位信息，使用共享位置
			String mLatitude = SharedPreferencesUtil.getStr(
					BuyerTextSearchActivity.this, "shareLatitude", "23.089985");
			String mLongitude = SharedPreferencesUtil.getStr(
					BuyerTextSearchActivity.this, "shareLongitude", "113.3066");
			SearchApi.upload(httpUtil, mid, photo_path,
					mLatitude, mLongitude, "1", new BuyerPhotoSearchCallBack());
		}

	}


	@Override
	public void OnCropFail(String error_tx) {
		// 拍摄图片裁剪出现问题时
		showToast(error_tx);
	}

	/**
	 * Handles one text-search response: it opens the result screen on goods and otherwise shows a
	 * toast, then restores the hot-keyword panel.
	 */
	class TextbuyerSearchCallBack extends AsyncHttpResponseHandler {
		// 发送请求时的关键字
		private final String searchText = keyWord;

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);
			BuyerSearchBean response = JsonUtils.getData(content,
					BuyerSearchBean.class);
			String message = response.getMessage() + "";
			int retCode = response.getRetCode();
			//判断
			if (retCode == 0) {
				BuyerSearchBean.Data datas = response.getDatas();
				if (datas != null && datas.getGoodsList() != null && datas.getGoodsList().size() > 0) {
					
					Bundle b = new Bundle();
					b.putSerializable("result", response);
					// searchText holds the keyword sent with this request, which is the one this
					// response belongs to.
					b.putString("search_text", searchText);
					Intent intent = new Intent(BuyerTextSearchActivity.this, BuyerTextSearchResultActivity.class);
					intent.putExtras(b);
				    startActivity(intent);
				    finish();
				}else {// end of if 搜索成功，有结果
						if (StringUtils.isEmpty3(message)) {// 搜索结果无信息
							showToast("搜索无结果");
						}else{
							showToast(message);
						}
				}
			}else { // end of if 请求成功
					if (StringUtils.isEmpty3(message)) {
						showToast("搜索无结果");
					}else{
						showToast(message);
					}
			}// end of if 成功请求
			// After any parsed response the hot-keyword panel comes back and the suggestion list
			// hides; the typed text stays in the field.
			ll_search.setVisibility(View.VISIBLE);
			mAbPullToRefreshView.setVisibility(View.GONE);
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
			// Clearing the flag here lets the next text search through once this request has
			// ended.
			ifTextSearching = false;
		}

	}

	/**
	 * Works like the text callback but opens BuyerPhotoSearchResultActivity, passes no keyword,
	 * and shows one fixed toast both for an empty goods list and for a non-zero retCode.
	 */
	private class BuyerPhotoSearchCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
			// A null body does nothing, so the views stay as they were.
			if (content != null) {
				BuyerSearchBean response = JsonUtils.getData(content,
						BuyerSearchBean.class);
				String message = response.getMessage() + "";
				int retCode = response.getRetCode();
				if (retCode == 0) { // 请求成功
					BuyerSearchBean.Data datas = response.getDatas();
					if (datas != null && datas.getGoodsList() != null && datas.getGoodsList().size() > 0) { // 有搜索结果
						// 跳到搜索结果页面
						Bundle b = new Bundle();
						b.putSerializable("result", response);
						Intent intent = new Intent(BuyerTextSearchActivity.this, BuyerPhotoSearchResultActivity.class);
						intent.putExtras(b);
		                startActivity(intent);
		                finish();
					}else{
						showToast("亲，没有找到...");
					}
				} else {
					showToast("亲，没有找到...");
				}
				ll_search.setVisibility(View.VISIBLE);
				mAbPullToRefreshView.setVisibility(View.GONE);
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
		}

	}

	/**
	 * 获取热门搜索关键词
	 */
	private class HotCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
			if (content != null) {
				// Strips every leading byte-order mark, so the JSON parser sees the payload
				// starting at its first real character.
				if (content != null && content.startsWith("\uFEFF")) {// 去除utf-8的bom
					while (content.startsWith("\uFEFF")) {
						content = content.substring(1);
					}
				}
				HotTextBean response = null;
				response = JsonUtils.getData(content, HotTextBean.class);
				int retCode = response.getRetCode();
				if (retCode == 0) {
					List<HotTextBean.Data> datas = response.getDatas();
					if (datas != null && datas.size() > 0) {
						for (int i = 0; i < datas.size(); i++) {
							HotTextBean.Data data = datas.get(i);
							// Keys follow Remen_ID plus the list index, matching the lookup in
							// initReMenSouSuo and the id range checked in onClick.
							strs_remen_btn.put(Remen_ID+i, String.valueOf(data.getKeyword()));
						}
						// Buttons are rebuilt only when the list is non-empty; otherwise the panel
						// keeps whatever it showed before.
						initReMenSouSuo(strs_remen_btn);
					}
				}

			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Failure is only logged; no toast is shown and the hot-keyword panel stays as it was.
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			// Hides the dialog opened in onStart.
			removeProgressDialog();
		}
	}

}
