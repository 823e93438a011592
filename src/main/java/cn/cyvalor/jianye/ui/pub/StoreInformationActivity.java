/*
 * Shows a seller's home page: name, product, background image and a staff list, loaded by
 * RegUserApi.compInfo for the sellerId extra. initView builds the views and an empty adapter
 * before initDatas starts the request; CompInfoCallBack then refills crewList and the header
 * views. Each staff row offers the member's detail page, a private chat, or a friend request
 * started for a result. A returned result whose code equals requestCode reloads the page. Tapping
 * the base-data area opens ShopDetailsFragmentActivity for the seller.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.constant.StaticHashKey;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.StoreInfomationBean;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * 商家主页
 */
public class StoreInformationActivity extends BaseActivity {

	private ListView store_info_lv;
	private TextView store_info_name;
	private TextView store_info_product;
	private CrewListAdapter adapter;
	/**
	 * CrewListAdapter reads this field directly, and the callback refills it in place, so the
	 * adapter needs only notifyDataSetChanged.
	 */
	private ArrayList<StoreInfomationBean.CrewList> crewList;
	private ImageView store_info_bg;
	private ImageView store_info_renzhen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_store_information);
		initView();
		initDatas();
	}

	/**
	 * Null until initDatas reads the "sellerId" extra; used by the base-data click and by every
	 * reload request.
	 */
	private String sellerId;

	private void initView() {
		setTopTiltle("店铺信息");
		store_info_name = (TextView) findViewById(R.id.store_info_name);
		store_info_product = (TextView) findViewById(R.id.store_info_product);
		store_info_lv = (ListView) findViewById(R.id.store_info_lv);
		store_info_bg = (ImageView) findViewById(R.id.store_info_bg);
		store_info_renzhen = (ImageView) findViewById(R.id.store_info_renzhen);
		crewList = new ArrayList<StoreInfomationBean.CrewList>();
		adapter = new CrewListAdapter();
		store_info_lv.setAdapter(adapter);

		shop_base_data = (LinearLayout) findViewById(R.id.shop_base_data);
		shop_base_data.setOnClickListener(this);
		store_info_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

	}

	private LinearLayout shop_base_data;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shop_base_data:
			// The seller id travels under the key "friendId" to the details screen.
			Intent intent = new Intent(this, ShopDetailsFragmentActivity.class);
			intent.putExtra("friendId", sellerId);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void initDatas() {

		sellerId = getIntent().getStringExtra("sellerId");

		RegUserApi.compInfo(app.getHttpUtil(), user.getMid(), sellerId,
				new CompInfoCallBack());
	}

	/**
	 * Used as the request code when starting ApplyShopFriendActivity; onActivityResult reloads the
	 * page when the returned result code equals this value.
	 */
	private static int requestCode = 1234;

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Reloading fetches fresh staff statuses, so a member just asked to be a friend can switch
		// from status "0" (add button) to "3" (waiting text).
		if (resultCode == requestCode) {
			RegUserApi.compInfo(app.getHttpUtil(), user.getMid(), sellerId,
					new CompInfoCallBack());
			// This redraws the current rows at once; the reload callback calls
			// notifyDataSetChanged again when the new data arrives.
			adapter.notifyDataSetChanged();
		}
	}

	/** 公司员工列表适配器 **/
	class CrewListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return crewList.size();
		}

		@Override
		public Object getItem(int position) {
			return crewList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_maillist, null);
			}
			AbRoundImageView item_maillist_tx = (AbRoundImageView) convertView
					.findViewById(R.id.item_maillist_tx);

			// Prefixing "" turns a null face into the text "null" rather than passing null to the
			// loader.
			getImageLoader().displayImage("" + crewList.get(position).getFace(),
					item_maillist_tx, options);

			// Tapping the avatar opens FriendsDetailInforActivity with the member's crew id and
			// friendType "2".
			item_maillist_tx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(StoreInformationActivity.this,
							FriendsDetailInforActivity.class);
					intent.putExtra("friend_id", crewList.get(position)
							.getCrewId());
					intent.putExtra("friendType", "2");
					startActivity(intent);
				}
			});
			TextView item_mail_name = (TextView) convertView
					.findViewById(R.id.item_mail_name);
			item_mail_name.setText("" + crewList.get(position).getName());
			TextView maillist_texttitle = (TextView) convertView
					.findViewById(R.id.maillist_texttitle);
			maillist_texttitle.setVisibility(View.GONE);
			TextView maillist_item_talk = (TextView) convertView
					.findViewById(R.id.maillist_item_talk);
			maillist_item_talk.setVisibility(View.VISIBLE);
			ImageView has_renzhen = (ImageView) convertView
					.findViewById(R.id.has_renzhen);
			has_renzhen.setVisibility(View.GONE);

			TextView maillist_item_add = (TextView) convertView
					.findViewById(R.id.maillist_item_add);
			// For user type "1", the add and talk labels use the buyer_login_bg colour; otherwise
			// they keep the layout's colours.
			if (user.getUserType().equals("1")) {
				maillist_item_add.setTextColor(getResources().getColor(
						R.color.buyer_login_bg));
				maillist_item_talk.setTextColor(getResources().getColor(
						R.color.buyer_login_bg));
			}
			TextView maillist_item_isfriend = (TextView) convertView
					.findViewById(R.id.maillist_item_isfriend);
			// Status "3" shows the waiting-for-verification text, "0" shows the add button, and
			// any other value, e.g. "1", shows the already-added text with the add button hidden.
			if (crewList.get(position).getStatus().equals("3")) {
				maillist_item_add.setVisibility(View.GONE);
				maillist_item_isfriend.setText("等待对方验证");
				maillist_item_isfriend.setVisibility(View.VISIBLE);
			} else if (crewList.get(position).getStatus().equals("0")) {
				maillist_item_add.setVisibility(View.VISIBLE);
				maillist_item_isfriend.setVisibility(View.GONE);
			} else {
				maillist_item_isfriend.setText("已添加");
				maillist_item_isfriend.setVisibility(View.VISIBLE);
				maillist_item_add.setVisibility(View.GONE);
			}
			maillist_item_talk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String title = crewList.get(position).getName()
							+ "";
					// The chat target uses the same "0xb" prefix plus crew id as the share screen;
					// if RongIM has no instance, the tap does nothing.
					String userId = "0xb" + crewList.get(position).getCrewId();
					RongIM instance = RongIM.getInstance();
					if (instance != null) {
						instance.startPrivateChat(StoreInformationActivity.this, userId,
								title);
					}
				}
			});
			maillist_item_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(StoreInformationActivity.this,
							ApplyShopFriendActivity.class);
					intent.putExtra("friendId", crewList.get(position)
							.getCrewId() + "");
					// Started for a result so that onActivityResult can reload statuses after the
					// request screen closes.
					startActivityForResult(intent, requestCode);
				}
			});
			return convertView;
		}
	}

	class CompInfoCallBack extends AsyncHttpResponseHandler {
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
			System.out.println("CompInfoCallBack>>>>>>>>>>" + content);
			StoreInfomationBean data = JsonUtils
					.getData(content, StoreInfomationBean.class);
			// A result of 0 means success and refreshes the list and the header; any other value
			// only shows the server's message as a toast.
			if (data.getResult() == 0) {
				crewList.clear();
				crewList.addAll(data.getDatas().getCrewList());
				adapter.notifyDataSetChanged();
				// When StringUtils.isEmpty2 judges the name empty, the placeholder "未填写" (not
				// filled) is shown instead.
				if (StringUtils.isEmpty2(data.getName() + "")) {
					store_info_name.setText("未填写");
				} else {
					store_info_name.setText(data.getName() + "");
				}

				// Emptiness is judged on getProduct, while the text shown comes from getProducts
				// converted by OtherUtil.getProductName.
				if (StringUtils.isEmpty2(data.getProduct() + "")) {
					store_info_product.setText("未填写");
				} else {
					String productName = OtherUtil.getProductName(context,
							data.getProducts());
					store_info_product.setText(productName + "");
				}

				// Without a background URL, the default seller background from StaticHashKey is
				// loaded instead.
				if (!StringUtils.isEmpty2(data.getBackground())) {
					getImageLoader().displayImage(data.getBackground(),
							store_info_bg, options);
				} else {
					getImageLoader().displayImage(
							StaticHashKey.getDefaultSellerBackground(),
							store_info_bg, options);
				}
				// The certification icon is hidden after every successful load.
				store_info_renzhen.setVisibility(View.GONE);
			} else {
				showToast("" + data.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}
}
