/*
 * Shows a user's search history in three parts: text keywords read from SharedPreferences, two
 * image-history grids fetched from SearchApi, and a hot-search grid loaded on demand. onCreate
 * calls initview, which binds the views, registers the switch listener and starts both history
 * requests, and then calls initTextHistory. Each getPhotoDataCallBack carries a type (PHOTO_TYPE
 * or SAOMA_TYPE) that picks which label and grid its response fills. The MySwitchoverWidget
 * toggles between the history layout and the hot layout. Tapping a hot image posts its goods id
 * and may open PhotoSearchResultActivity, while tapping a keyword opens NewTextSearchActivity.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MySwitchoverWidget;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.model.GoodData;
import cn.cyvalor.jianye.model.NewSearchHistoryBean;
import cn.cyvalor.jianye.model.SearchPhotoBean;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.ui.pub.adapter.SearchPhotoGridAdapter;
import cn.cyvalor.jianye.ui.pub.adapter.SearchTextGrdiAdapter;
import cn.cyvalor.jianye.ui.pub.adapter.SweepSearchGridAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 搜索历史
 */
public class NewSearchHistoryActivity extends BaseActivity {
	private HistoryTextAdapter adapter;
	private NoScrollGridView hot_serach_gridview;
	private NoScrollGridView hot_text_gridview;
	private NoScrollGridView saoma_gridview;
	private MySwitchoverWidget myswitch;
	private NoScrollGridView photo_gridview;
	HotPhotoAdapter hotPhoAdapter;
	ArrayList<NewSearchHistoryBean.HotList> hotList;
	private ArrayList<String> list_photourl;
	private ArrayList<String> list_date;
	private ArrayList<SearchPhotoBean> list;
	private LinearLayout photo_serach_layout;
	private LinearLayout hot_serach_layout;
	/**
	 * Set to true only after a non-empty hot list arrives, so an empty response leaves it false
	 * and a later switch to the hot layout requests again.
	 */
	private boolean hasHotPhoto;
	private TextView tv_photo;
	private TextView tv_saoma;
	/**
	 * Passed as the type argument to SearchApi.newUploadHistory and compared in
	 * getPhotoDataCallBack and initPhotoAdapter to choose between photo_gridview/tv_photo and
	 * saoma_gridview/tv_saoma.
	 */
	private static final String PHOTO_TYPE = "1";
	private static final String SAOMA_TYPE = "2";
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_newsearchhistory);
		// initview must run first because initTextHistory sets an adapter on hot_text_gridview,
		// which initview looks up.
		initview();
		initTextHistory();
	}
	private SearchPhotoGridAdapter hot_photoGridAdapter;
	private SweepSearchGridAdapter sweepSearchGridAdapter;
	private SearchTextGrdiAdapter searchTextGrdiAdapter;
	/**
	 * Shared by both history callbacks, and each one assigns it just before calling
	 * initPhotoAdapter, so each adapter is built from the list of its own response even when the
	 * two responses arrive in either order.
	 */
	private ArrayList<NewSearchHistoryBean.SearchHistoryInfo> photo_goodsList;

	private void initview() {
		setTitle("搜索历史", "", "", true, false, false);
		myswitch = (MySwitchoverWidget) findViewById(R.id.myswitch);
		hot_serach_gridview = (NoScrollGridView) findViewById(R.id.hot_serach_gridview);
		hot_text_gridview = (NoScrollGridView) findViewById(R.id.hot_text_gridview);
		photo_gridview = (NoScrollGridView) findViewById(R.id.photo_gridview);
		saoma_gridview = (NoScrollGridView) findViewById(R.id.saoma_gridview);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_saoma = (TextView) findViewById(R.id.tv_saoma);
		photo_serach_layout = (LinearLayout) findViewById(R.id.photo_serach_layout);
		hot_serach_layout = (LinearLayout) findViewById(R.id.hot_serach_layout);
		initListener();
		initDate();
	}

	/*
	 * 初始化文字历史
	 */
	private void initTextHistory() {
		// The keywords are stored as one comma-separated string under "buyerhistory" plus the
		// member id. An absent key yields "", which split turns into a single empty piece. Java's
		// split also drops trailing empty pieces, so "red,blue," gives ["red","blue"].
		SharedPreferences sp = getSharedPreferences(
				"buyernetwork_url", 0);
		String history = sp.getString(
				"buyerhistory" + user.getMid(), "");
		String[] history_temp = history.split(",");

		ArrayList<String> textHisList = new ArrayList<String>();
		for (int i = 0; i < history_temp.length; i++) {
			// Pieces for which StringUtils.isEmpty2 returns true are skipped, so gaps such as the
			// middle piece of "red,,blue" do not become buttons.
			if (!StringUtils.isEmpty2(history_temp[i]))
				textHisList.add(history_temp[i]);
		}
		adapter = new HistoryTextAdapter(textHisList);
		hot_text_gridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化拍照的GridAdapter（历史）
	 */
	private void initPhotoAdapter(String type) {
		// Any type other than the two constants builds no adapter, so no grid changes.
		if (type.equals(PHOTO_TYPE)) {
			hot_photoGridAdapter = new SearchPhotoGridAdapter(
					context, options, photo_goodsList);
			photo_gridview.setAdapter(hot_photoGridAdapter);
		} else if (type.equals(SAOMA_TYPE)) {
			sweepSearchGridAdapter = new SweepSearchGridAdapter(
					context, options, photo_goodsList);
			saoma_gridview.setAdapter(sweepSearchGridAdapter);
		}

	}

	private void initDate() {
		getPhotoData();
	}

	private void initListener() {
		myswitch.setOnSwitchListener(new MySwitchoverWidget.OnSwitchListener() {

			public void setTag(boolean tag) {
				if (tag) {
					photo_serach_layout.setVisibility(View.VISIBLE);
					hot_serach_layout.setVisibility(View.GONE);
				} else {
					photo_serach_layout.setVisibility(View.GONE);
					hot_serach_layout.setVisibility(View.VISIBLE);

					// The fetch runs only while no hot list has been shown. Each such switch
					// creates a new list, adapter and request.
					if (!hasHotPhoto)
						getHotPhotoData();
				}
			}
		});

	}

	private void getPhotoData() {
		
		// The two requests are independent. Their callbacks may finish in either order because
		// each callback stores its own type.
		SearchApi.newUploadHistory(user.getMid(), "1", PHOTO_TYPE, new getPhotoDataCallBack(PHOTO_TYPE));
		SearchApi.newUploadHistory(user.getMid(), "1", SAOMA_TYPE, new getPhotoDataCallBack(SAOMA_TYPE));
		
	
	}

	/**
	 * 热门搜索
	 */
	private void getHotPhotoData() {
		// The grid is given an empty list right away. HotGoodsCallBack later fills this same list
		// object and notifies hotPhoAdapter, so the list must not be replaced while a request is
		// in flight.
		hotList = new ArrayList<NewSearchHistoryBean.HotList>();

		hotPhoAdapter = new HotPhotoAdapter(hotList);
		hot_serach_gridview.setAdapter(hotPhoAdapter);

		SearchApi.hotGoods(app.getHttpUtil(), user.getMid(), new HotGoodsCallBack());
	}

	class HotGoodsCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println("HotGoodsCallBack>>>>" + content);
			NewSearchHistoryBean data = JsonUtils.getData(content,
					NewSearchHistoryBean.class);
			// A null body, null datas, null list or empty list all fall to the toast. The grid
			// stays empty and hasHotPhoto stays false.
			if (data!=null&&data.getDatas() != null&&data.getDatas().getHotList() != null
					&& data.getDatas().getHotList().size() > 0) {
				hotList.clear();
				hotList.addAll(data.getDatas().getHotList());
				hotPhoAdapter.notifyDataSetChanged();
				hasHotPhoto = true;
			} else {
				showToast("没有热门搜索");
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

	}

	class HotPhotoAdapter extends BaseAdapter {

		private ArrayList<NewSearchHistoryBean.HotList> hotList;
		/**
		 * Read once when the adapter is created, so every cell of this adapter uses the same
		 * width.
		 */
		int displayWidth = app.getDisplayMetrics().displayWidth;

		public HotPhotoAdapter(ArrayList<NewSearchHistoryBean.HotList> hotList) {
			this.hotList = hotList;
		}

		@Override
		public int getCount() {
			return hotList.size();
		}

		@Override
		public Object getItem(int position) {
			return hotList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new view is inflated on every call and convertView is ignored, so each cell gets
			// fresh params and a fresh listener.
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_imageview, null);

			ImageView imageView = (ImageView) view
					.findViewById(R.id.mPlayImage);
			LinearLayout lin_ly = (LinearLayout) view.findViewById(R.id.lin_ly);
			// Cells are square and three to a row. For example, on a 1080-pixel-wide display where
			// dip2px(context, 40) returns 120, each side is (1080 - 120) / 3 = 320 pixels.
			int width = (displayWidth - AbViewUtil.dip2px(
					context, 40)) / 3;

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, width);
			params.setMargins(0, 0, 0,
					AbViewUtil.dip2px(context, 10));
			lin_ly.setLayoutParams(params);

			final NewSearchHistoryBean.HotList searchHistoryInfo = hotList.get(position);
			String url = searchHistoryInfo.getUrl();
			ImageLoaderInitial(url, imageView);

			lin_ly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The tap only sends the goods id. SeachIdCallback decides whether a result
					// screen opens.
					SearchApi.goodsIdUpload(app.getHttpUtil(), user.getMid(),
							user.getUserType(),
							searchHistoryInfo.getGoods_id(),
							new SeachIdCallback());
				}
			});
			return view;

		}

	}

	class SeachIdCallback extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD("", "拍布SearchCallBack onSuccess = "+content);
			// A null body does nothing, with no toast and no navigation.
			if (content != null) {
				// strip leading BOM characters
				while (content.startsWith("\ufeff")) {
					content = content.substring(1);     
					
					// The print sits inside the loop, so it runs once for each stripped character.
					System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>"+content);
				}
				SellerMyPublicBean data = JsonUtils.getData(content,
						SellerMyPublicBean.class);
				if (data != null) {
					// A retCode of 0 with a null or empty goods list opens nothing and shows no
					// message. Any other retCode shows the server's message.
					if (data.getRetCode() == 0) {
						GoodData backData = data.getDatas();
						if (backData != null && backData.getGoodsList() != null
								&& backData.getGoodsList().size() > 0) {
							Bundle b = new Bundle();
							b.putSerializable("result", backData);
							Intent intent = new Intent(
									NewSearchHistoryActivity.this,
									PhotoSearchResultActivity.class);
							intent.putExtras(b);
							startActivity(intent);
						}
					} else {
						showToast(data.getMessage());
					}
				} else {
					showToast("数据错误");
				}
			}

		}

		@Override
		public void onStart() {
			// showProgressDialog here and removeProgressDialog in onFinish bracket every goods-id
			// request, including failed ones.
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("系统繁忙，请稍后再试！");
			System.out.println("查询失败");
		}

		@Override
		public void onFinish() {
			removeProgressDialog();
		}

	}

	/**
	 * Gridview的数据适配器,历史
	 */
	class HistoryTextAdapter extends BaseAdapter {

		private ArrayList<String> textList;

		public HistoryTextAdapter(ArrayList<String> textList) {
			this.textList = textList;
		}

		@Override
		public int getCount() {
			return textList.size();
		}

		@Override
		public Object getItem(int position) {
			return textList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are reused, so the background, text, layout params and listener are all set
			// again on every call. A recycled button therefore always reflects the current
			// position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_text_search_btn,
						null);
			}
			final Button bt = (Button) convertView.findViewById(R.id.item_btn);
			// A userType of "1" gets btn_sel_white_darkgrad and any other value gets
			// btn_sel_white_orange.
			if (user.getUserType().equals("1")) {
				bt.setBackground(getResources().getDrawable(
						R.drawable.btn_sel_white_darkgrad));
			} else {
				bt.setBackground(getResources().getDrawable(
						R.drawable.btn_sel_white_orange));
			}
			bt.setText(textList.get(position));

			// A width of 0 with weight 1 makes the button take its share of the row instead of
			// sizing to its text.
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					AbViewUtil.dip2px(context, 0),
					AbViewUtil.dip2px(context, 30));
			itemParams.weight = 1;
			itemParams.setMargins(AbViewUtil.dip2px(context, 5),
					AbViewUtil.dip2px(context, 5),
					AbViewUtil.dip2px(context, 5),
					AbViewUtil.dip2px(context, 5));
			bt.setLayoutParams(itemParams);

			bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewSearchHistoryActivity.this,
							NewTextSearchActivity.class);
					// The text is stored as a CharSequence extra read from the button at click
					// time, which is the item bound at that moment.
					intent.putExtra("keyWord", bt.getText());
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

	class getPhotoDataCallBack extends AsyncHttpResponseHandler {
		/**
		 * Fixed at construction and read only in onSuccess to route the response.
		 */
		private String type="";
		
		public getPhotoDataCallBack(String type) {
			this.type=type;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			super.onSuccess(statusCode, headers, content);
			LogUtil.debugD(content);

			NewSearchHistoryBean data = JsonUtils.getData(
					content, NewSearchHistoryBean.class);
			
			if (data != null) {
				
				// When data is present but has no goods, the label keeps whatever visibility it
				// had. Only a null parse result hides it.
				if (data.getDatas() != null
						&& data.getDatas().getGoodsList() != null
						&& data.getDatas().getGoodsList().size() > 0) {
					photo_goodsList = data.getDatas().getGoodsList();
					if(type.equals(PHOTO_TYPE)){
						tv_photo.setVisibility(View.VISIBLE);
						initPhotoAdapter(PHOTO_TYPE);
					}else if(type.equals(SAOMA_TYPE)){
						tv_saoma.setVisibility(View.VISIBLE);
						initPhotoAdapter(SAOMA_TYPE);
					}
				}
			} else{
				
				
				if(type.equals(PHOTO_TYPE)){
					tv_photo.setVisibility(View.GONE);
				}else if(type.equals(SAOMA_TYPE)){
					tv_saoma.setVisibility(View.GONE);
				}
			}

		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			// Only a toast is shown. The label and grid for this type are left unchanged.
			showToast("网络异常，请检查网络");
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}

	
}
