/*
 * Lets a buyer find sellers and send them friend requests. Each resume rebuilds the adapter around
 * a new shared list. It then loads the last search, or recommended sellers if no search has run
 * yet. Pressing Enter searches for the typed text and remembers it. Both requests use
 * tuijianCallBack, which cleans and parses the JSON reply and refills the shared list.
 * tuijianLvAdapter draws each seller with buttons whose action depends on the seller's friend
 * status.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.constant.StaticHashKey;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.TuiJianBean;
import cn.cyvalor.jianye.model.TuiJianBean.SellerList;
import cn.cyvalor.jianye.ui.pub.ApplyShopFriendActivity;
import cn.cyvalor.jianye.ui.pub.IMChatViewActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

/****
 * 买家添加商友
 * 
 */
public class BuyerAddFriends extends BaseActivity {
	private final String TAG = "BuyerAddFriends";
	private ListView lv;
	private List<SellerList> sellerList;
	private tuijianLvAdapter tuijianAdapter;
	private TextView title;
	private EditText tv_search_data;
	/**
	 * Never changed in this class, so every search asks for page 1.
	 */
	private int page = 1; // 搜索的分页
	/**
	 * Stays null until the first Enter search; after that, initDatas repeats this search instead
	 * of loading recommendations.
	 */
	private String searchKey; // 最近一次搜索的内容，返回本页时重新搜索

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_buyer_addfriends);
		setTopTiltle("添加商友");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the list and adapter are rebuilt and the shown list, the last
		// search or else the recommendations, is fetched again each time the screen returns.
		initView();
		initDatas();

	}

	private void initView() {

		title = (TextView) findViewById(R.id.addfriend_text);
		lv = (ListView) findViewById(R.id.addfriend_listview);
		tv_search_data = (EditText) findViewById(R.id.tv_search_data);
		sellerList = new ArrayList<SellerList>();
		// The adapter holds this same list object, so the callback's clear and addAll appear once
		// notifyDataSetChanged is called.
		tuijianAdapter = new tuijianLvAdapter(sellerList);
		lv.setAdapter(tuijianAdapter);

	}

	/**
	 * 判断是否回车键搜索
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter key-down is consumed even when the box is empty; Enter key-up and every other key
		// go to the base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 自动关闭键盘
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
			}
	       
			if (!StringUtils.isEmpty( tv_search_data.getText().toString())) {
				// The concatenation turns the Editable into a String, and storing it makes each
				// later resume repeat this search.
				searchKey = "" + tv_search_data.getText();
				SearchApi.searchSeller(app.getHttpUtil(), new tuijianCallBack(), user.getMid(), searchKey, page + "");
				title.setText("查询结果");
			}
			else {
				showToast("请输入商家账号或手机号");
			}

			return true;
		}
		else {
			return super.dispatchKeyEvent(event);
		}
	}

	private void initDatas() {
		if (searchKey != null) {
			SearchApi.searchSeller(app.getHttpUtil(), new tuijianCallBack(), user.getMid(), searchKey, page + "");
			return;
		}
		FriendApi.recommendSellers(app.getHttpUtil(), user.getMid(), new tuijianCallBack());

	}

	/**
	 * Handles both recommendation and search replies, with a progress dialog shown from onStart
	 * until onFinish.
	 */
	class tuijianCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "tuijianCallBack onSuccess = " + content);
			if (content != null) {
				// Strips every leading U+FEFF byte order mark, so parsing starts at the JSON text
				// itself.
				if ((content != null) && (content.startsWith(Character.toString((char) 0xfeff)))) {
					while (content.startsWith(Character.toString((char) 0xfeff))) {
						content = content.substring(1);
					}
				}
				// The server may send sellerList as an empty string. Rewriting it to null lets it
				// parse into the list field, and the null check below then leaves the list
				// empty.
				if(content.contains("\"sellerList\":\"\"")){
					content = content.replaceAll("\"sellerList\":\"\"", "\"sellerList\":null");
				}
				// Same rewrite for an empty value written with single quotes.
				if(content.contains("\"sellerList\":''")){
					content = content.replaceAll("\"sellerList\":''", "\"sellerList\":null");
				}
				TuiJianBean bean = JsonUtils.getData(content, TuiJianBean.class);
				// A reply that does not parse returns without touching the list, so the previous
				// rows stay on screen.
				if (bean == null) {
					return;
				}
				int result = bean.getRetCode();
				if (result == 0) {
					// With retCode 0 and no sellerList the list is emptied. Any other retCode
					// empties the list and shows the server message.
					sellerList.clear();
					if (bean.getDatas().getSellerList() != null) {
						sellerList.addAll(bean.getDatas().getSellerList());
					}
					tuijianAdapter.notifyDataSetChanged();

				}
				else {
					sellerList.clear();
					tuijianAdapter.notifyDataSetChanged();
					String msg = bean.getMessage() + "";
					showToast(msg);
				}
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
		}
	}

	/**
	 * Draws rows from the list passed in, which is the activity's own list, so it reflects every
	 * change the callback makes.
	 */
	class tuijianLvAdapter extends BaseAdapter {

		List<SellerList> sellerList;

		public tuijianLvAdapter(List<SellerList> sellerList) {
			this.sellerList = sellerList;
		}

		@Override
		public int getCount() {
			return sellerList.size();
		}

		@Override
		public Object getItem(int position) {
			return sellerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so each view's state must be set on every call. The certified
				// icon is hidden when getCertified() is null.
				convertView = inflater.inflate(R.layout.item_myshopfriend_list, null);
			}
			final SellerList list = sellerList.get(position);
			AbRoundImageView headimg = (AbRoundImageView) convertView.findViewById(R.id.lianxifangshi_photo_img);
			{
				getImageLoader();
				// Appending "" turns a null face URL into the text "null" before it is passed to
				// the loader.
				imageLoader.displayImage(list.getFace() + "", headimg, options);
			}

			ImageView userbackimg = (ImageView) convertView.findViewById(R.id.renzhen_userback_img);
			String backUrl = StaticHashKey.getDefaultSellerBackground();
			// Uses the seller's own background when one is set, else the default seller
			// background; when both are empty, no image call is made for this row.
			if (!StringUtils.isEmpty(list.getBackground())) {
				imageLoader.displayImage(list.getBackground(), userbackimg, options);
				System.out.println("list.getBackground()" + list.getBackground());
			}
			else
			{
				if (!StringUtils.isEmpty(backUrl)) {
					imageLoader.displayImage(backUrl, userbackimg, options);
					System.out.println("没有找到背景图url");
				}
			}

			// 商友名字
			TextView name_tv = (TextView) convertView.findViewById(R.id.itemfriendlist_name_tv);
			// Appending "" makes a null company name display as "null".
			name_tv.setText(list.getCompany() + "");

			// 商友认证标志
			ImageView renzhen_tv = (ImageView) convertView.findViewById(R.id.itemfriendlist_renzhen_tv);
			// 认证状态 1:已认证
			if (list.getCertified() != null) {
				if (list.getCertified().equals("1")) {
					renzhen_tv.setVisibility(View.VISIBLE);
				}
				else {
					renzhen_tv.setVisibility(View.GONE);
				}
			}
			else {
				renzhen_tv.setVisibility(View.GONE);
			}

			// 主营商品
			TextView maingood_tv = (TextView) convertView.findViewById(R.id.itemfriendlist_maingood_tv);
			maingood_tv.setText("主营:" + list.getProduct());

			// 审核中
			TextView wait_tv = (TextView) convertView.findViewById(R.id.itemfriendlist_wait_tv);
			// The waiting label is hidden on every row; a pending request is shown through the
			// request icon instead.
			wait_tv.setVisibility(View.GONE);

			final ImageView shenqing_img = (ImageView) convertView.findViewById(R.id.itemfriendlist_shenqing);
			shenqing_img.setVisibility(View.VISIBLE);

			// Status 1 means already friends, 2 and 3 mean a request is pending, and 0 means none
			// has been sent. Each branch sets both the icon and the click action, because a
			// recycled row may still hold another seller's.
			if (list.getStatus() == 1) {
				// 已经是商友
				shenqing_img.setImageResource(R.drawable.renzhen_hasaccept);
				shenqing_img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showToast("亲，对方已经是你的商友");

					}
				});
			}
			else if (list.getStatus() == 2) {
				shenqing_img.setImageResource(R.drawable.renzhen_unadd);
				shenqing_img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showToast("已添加，请耐心等待对方接受");

					}
				});
			}
			else if (list.getStatus() == 3) {
				// 等待对方同意申请
				shenqing_img.setImageResource(R.drawable.renzhen_unadd);
				shenqing_img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showToast("已添加，请耐心等待对方接受");

					}
				});
			}
			else if (list.getStatus() == 0) {
				// 未申请
				shenqing_img.setImageResource(R.drawable.renzhen_add);
				// setOnClickListener on the next line makes the view clickable again, so a tap
				// still opens the request screen.
				shenqing_img.setClickable(false);
				shenqing_img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BuyerAddFriends.this, ApplyShopFriendActivity.class);
						// The seller id goes to the request screen as "friendId".
						intent.putExtra("friendId", list.getSeller_id());
						startActivity(intent);

					}
				});
			}

			ImageView talk_img = (ImageView) convertView.findViewById(R.id.itemfriendlist_talk);
			talk_img.setVisibility(View.VISIBLE);
			talk_img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), IMChatViewActivity.class);
					LogUtil.debugI("CustomUserID===>xb" + list.getSeller_id());
					// The chat screen gets the seller as CustomUserID "xb" plus the id, so id 42
					// gives "xb42". Status 2 adds State "wait", status 1 adds IsFriend, and
					// statuses 0 and 3 add neither.
					if (list.getStatus() == 2) {
						intent.putExtra("State", "wait");
					}
					if (list.getStatus() == 1) {
						intent.putExtra("IsFriend", true);
					}
					intent.putExtra("CustomUserID", "xb" + list.getSeller_id());
					intent.putExtra("FriendId", list.getSeller_id() + "");
					intent.putExtra("UserType", "2");
					intent.putExtra("UserName", list.getCompany() + "");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

				}
			});

			return convertView;
		}
	}
}
