/*
 * Shows the signed-in user's favourites as two paged pull-to-refresh lists, one for collected
 * goods and one for collected needs, and also starts a photo search. The switch widget decides
 * which tab is shown. Each switch runs initGoodDatas or initShopDatas, which rebuild that tab's
 * list and adapter and ask for page 1. The response callbacks add the returned rows to the field
 * list and call notifyDataSetChanged. They step the shared page counter back when a page brings
 * nothing or the request fails. The two photo icons open a crop dialog. OnCropSuccess uploads the
 * photo, and SearchCallBack opens the result screen.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FavourtApi;
import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MySwitchoverWidget;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishDetail;
import cn.cyvalor.jianye.ui.pub.ApplyShopFriendActivity;
import cn.cyvalor.jianye.ui.pub.PhotoSearchResultActivity;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class SellerMyCollection extends BaseForCropActivity {

	private ListView goodsLv;
	private ListView shopsLv;
	private MySwitchoverWidget myswitch;
	/**
	 * Two containers, one per tab. The init methods show one and set the other to GONE, so only
	 * one is visible at a time.
	 */
	private AbPullToRefreshView GoodsAbPullToRefreshView = null;
	private AbPullToRefreshView ShopsAbPullToRefreshView = null;
	private goodAdapter cGoodAdapter;
	private NeedAdapter shopsAdapter;
	/**
	 * Backing list for cGoodAdapter. initGoodDatas builds a new one each time it runs, and the
	 * goods callbacks append to whatever list this field holds at that moment.
	 */
	private ArrayList<GoodBean> cGoodsList;
	private ArrayList<GoodBean> newShopsList;
	private String search_photo_path;

	/**
	 * Backing list for shopsAdapter. It stays null until initShopDatas has run once.
	 */
	private ArrayList<GoodBean> shopsList;
	private AbHttpUtils httpUtil;

	/**
	 * One-based page numbers for the two list requests. A footer load raises the number before the
	 * request. Refresh and init set it back to 1. The callbacks lower it again when a page brings
	 * no list or the request fails.
	 */
	private int goodPage = 1;
	private int shopPage = 1;
	private final String TAG = "BuyerMyCollection";

	private View beFriendView;
	private CustomDialog beFriends;

	/**
	 * Public static flags. This class only clears them, each time the matching tab reloads from
	 * page one.
	 */
	public static boolean ifRefresh_public_collect = false;
	public static boolean ifRefresh_shop_collect = false;
	private View emptyV1, emptyV2;
	private boolean update = true;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_buyer_mycollection);
		setTopTiltle("我的收藏");

		// With the "showdialog" extra set, a dialog is shown and both its buttons report to this
		// activity's onClick. Their ids fall to the default branch there, after super.onClick has
		// run.
		boolean fromDialog = getIntent().getBooleanExtra("showdialog", false);
		if (fromDialog) {
			View mDialogView = inflater.inflate(
					R.layout.dialog_continue_publish, null);
			TextView tv1 = (TextView) mDialogView
					.findViewById(R.id.dialog_continuepublis_iv);
			tv1.setOnClickListener(this);
			TextView tv2 = (TextView) mDialogView
					.findViewById(R.id.dialog_stay_iv);
			tv2.setOnClickListener(this);
			AbDialogUtil.showDialog(mDialogView, Gravity.CENTER_VERTICAL);
		}

		// initView opens the goods tab first.
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// This cached client is used only for the photo-search upload. The list requests call
		// app.getHttpUtil() anew on every call.
		httpUtil = app.getHttpUtil();
		myswitch = (MySwitchoverWidget) findViewById(R.id.myswitch);
		GoodsAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
		ShopsAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv2);
		goodsLv = (ListView) findViewById(R.id.buyercollection_goodlv);
		shopsLv = (ListView) findViewById(R.id.buyercollection_shoplv);

		ImageView topaibu_iv1 = (ImageView) findViewById(R.id.topaibu_iv1);
		topaibu_iv1.setOnClickListener(this);
		ImageView topaibu_iv2 = (ImageView) findViewById(R.id.topaibu_iv2);
		topaibu_iv2.setOnClickListener(this);

		// The goods tab is loaded before the switch listener is attached, so the first screen
		// shows goods without any switch event.
		initGoodDatas();

		// true selects goods and false selects needs. Each switch fully re-initialises that tab,
		// which drops any loaded rows and requests page 1 again.
		myswitch.setOnSwitchListener(new MySwitchoverWidget.OnSwitchListener() {
			@Override
			public void setTag(boolean leftOrRight) {
				if (leftOrRight) {
					initGoodDatas();

				} else {
					initShopDatas();
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both photo icons open the same choice dialog with need_crop_no_cropimage. The outcome
		// comes back through OnCropSuccess or OnCropFail.
		case R.id.topaibu_iv1:
			showChoiceDialog(CropType.need_crop_no_cropimage);
			break;
		case R.id.topaibu_iv2:
			showChoiceDialog(CropType.need_crop_no_cropimage);
			break;
		default:
			break;
		}
	}

	private void initGoodDatas() {
		emptyV1 = findViewById(R.id.mycollection_emptyview1);
		// The ListView shows this view whenever the adapter count is zero, and that includes the
		// time while the first page is loading.
		goodsLv.setEmptyView(emptyV1);
		ShopsAbPullToRefreshView.setVisibility(View.GONE);
		GoodsAbPullToRefreshView.setVisibility(View.VISIBLE);
		GoodsAbPullToRefreshView
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// A pull-down empties the rows at once and asks for page 1. The response
						// is then appended to the emptied list.
						cGoodsList.clear();
						cGoodAdapter.notifyDataSetChanged();
						goodPage = 1;
						FavourtApi.myFovourGoodList(app.getHttpUtil(),
								new goodCollectionsCallBack(), user.getMid(), ""
										+ goodPage);
					}

				});

		GoodsAbPullToRefreshView
				.setOnFooterLoadListener(new OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// The counter moves forward before the request is sent. For example, 2
						// becomes 3, and a failure or an empty page brings it back to 2.
						goodPage++;
						FavourtApi.myFovourGoodList(app.getHttpUtil(),
								new goodCollectionsCallBack(), user.getMid(), ""
										+ goodPage);
					}
				});

		// 设置进度条的样式
		GoodsAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		GoodsAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		// A new list and a new adapter replace the old ones, so returning to this tab starts from
		// an empty list.
		cGoodsList = new ArrayList<GoodBean>();
		cGoodAdapter = new goodAdapter(cGoodsList);
		goodsLv.setAdapter(cGoodAdapter);
		cGoodAdapter.notifyDataSetChanged();
		goodsLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are routed by is_public. "1" opens the product detail, "2" depends on the
				// friend state, and any other non-empty value shows the not-public toast. An empty
				// is_public does nothing.
				final GoodBean good = cGoodsList.get(position);
				if (!StringUtils.isEmpty(good.getIs_public())) {
					if (good.getIs_public().equals("1")) {
						Intent intent = new Intent(SellerMyCollection.this,
								ProductDetailsActivityForPub.class);
						intent.putExtra("sellerId", good.getSeller_id());
						intent.putExtra("goodsId", good.getGoods_id());
						startActivity(intent);
					} else if (good.getIs_public().equals("2")) {
						// is_friend "1" opens the detail. An empty is_friend does nothing.
						if (!StringUtils.isEmpty(good.getIs_friend())) {
							if (good.getIs_friend().equals("1")) {
								Intent intent = new Intent(
										SellerMyCollection.this,
										ProductDetailsActivityForPub.class);
								intent.putExtra("sellerId", good.getSeller_id());
								intent.putExtra("goodsId", good.getGoods_id());
								startActivity(intent);
							} else if (!StringUtils.isEmpty((good.getHandle()))
									&& good.getHandle().equals("0")) {
								showToast("商家确认申请后才能查看");
							} else if (good.getIs_friend().equals("0")) {
								// The dialog view and the dialog are created on first use and then
								// reused, so the hint text and the button listeners are set again
								// before every show.
								if (beFriendView == null) {
									beFriendView = inflater.inflate(
											R.layout.dialog_tobefriends, null);
								}
								TextView text = (TextView) beFriendView
										.findViewById(R.id.tobefriend_tishi);
								text.setText("商家修改了该产品权限为对商友公开，你可以申请添加对方为商友以获取权限");

								if (beFriends == null) {
									beFriends = new CustomDialog(
											SellerMyCollection.this,
											R.style.customDialog, beFriendView);
									beFriends.setCancelable(true);
								}

									// The listeners are set again on every show because they
									// capture the row that was clicked. Reusing old ones would
									// pass an earlier row's data to the apply screen.
									beFriendView
											.findViewById(
													R.id.tobefriend_shenqing_tv)
											.setOnClickListener(
													new View.OnClickListener() {
														@Override
														public void onClick(
																View v) {
															beFriends.dismiss();

															// The apply screen receives the seller id as
															// friendId, plus the good's id, name and picture
															// url, and the current user's mid.
															Intent intent = new Intent(
																	context,
																	ApplyShopFriendActivity.class);
															intent.putExtra(
																	"friendId",
																	""
																			+ good.getSeller_id());
															intent.putExtra(
																	"goodid",
																	good.getGoods_id());
															intent.putExtra(
																	"goodname",
																	good.getGoods_name());
															intent.putExtra(
																	"imageurl",
																	good.getLitpic());
															intent.putExtra(
																	"mid",
																	app
																			.getUserBean()
																			.getMid());
															startActivity(intent);
														}
													});

									beFriendView.findViewById(
											R.id.tobefriend_quxiao_tv)
											.setOnClickListener(
													new View.OnClickListener() {
														@Override
														public void onClick(
																View v) {
															beFriends.dismiss();
														}
													});
								beFriends.show();
							}
						}

					} else {
						showToast("商家设置了该产品对所有人不公开");
					}
				}

			}
		});
		// The first request is sent only after the adapter and list are in place, so the callback
		// has something to append to.
		goodPage = 1;
		ifRefresh_public_collect = false;
		FavourtApi.myFovourGoodList(app.getHttpUtil(),
				new goodCollectionsCallBack(), user.getMid(), "" + goodPage);
	}

	/**
	 * Same set-up as initGoodDatas, but for the needs tab. It loads through myNeedsCollectList
	 * into GoodBean rows.
	 */
	private void initShopDatas() {
		emptyV2 = findViewById(R.id.mycollection_emptyview2);
		shopsLv.setEmptyView(emptyV2);
		ShopsAbPullToRefreshView.setVisibility(View.VISIBLE);
		GoodsAbPullToRefreshView.setVisibility(View.GONE);
		ShopsAbPullToRefreshView
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						shopsList.clear();
						shopsAdapter.notifyDataSetChanged();
						shopPage = 1;
						FavourtApi.myNeedsCollectList(app.getHttpUtil(),
								new shopCollectionsCallBack(), user.getMid(), ""
										+ shopPage);
					}

				});

		ShopsAbPullToRefreshView
				.setOnFooterLoadListener(new OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						shopPage++;
						FavourtApi.myNeedsCollectList(app.getHttpUtil(),
								new shopCollectionsCallBack(), user.getMid(), ""
										+ shopPage);
					}
				});

		// 设置进度条的样式
		ShopsAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		ShopsAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		shopsList = new ArrayList<GoodBean>();
		shopsAdapter = new NeedAdapter(shopsList);
		shopsLv.setAdapter(shopsAdapter);
		shopsAdapter.notifyDataSetChanged();
		shopsLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The detail screen gets the buyer id and req id as strings. It is started only
				// when isEmpty2 finds a buyer id; otherwise an error toast appears.
				Intent intent = new Intent(SellerMyCollection.this,
						BuyerPublishDetail.class);
				intent.putExtra("Enter", "FindEnter");
				intent.putExtra("buyerId", ""
						+ shopsList.get(position).getBuyer_id());
				intent.putExtra("id", ""
						+ shopsList.get(position).getReq_id());
				if (!StringUtils.isEmpty2(shopsList.get(position).getBuyer_id())) {
					SellerMyCollection.this.startActivity(intent);
				} else {
					showToast("数据出错了。。");
				}
			}
		});
		shopPage = 1;
		FavourtApi.myNeedsCollectList(app.getHttpUtil(),
				new shopCollectionsCallBack(), user.getMid(), "" + shopPage);
		// Here the flag is cleared after the first request is sent. The goods tab clears its flag
		// before sending.
		ifRefresh_shop_collect = false;
	}

	/**
	 * 去搜索
	 */
	@Override
	public void OnCropSuccess(String photo_path) {
		// The search uses the app's longitude and latitude unless the longitude is the string "0".
		// In that case it uses the pair saved in SharedPreferences, or the built-in defaults if
		// nothing is saved, and passes "1" to the upload unchanged.
		update = false;
		LogUtil.debugD("photo_path=" + photo_path);
		search_photo_path = photo_path;
		// The check is a string comparison. Only an exact "0" triggers the fallback.
		if (!app.mLongitude.equals("0")) {
			SearchApi.upload(httpUtil, user.getMid(), photo_path, app.mLatitude,
					app.mLongitude, "1", new SearchCallBack());
		} else {
			String mLatitude = SharedPreferencesUtil.getStr(this,
					"shareLatitude", "23.089985");
			String mLongitude = SharedPreferencesUtil.getStr(this,
					"shareLongitude", "113.3066");
			SearchApi.upload(httpUtil, user.getMid(), photo_path, mLatitude,
					mLongitude, "1", new SearchCallBack());
		}
	}

	@Override
	public void OnCropFail(String error_tx) {
		// The crop error text is shown to the user as is.
		showToast(error_tx);
	}

	/**
	 * 拍布数据的类
	 * 
	 */
	class SearchCallBack extends AsyncHttpResponseHandler {

		/**
		 * A null content does nothing. If JSON parsing gives null, or retCode is not 0, or the
		 * goods list is null or empty, the not-found toast appears. Only retCode 0 with at least
		 * one good opens the result screen.
		 */
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
			if (content != null) {
				BuyerSearchBean data = JsonUtils.getData(content,
						BuyerSearchBean.class);
				if (data == null) {
					SellerMyCollection.this.showToast("亲，没有找到...");
					return;
				}
				String message = "" + data.getMessage();
				if (data.getRetCode() == 0) {
					BuyerSearchBean.Data datas = data.getDatas();
					if (datas != null && datas.getGoodsList() != null
							&& datas.getGoodsList().size() > 0) {
						Bundle b = new Bundle();
						// The whole parsed bean goes to the result screen as a Serializable under
						// "result".
						b.putSerializable("result", data);
						Intent intent = new Intent(SellerMyCollection.this,
								PhotoSearchResultActivity.class);
						intent.putExtras(b);
						SellerMyCollection.this.startActivity(intent);
						// This activity finishes after starting the results, so Back from the
						// results does not return to this list.
						finish();
					} else {
						SellerMyCollection.this.showToast("亲，没有找到...");
					}
				} else {
					SellerMyCollection.this.showToast("亲，没有找到...");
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
			showToast("系统繁忙，请稍后再试！");
			System.out.println("查询失败");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}
	}

	/**
	 * 需求的类
	 * 
	 */
	class shopCollectionsCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			// If the parse gives a non-null bean with data, the returned rows are appended. A null
			// goods list gives the no-more toast and steps shopPage back. A null bean or null data
			// block shows the toast but leaves shopPage unchanged.
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);

			BuyerSearchBean data = JsonUtils.getData(content,
					BuyerSearchBean.class);
			System.out.println("" + content.toString());

			if (data != null && data.getDatas() != null) {
				ArrayList<GoodBean> newShopsList = data.getDatas().getGoodsList();
				if (newShopsList != null) {
					System.out.println("******************newSoodsList.size()="
							+ newShopsList.size());
					shopsList.addAll(newShopsList);
					shopsAdapter.notifyDataSetChanged();
				} else {
					showToast("没有更多数据");
					shopPage--;
				}

			} else {
				showToast("没有更多数据");
			}

		}

		@Override
		public void onStart() {
			showProgressDialog();
			LogUtil.debugD(TAG, "onStart");
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			// The failure rollback applies only above page 1. For example, shopPage 3 becomes 2,
			// while 1 stays 1.
			if (shopPage > 1) shopPage--;
		}

		@Override
		public void onFinish() {
			removeProgressDialog();
			LogUtil.debugD(TAG, "onFinish");
			// Both the header and the footer indicators are stopped, because this handler cannot
			// tell which gesture started the request.
			ShopsAbPullToRefreshView.onHeaderRefreshFinish();
			ShopsAbPullToRefreshView.onFooterLoadFinish();
		}

	}

	/**
	 * 产品类
	 * 
	 */
	class goodCollectionsCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			// Rows are appended only when the result is "0" and a data block is present. Within
			// that case, a null goods list gives the toast and steps goodPage back. A null bean
			// returns early with no rollback.
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);
			BuyerSearchBean data = JsonUtils.getData(content,
					BuyerSearchBean.class);
			System.out.println("" + content.toString());
			if (data == null) {
				showToast("没有数据");
				return;
			}
			System.out.println("产品收藏列表message=" + data.getMessage() + "收藏产品result"
					+ data.getResult() + data.toString());
			// Only result "0" with a data block appends rows; anything else shows the no-data toast.
			if (data.getResult().equals("0") && data.getDatas() != null) {
				if (data.getDatas().getGoodsList() != null) {
					ArrayList<GoodBean> newGoodsList = data.getDatas()
							.getGoodsList();
					System.out.println("******************newGoodsList.size()="
							+ newGoodsList.size());
					cGoodsList.addAll(newGoodsList);
					cGoodAdapter.notifyDataSetChanged();

				} else {
					showToast("没有跟多数据");
					goodPage--;
				}

			} else {
				showToast("没有数据");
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
			// Same floor as the needs tab: a failure on page 1 leaves goodPage at 1.
			if (goodPage > 1) goodPage--;
		}

		@Override
		public void onFinish() {
			removeProgressDialog();
			LogUtil.debugD(TAG, "onFinish");
			// Both indicators are stopped after every goods request, whether a refresh or a footer
			// load.
			GoodsAbPullToRefreshView.onHeaderRefreshFinish();
			GoodsAbPullToRefreshView.onFooterLoadFinish();

		}

	}

	/**
	 * Reads the list given to its constructor. Since that is the same object as cGoodsList, the
	 * callbacks' addAll followed by notifyDataSetChanged updates the rows.
	 */
	public class goodAdapter extends BaseAdapter {

		ArrayList<GoodBean> GoodsList;

		public goodAdapter(ArrayList<GoodBean> cGoodsList) {
			this.GoodsList = cGoodsList;

		}

		@Override
		public int getCount() {
			return GoodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return GoodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is used as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			System.out.println(">>>>>>>>>>>>>>>>>>>>>goodadapter GETVIEWS");
			// A new row is inflated only when the ListView offers no recycled view.
			if (convertView == null) {
				System.out.println("===========(convertView == null=========");
				convertView = inflater.inflate(R.layout.item_search_result_lv,
						parent, false);
			}
			ImageView hs_falg = AbViewHolder.get(convertView, R.id.hs_falg);
			RelativeLayout show_old_price = AbViewHolder.get(convertView,
					R.id.show_old_prices);
			TextView tv_search_old_price = AbViewHolder.get(convertView,
					R.id.tv_search_old_prices);
			TextView tv3 = AbViewHolder.get(convertView, R.id.tx_search_time);
			TextView tv4 = AbViewHolder.get(convertView, R.id.tx_search_city);
			TextView tv_search_goodstatus = AbViewHolder.get(convertView,
					R.id.tv_search_goodstatus);
			ImageView imag = AbViewHolder.get(convertView,
					R.id.img_search_result_photo);
			final GoodBean good = GoodsList.get(position);
			// isActive "1" shows the hs_falg image. Empty, null or any other value hides it.
			if (StringUtils.isNoEmpty(good.getIsActive())) {
				if (good.getIsActive().equals("1")) {
					hs_falg.setVisibility(View.VISIBLE);
				} else {
					hs_falg.setVisibility(View.GONE);
				}
			} else {
				hs_falg.setVisibility(View.GONE);
			}
			System.out.println("====================");
			System.out.println(good.toString());
			getImageLoader().displayImage("" + good.getUrl(), imag, options);
			// The image url string is stored as the image view's tag.
			imag.setTag("" + good.getUrl());
			AbViewHolder.get(convertView, R.id.xiangsi_lv).setVisibility(
					View.GONE);
			TextView tv1 = AbViewHolder.get(convertView, R.id.tx_search_name);
			tv1.setText("" + good.getGoods_name());
			TextView tv2 = AbViewHolder.get(convertView,
					R.id.tv_search_result_value);

			ImageView talk = AbViewHolder.get(convertView,
					R.id.serarc_item_talk);

			TextView banquan = AbViewHolder.get(convertView, R.id.has_banquan);
			// is_public "2" without is_friend "1" shows the banquan label and the chat button. The
			// chat button opens a RongIM private chat with the seller, and is skipped when
			// RongIM.getInstance() returns null. is_public "0" shows the label with no chat. All
			// other rows hide the label and wire the shiyi button.
			if ("2".equals(good.getIs_public())
					&& !"1".equals(good.getIs_friend())) {
				banquan.setVisibility(View.VISIBLE);
				talk.setVisibility(View.VISIBLE);
				talk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RongIM instance = RongIM.getInstance();
						if (instance != null) {
							instance.startPrivateChat(
									context,
									good.getSeller_id(),
									good.getSeller_name() + "");
						}
					}
				});
			} else if ("0".equals(good.getIs_public())) {
				banquan.setVisibility(View.VISIBLE);
				talk.setVisibility(View.GONE);
			} else {
				banquan.setVisibility(View.GONE);
				AbViewHolder.get(convertView, R.id.serarc_item_shiyi)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent5 = new Intent(SellerMyCollection.this,
										ModelShiyiActivity.class);

								Bundle b = new Bundle();
								// The whole backing list and the clicked position go to
								// ModelShiyiActivity.
								b.putSerializable("data",
										goodAdapter.this.GoodsList);
								b.putInt("index", position);
								intent5.putExtras(b);
								// The display mode is set as a static field on the class before
								// the activity is started.
								ModelShiyiActivity.showType = ModelShiyiActivity.ShiyiShowType.buyer_sou_photo_haslist;
								SellerMyCollection.this.startActivity(intent5);

							}
						});
			}

			tv3.setText("" + good.getAdd_date());
			tv4.setText("" + good.getAddress());
			// The price block runs three checks in order, and a later check overwrites an earlier
			// one. For example, goodsstatus "1", bargain "1" and old_price "12.00" first set the
			// in-stock price and hide the old price. The bargain check then rewrites the price,
			// shows "￥12.00" and relabels the tag.
			if (good.getGoodsstatus().equals("1")) {
				show_old_price.setVisibility(View.GONE);
				if (StringUtils.isEmpty(good.getPrice_units())
						|| good.getPrice_open().equals("0")) {
					tv2.setText(Html
							.fromHtml("<font color='#ff0000'>" + "价格面议"
									+ "</font>"));
				} else {

					tv2.setText(Html
							.fromHtml("<font color='#ff0000'>"
									+ good.getPrice_units() + "</font>"));
				}

				tv_search_goodstatus.setText(Html
						.fromHtml("<font color='#ffffff'>" + "现货" + "</font>"));
			}
			if (good.getBargain().equals("1")) {
				tv2.setText(Html.fromHtml("<font color='#ff0000'>"
						+ good.getPrice_units() + "</font>"));
				if (!StringUtils.isEmpty(good.getOld_price())
						&& !good.getOld_price().equals("0.00")) {
					tv_search_old_price.setText("￥" + good.getOld_price());
					show_old_price.setVisibility(View.VISIBLE);
				}
				tv_search_goodstatus.setText(Html
						.fromHtml("<font color='#ffffff'>" + "特价" + "</font>"));
			}
			// goodsstatus "2" comes last, so it hides the old price and relabels the row even when
			// bargain is "1".
			if (good.getGoodsstatus().equals("2")) {
				if (!StringUtils.isEmpty(good.getPrice_units())) {
					tv2.setText(Html.fromHtml("<font color='#ff0000'>"
							+ good.getPrice_units() + "</font>"));
				} else {
					tv2.setText(Html
							.fromHtml("<font color='#ff0000'>" + "价格面议"
									+ "</font>"));
				}

				show_old_price.setVisibility(View.GONE);

				tv_search_goodstatus.setText(Html
						.fromHtml("<font color='#ffffff'>" + "定制" + "</font>"));
			}
			return convertView;
		}

	}

	/**
	 * Same row layout as goodAdapter, filled from need data: requirement name, quantity and found
	 * state.
	 */
	public class NeedAdapter extends BaseAdapter {

		ArrayList<GoodBean> list;

		public NeedAdapter(ArrayList<GoodBean> cGoodsList) {
			this.list = cGoodsList;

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
			System.out.println("SHOP!GET!VIEW!");
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_search_result_lv,
						parent, false);
			}
			ImageView imag = AbViewHolder.get(convertView,
					R.id.img_search_result_photo);

			ImageView hs_falg = AbViewHolder.get(convertView, R.id.hs_falg);
			final GoodBean good = list.get(position);
			System.out.println("====================");
			System.out.println(good.toString());
			getImageLoader().displayImage("" + good.getUrl(), imag, options);
			imag.setTag("" + good.getUrl());
			AbViewHolder.get(convertView, R.id.xiangsi_lv).setVisibility(
					View.GONE);
			TextView tv1 = AbViewHolder.get(convertView, R.id.tx_search_name);
			tv1.setText("" + good.getReq_name());
			TextView tv2 = AbViewHolder.get(convertView,
					R.id.tv_search_result_value);
			// An empty or "0" amount shows the negotiable-quantity text. Otherwise the text is
			// amount plus units. With no units, "米" is used, so amount "500" becomes "500米".
			if (StringUtils.isEmpty2(good.getAmount())
					|| good.getAmount().equals("0")) {
				tv2.setText("采购量面议");
			} else if (!StringUtils.isEmpty2(good.getUnits())) {
				tv2.setText(good.getAmount() + good.getUnits());
			} else {
				tv2.setText(good.getAmount() + "米");
			}

			tv2.setTextColor(getResources().getColor(R.color.red));
			TextView tv_search_goodstatus = AbViewHolder.get(convertView,
					R.id.tv_search_goodstatus);
			// Only status "1" shows the found label. A null or any other status shows the
			// searching label.
			if (good.getStatus() != null && good.getStatus().equals("1")) {
				tv_search_goodstatus.setText("已找到");
			} else {
				tv_search_goodstatus.setText("寻找中");
			}
			if (StringUtils.isNoEmpty(good.getIsActive())) {
				if (good.getIsActive().equals("1")) {
					hs_falg.setVisibility(View.VISIBLE);
				} else {
					hs_falg.setVisibility(View.GONE);
				}
			} else {
				hs_falg.setVisibility(View.GONE);
			}
			tv_search_goodstatus.setTextColor(getResources().getColor(
					R.color.white));
			TextView tv3 = AbViewHolder.get(convertView, R.id.tx_search_time);
			tv3.setText("" + good.getAdd_date());
			TextView tv4 = AbViewHolder.get(convertView, R.id.tx_search_city);
			tv4.setText("" + good.getAddress());
			// The shiyi button is hidden on need rows.
			AbViewHolder.get(convertView, R.id.serarc_item_shiyi).setVisibility(
					View.GONE);
			return convertView;
		}

	}

}
