/*
 * Shows the signed-in user's two collections, favourited goods and favourited purchase needs, in
 * two pull-to-refresh lists. A switch widget picks which list is visible. onResume rebuilds the
 * screen through initView, which loads page 1 of the selected list; it skips this only on the
 * resume right after a successful crop. A header pull clears the list and reloads page 1, and a
 * footer pull fetches the next page. The matching callback appends results to the list its adapter
 * wraps, and steps the page counter back when no goods list arrives or the request fails. The two
 * top image buttons start a photo pick and crop, upload the photo as a search, and hand any hits
 * to the results screen, closing this one.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FavourtApi;
import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.app.XBuApplication;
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
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.CollecterNeedsListBean;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.ui.pub.ApplyShopFriendActivity;
import cn.cyvalor.jianye.ui.pub.PhotoSearchResultActivity;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.pub.getgoodinfo.GetGoodsInfo;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**=============================我的-收藏界面=================================*/
public class BuyerMyCollection extends BaseForCropActivity {
	
	/**
	 * Two-state switch: its left state selects the goods list and the right state the needs list,
	 * both on first load and on every change.
	 */
	private MySwitchoverWidget myswitch;
	private ArrayList<GoodBean> newNeedsList;
	/**
	 * Backing list of cGoodAdapter; the adapter holds this same reference, so callbacks only need
	 * addAll plus notifyDataSetChanged. initGoodDatas replaces it with a new list on each call.
	 */
	private ArrayList<GoodBean> cGoodsList ;
	private goodAdapter cGoodAdapter;
	private myNeedsAdapter needsAdapter;
	private ListView goodsLv;
	private ListView needsLv;
	/**
	 * Backing list of needsAdapter, shared by reference the same way and replaced on each
	 * initShopDatas call.
	 */
	private ArrayList<GoodBean> needsList;
	/**
	 * Goods and needs containers; initGoodDatas and initShopDatas keep exactly one of the two
	 * visible.
	 */
	private AbPullToRefreshView GoodsAbPullToRefreshView = null;
	private AbPullToRefreshView needAbPullToRefreshView = null;
	private int goodPage = 1; // 页码
	private int needPage = 1; // 页码
	private View emptyV1;
	private View emptyV2;
	public static boolean ifRefresh_public_collect = false;//有没有更新减员收藏列表
	public static boolean ifRefresh_shop_collect = false;//有没有更新实体店收藏列表
	private final String TAG = "BuyerMyCollection";
	private String search_photo_path;
	/**
	 * Assigned in initView; OnCropSuccess uses it, which works because initView runs in onResume
	 * before the top buttons can be tapped.
	 */
	private AbHttpUtils httpUtil;
	/**
	 * OnCropSuccess clears this so the resume that follows the crop flow skips initView and keeps
	 * the lists as they are; onResume then sets it back to true.
	 */
	private boolean update = true;
	/**
	 * Friend-application dialog and its view are built on the first tap that needs them and reused
	 * for later taps.
	 */
	private CustomDialog beFriends;
	private View beFriendView;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_buyer_mycollection);
		setTopTiltle("我的收藏");

		// When the showdialog extra is true, a centred dialog is shown whose two text buttons
		// report to this activity's onClick; this class's switch handles only the top image ids,
		// so those clicks are left to super.onClick.
		boolean isFromLogin = getIntent().getBooleanExtra("showdialog", false);
		if (isFromLogin) {
			View mDialogView = inflater.inflate(R.layout.dialog_continue_publish, null);
			TextView tv1 = (TextView) mDialogView.findViewById(R.id.dialog_continuepublis_iv);
			tv1.setOnClickListener(this);
			TextView tv2 = (TextView) mDialogView.findViewById(R.id.dialog_stay_iv);
			tv2.setOnClickListener(this);
			AbDialogUtil.showDialog(mDialogView, Gravity.CENTER_VERTICAL);
		}
	}
	/**
	 * Runs from onResume, so every pass looks the views up again, re-registers the switch listener
	 * and reloads page 1 of the visible list.
	 */
	private void initView() {
		httpUtil = app.getHttpUtil();
		myswitch = (MySwitchoverWidget) findViewById(R.id.myswitch);
		GoodsAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
		// 初始化 上拉 下拉 视图
		needAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv2);
		// 初始化 上拉 下拉 视图
		goodsLv = (ListView) findViewById(R.id.buyercollection_goodlv);
		needsLv = (ListView) findViewById(R.id.buyercollection_shoplv);
		ImageView image1 = (ImageView) findViewById(R.id.topaibu_iv1);
		image1.setOnClickListener(this);
		ImageView image2 = (ImageView) findViewById(R.id.topaibu_iv2);
		image2.setOnClickListener(this);
		if (myswitch.getLeftTag()) {
			initGoodDatas();
		} else {
			initShopDatas();
		}
		// Each switch change rebuilds the chosen list from page 1 rather than reusing pages loaded
		// earlier.
		myswitch.setOnSwitchListener(new MySwitchoverWidget.OnSwitchListener() {
			@Override
			public void setTag(boolean tag) {
				if (tag) {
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
		// update is read before it is reset, so only the single resume after a successful crop is
		// skipped.
		if(update)
			initView();
		update = true;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both top buttons open the same picker with need_crop_no_cropimage; the photo then
		// arrives in OnCropSuccess, or an error text in OnCropFail.
		case R.id.topaibu_iv1:
			showChoiceDialog(CropType.need_crop_no_cropimage);
			break;
		case R.id.topaibu_iv2:
			showChoiceDialog(CropType.need_crop_no_cropimage);
			break;
		}
	}
	/** 初始化数据 */
	private void initGoodDatas() {
		emptyV1 = findViewById(R.id.mycollection_emptyview1);
		goodsLv.setEmptyView(emptyV1);
		
		// The needs container is hidden and the goods one shown, so only this list reacts to
		// pulls.
		needAbPullToRefreshView.setVisibility(View.GONE);
		GoodsAbPullToRefreshView.setVisibility(View.VISIBLE);
		
		GoodsAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// 避免刷新重复加载
						cGoodsList.clear();
						cGoodAdapter.notifyDataSetChanged();
						// Resetting to page 1 makes the next footer pull ask for page 2 again.
						goodPage = 1;
						FavourtApi.myFovourGoodList(app.getHttpUtil(), new goodCollectionsCallBack(),
								user.getMid(), "" + goodPage);
					}
				});

		// 安装委托，加载更多监听器
		GoodsAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// 新增加数据
						goodPage++;
						// The page is advanced before the request. goodCollectionsCallBack steps
						// it back when the server returns no goods list or the request fails, so
						// the next pull-up asks for the same page again.
						FavourtApi.myFovourGoodList(app.getHttpUtil(),new goodCollectionsCallBack(),
								user.getMid(), "" + goodPage);
					}
				});
		// 获得进度条对象
		GoodsAbPullToRefreshView
				.getHeaderView()
				.setHeaderProgressBarDrawable(
						getResources().getDrawable(R.drawable.progress_circular)

				);
		GoodsAbPullToRefreshView
				.getFooterView()
				.setFooterProgressBarDrawable(
						getResources().getDrawable(R.drawable.progress_circular)

				);

		// A fresh list and adapter drop any pages loaded before, which is why the method ends by
		// fetching page 1.
		cGoodsList = new ArrayList<GoodBean>();
		cGoodAdapter = new goodAdapter(cGoodsList);
		goodsLv.setAdapter(cGoodAdapter);
		cGoodAdapter.notifyDataSetChanged();

		
		
		goodsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// 到详情
				GoodBean good = cGoodsList.get(position);
				// Routing by is_public: "1" opens details for everyone, "2" depends on friendship,
				// any other non-empty value shows the not-public toast, and an empty value makes
				// the tap do nothing.
				if(!StringUtils.isEmpty(good.getIs_public())){
					if(good.getIs_public().equals("1")){
						Intent intent = new Intent(BuyerMyCollection.this,ProductDetailsActivityForPub.class);
						intent.putExtra("sellerId", good.getSeller_id());
						intent.putExtra("goodsId", good.getGoods_id());
						// lookBy is buyer only for user type "1"; any other type opens the details
						// as seller.
						if(user.getUserType().equals("1")){
							intent.putExtra("lookBy", "buyer");
						}else{
							intent.putExtra("lookBy", "seller");
						}
						startActivity(intent);
					}else if(good.getIs_public().equals("2")){
						if(!StringUtils.isEmpty(good.getIs_friend())){
							// For friends-only goods, is_friend "1" opens details. Otherwise a
							// handle of "0" shows the awaiting-confirmation toast, and otherwise
							// is_friend "0" offers the application dialog. Any other is_friend
							// value does nothing.
							if(good.getIs_friend().equals("1")){
								Intent intent = new Intent(BuyerMyCollection.this,ProductDetailsActivityForPub.class);
								intent.putExtra("sellerId", good.getSeller_id());
								intent.putExtra("goodsId", good.getGoods_id());
								if(user.getUserType().equals("1")){
									intent.putExtra("lookBy", "buyer");
								}else{
									intent.putExtra("lookBy", "seller");
								}
								startActivity(intent);
							}else if(!StringUtils.isEmpty(good.getHandle())&&good.getHandle().equals("0")){
								showToast("商家确认申请后才能查看");
							}else if(good.getIs_friend().equals("0")){
								if(beFriendView==null){
									beFriendView = inflater.inflate(R.layout.dialog_tobefriends, null);
								}
								TextView shenqing_shuoming = (TextView)beFriendView.findViewById(R.id.tobefriend_tishi);
								shenqing_shuoming.setText("商家修改了该产品权限为对商友公开，你可以申请添加对方为商友以获取权限");
								// The cancel button only dismisses, so it is bound once when the
								// dialog is first built.
								if(beFriends==null){
									beFriends = new CustomDialog(BuyerMyCollection.this, R.style.customDialog, beFriendView);
									beFriends.setCancelable(true);
									beFriendView.findViewById(R.id.tobefriend_quxiao_tv).setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											beFriends.dismiss();
										}
									});
								}
								// 每次绑定当前点击的产品
								beFriendView.findViewById(R.id.tobefriend_shenqing_tv).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										beFriends.dismiss();
										// The application screen gets the seller id as friendId,
										// plus the good's id, name and picture and the current
										// user's mid.
										Intent intent = new Intent(context,ApplyShopFriendActivity.class);
										intent.putExtra("friendId", "" + good.getSeller_id());
										intent.putExtra("goodid", good.getGoods_id());
										intent.putExtra("goodname", good.getGoods_name());
										intent.putExtra("imageurl", good.getLitpic());
										intent.putExtra("mid", app.getUserBean().getMid());
										context.startActivity(intent);
										beFriends.dismiss();
									}
								});
								beFriends.show();
							}
						}
					}else{
						showToast("商家设置了该产品对所有人不公开");
					}
				}
			}
		});
		//进入就刷新
		goodPage = 1;
		// The flag is cleared when the list is reloaded from page 1.
		ifRefresh_public_collect = false;
		FavourtApi.myFovourGoodList(app.getHttpUtil(),
				new goodCollectionsCallBack(), user.getMid(), "" + goodPage);
	}

	/**
	 * Mirrors initGoodDatas for collected needs. It shows the needs container, wires header and
	 * footer loading to myNeedsCollectList through shopCollectionsCallBack, binds a fresh list and
	 * adapter, and fetches page 1.
	 */
	private void initShopDatas() {
		emptyV2 = findViewById(R.id.mycollection_emptyview2);
		needsLv.setEmptyView(emptyV2);
		
		needAbPullToRefreshView.setVisibility(View.VISIBLE);
		GoodsAbPullToRefreshView.setVisibility(View.GONE);
		
		needAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// 避免刷新重复加载
						needsList.clear();
						needsAdapter.notifyDataSetChanged();
						needPage = 1;
						FavourtApi.myNeedsCollectList(app.getHttpUtil(),
								new shopCollectionsCallBack(), user.getMid(),
								"" + needPage);
					}
				});

		// 安装委托，加载更多监听器
		needAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// 新增加数据
						needPage++;
						FavourtApi.myNeedsCollectList(app.getHttpUtil(),
								new shopCollectionsCallBack(), user.getMid(),
								"" + needPage);
					}
				});
		// 获得进度条对象
		needAbPullToRefreshView
				.getHeaderView()
				.setHeaderProgressBarDrawable(
						getResources().getDrawable(R.drawable.progress_circular)

				);
		needAbPullToRefreshView
				.getFooterView()
				.setFooterProgressBarDrawable(
						getResources().getDrawable(R.drawable.progress_circular)

				);

		needsList = new ArrayList<GoodBean>();
		needsAdapter = new myNeedsAdapter(needsList);
		needsLv.setAdapter(needsAdapter);
		needsAdapter.notifyDataSetChanged();

		needsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 到详情
				Intent intent = new Intent(BuyerMyCollection.this,
						BuyerPublishDetail.class);
				intent.putExtra("Enter", "FindEnter");
				// The detail screen receives the need's req_id as id, the buyer id as a string,
				// and Enter set to FindEnter.
				intent.putExtra("id", needsList.get(position).getReq_id());
				intent.putExtra("buyerId",""+needsList.get(position).getBuyer_id());
				startActivity(intent);
			}
		});
		//进入就刷
		needPage = 1;
		FavourtApi.myNeedsCollectList(app.getHttpUtil(),
				new shopCollectionsCallBack(), user.getMid(), "" + needPage);
		// Unlike the goods list, the flag is cleared after the page 1 request has been issued.
		ifRefresh_shop_collect = false;
	}

	@Override
	public void OnCropSuccess(String photo_path) {
		update = false;
		LogUtil.debugD("photo_path=" + photo_path);
		search_photo_path = photo_path;
		// A longitude of the string "0" sends the last coordinates saved under shareLatitude and
		// shareLongitude instead, with fixed defaults if none were saved.
		if (!app.mLongitude.equals("0")) {
			SearchApi.upload(httpUtil,user.getMid(), photo_path, app.mLatitude,app.mLongitude, "1", new SearchCallBack());
		} else {
			String mLatitude = SharedPreferencesUtil.getStr(this, "shareLatitude", "23.089985");
			String mLongitude = SharedPreferencesUtil.getStr(this, "shareLongitude", "113.3066");
			SearchApi.upload(httpUtil, user.getMid(), photo_path,mLatitude, mLongitude, "1", new SearchCallBack());
		}
	}

	@Override
	public void OnCropFail(String error_tx) {
		showToast(error_tx);
	}
	/**
	 * Handles the photo-search upload with a progress dialog for its whole span. Only a retCode of
	 * 0 with a non-empty goods list leads anywhere; every other parsed reply shows the not-found
	 * toast.
	 */
	class SearchCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
			// A null content falls through without any toast.
			if (content != null) {
				BuyerSearchBean data = JsonUtils.getData(content,BuyerSearchBean.class);
				if (data == null) {
					showToast("亲，没有找到...");
					return;
				}
				String s = "" + data.getMessage();
				if (data.getRetCode() == 0) {//有结果
					BuyerSearchBean.Data datas = data.getDatas();
					if(datas!=null&&datas.getGoodsList()!=null&&datas.getGoodsList().size()>0){
						// The whole parsed reply goes to the results screen as a Serializable
						// extra named result, and finish removes this screen from the back stack.
						Bundle b = new Bundle();
						b.putSerializable("result", data);
						Intent intent = new Intent(BuyerMyCollection.this,PhotoSearchResultActivity.class);
						intent.putExtras(b);
						startActivity(intent);
						finish();
					}else{
						showToast("亲，没有找到...");
					}
				}else{
					showToast("亲，没有找到...");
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
	 * Appends each page of collected needs to needsList and drives the needs container's header
	 * and footer spinners.
	 */
	class shopCollectionsCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD("BuyerMyCollection", content);
			CollecterNeedsListBean data1 = JsonUtils.getData(content,
					CollecterNeedsListBean.class);
			System.out.println("" + content.toString());
			// A reply with a data block but no goods list means no further page, so the counter
			// goes back: a pull to page 3 that returns nothing leaves needPage at 2 for the next
			// pull. A reply that does not parse, or lacks the data block, only shows the toast.
			if (data1 != null && data1.getDatas() != null) {
				ArrayList<GoodBean> newNeedsList = data1.getDatas().getGoodsList();
				if (newNeedsList != null) {
					System.out.println("******************newSoodsList.size()="
							+ newNeedsList.size());
					needsList.addAll(newNeedsList);
					needsAdapter.notifyDataSetChanged();
				} else {
					showToast("没有更多数据");
					if (needPage > 1) needPage--;
				}
			} else {
				showToast("没有更多数据");
			}
		}

		@Override
		public void onStart() {
			// The blocking progress dialog is used only for page 1 loads; footer loads rely on the
			// footer spinner.
			if (needPage == 1) {
				showProgressDialog();
			}
			LogUtil.debugD("BuyerMyCollection", "onStart");

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD("BuyerMyCollection",
					"onFailure ==>" + error.getMessage());
			// A failed request steps the page back so the same page is asked for next time; page 1
			// stays at 1.
			if (needPage > 1) needPage--;
		}

		@Override
		public void onFinish() {
			if (needPage == 1) {
				removeProgressDialog();
			}
			LogUtil.debugD("BuyerMyCollection", "onFinish");
			// Both the header and footer animations are stopped, because the handler does not
			// record which gesture started the request.
			needAbPullToRefreshView.onHeaderRefreshFinish();
			needAbPullToRefreshView.onFooterLoadFinish();
		}

	}

	/**
	 * Appends each goods page to cGoodsList, which cGoodAdapter shares, and drives the goods
	 * container's spinners.
	 */
	class goodCollectionsCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD("BuyerMyCollection", content);
			BuyerSearchBean data1 = JsonUtils.getData(content,BuyerSearchBean.class);
			System.out.println("" + content.toString());
			if (data1 != null) {
				System.out.println("产品收藏列表message=" + data1.getMessage()+ "收藏产品result" +data1.getResult()+data1.toString());
				// A result of "0" with a data block marks success. Anything else shows the no-data toast and
				// leaves the list and the page unchanged.
				if(data1.getResult().equals("0") && data1.getDatas() != null){
					// Example: a footer pull from page 2 to 3 that returns no goodsList shows the
					// no-more toast and leaves goodPage at 2.
					if( data1.getDatas().getGoodsList()!= null){
						ArrayList<GoodBean> newGoodsList = data1.getDatas().getGoodsList();
						System.out.println("******************newGoodsList.size()="+ newGoodsList.size());
						cGoodsList.addAll(newGoodsList);
						cGoodAdapter.notifyDataSetChanged();
					} else {
						showToast("没有更多数据");
						if (goodPage > 1) goodPage--;
					}
				}else{
					showToast("没有数据");
				}
				
			} else {
				showToast("没有数据");
			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD("BuyerMyCollection", "onStart");
			// Only page 1 loads, from entry or a header pull, show the blocking progress dialog.
			if (goodPage == 1) {
				showProgressDialog();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD("BuyerMyCollection","onFailure ==>" + error.getMessage());
			if (goodPage > 1) goodPage--;
		}

		@Override
		public void onFinish() {
			if (goodPage == 1) {
				removeProgressDialog();
			}
			LogUtil.debugD("BuyerMyCollection", "onFinish");
			// Both spinners are stopped whichever gesture started the request.
			GoodsAbPullToRefreshView.onHeaderRefreshFinish();
			GoodsAbPullToRefreshView.onFooterLoadFinish();
		}

	}
	/**
	 * Renders collected goods rows from the list it was given, the same ArrayList the activity
	 * appends to. Rows are recycled, so getView sets the visibility of each optional view on every
	 * call.
	 */
	public	class goodAdapter extends BaseAdapter{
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			System.out.println(">>>>>>>>>>>>>>>>>>>>>goodadapter GETVIEWS");
			
			// A layout is inflated only when no recycled row is offered.
			if (convertView == null) {
				System.out.println("===========(convertView == null=========");
				convertView = inflater.inflate(R.layout.item_search_result_lv,parent, false);
			}
			RelativeLayout show_old_price = AbViewHolder.get(convertView,R.id.show_old_prices);
			TextView tv_search_old_price = AbViewHolder.get(convertView,R.id.tv_search_old_prices);
			ImageView imag = AbViewHolder.get(convertView, R.id.img_search_result_photo);
			ImageView talk = AbViewHolder.get(convertView, R.id.serarc_item_talk);
			ImageView serarc_item_shiyi = AbViewHolder.get(convertView, R.id.serarc_item_shiyi);
			TextView has_banquan = AbViewHolder.get(convertView,R.id.has_banquan);
			TextView tv_search_goodstatus = AbViewHolder.get(convertView, R.id.tv_search_goodstatus);
			tv_search_goodstatus.setTextColor(getResources().getColor(R.color.red));
			ImageView hs_falg = AbViewHolder.get(convertView, R.id.hs_falg);
			final GoodBean good = GoodsList.get(position);
			
			// The hs_falg badge shows only for isActive "1"; null, empty or other values hide it.
			if (StringUtils.isNoEmpty(good.getIsActive())) {
				if(good.getIsActive().equals("1")){
					hs_falg.setVisibility(View.VISIBLE);
				}else{
					hs_falg.setVisibility(View.GONE);
				}
			}else{
				hs_falg.setVisibility(View.GONE);
			}
			
			// Friends-only goods whose is_friend is not "1", and goods with is_public "0", both
			// show the restriction tag and chat icon and disable try-on. Only the friends-only
			// case gets a chat listener, which opens a private chat with the seller when RongIM
			// has an instance. The "0" case clears any listener a recycled row carries.
			if("2".equals(good.getIs_public())&&!"1".equals(good.getIs_friend())){
				has_banquan.setVisibility(View.VISIBLE);
				talk.setVisibility(View.VISIBLE);
				talk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RongIM instance = RongIM.getInstance();
						if (instance != null) {
							instance.startPrivateChat(context,good.getSeller_id(), "" + good.getSeller_name());
						}
					}
				});
				// setClickable(false) comes after any earlier setOnClickListener call, so a try-on
				// listener left on a recycled row does not react to taps.
				serarc_item_shiyi.setClickable(false);
			}else if("0".equals(good.getIs_public())){
				has_banquan.setVisibility(View.VISIBLE);
				talk.setVisibility(View.VISIBLE);
				talk.setOnClickListener(null);
				serarc_item_shiyi.setClickable(false);
			}else{
				// Every other case, including an is_public of "1" or an empty one, hides the tag
				// and chat icon and enables try-on, which passes the whole list and this row's
				// index.
				has_banquan.setVisibility(View.GONE);
				talk.setVisibility(View.GONE);
				serarc_item_shiyi.setClickable(true);
				serarc_item_shiyi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent5 = new Intent(BuyerMyCollection.this,ModelShiyiActivity.class);
						Bundle b = new Bundle();
						ArrayList<GoodBean> resultList = GoodsList;
						b.putSerializable("data", resultList);
						b.putInt("index", position);
						intent5.putExtras(b);
						// The show type is a static field on the try-on screen, set just before
						// that screen is started.
						ModelShiyiActivity.showType = ModelShiyiActivity.ShiyiShowType.buyer_sou_photo_haslist;
						startActivity(intent5);
					}
				});
			}
			System.out.println("====================");
			System.out.println(good.toString());
			getImageLoader().displayImage(good.getUrl() + "", imag, options);
			// The view's tag records the URL it was asked to display.
			imag.setTag("" + good.getUrl());
			View xiangsi = AbViewHolder.get(convertView, R.id.xiangsi_lv);
			// The similar-items area of the shared row layout is always hidden in this list.
			xiangsi.setVisibility(View.GONE);
			
			TextView tv1 = (TextView) AbViewHolder.get(convertView,R.id.tx_search_name);
			tv1.setText(good.getGoods_name() + "");
			
			TextView tv2 = (TextView) AbViewHolder.get(convertView,R.id.tv_search_result_value);
			
			// An empty is_friend counts as 0 (not a friend). When the price is
			// open, the three checks run in order and each can overwrite the price text and label
			// set before it. A bargain replaces the in-stock label, and goodsstatus "2" then
			// replaces a bargain's label with 定制.
			if(GetGoodsInfo.priceIsOpen(StringUtils.isEmpty(good.getIs_friend()) ? 0 : Integer.parseInt(good.getIs_friend()), good.getIs_public(), good.getPrice_open(),good.getCompId(), XBuApplication.getXbuClientApplication().getUserBean())){
				// Worked case with the price open: goodsstatus "1", bargain "1", price_units "80"
				// and old_price "120.00" end with 80 in red, the old-price row showing ￥120.00,
				// and the label 特价.
				if(good.getGoodsstatus().equals("1")){//现货
					show_old_price.setVisibility(View.GONE);
					// For in-stock goods, a missing price_units or a price_open of "0" shows 价格面议
					// instead of the price.
					if(StringUtils.isEmpty(good.getPrice_units())|| "0".equals(good.getPrice_open())){
						tv2.setText(Html.fromHtml("<font color='#ff0000'>" + "价格面议" + "</font>"));
					}else{
						tv2.setText(Html.fromHtml("<font color='#ff0000'>" + good.getPrice_units() + "</font>"));
					}
					tv_search_goodstatus.setText(Html.fromHtml("<font color='#ffffff'>" + "现货" + "</font>"));
				}
				if(good.getBargain().equals("1")){//特价
					tv2.setText(Html.fromHtml("<font color='#ff0000'>" + good.getPrice_units() + "</font>"));
					// The old-price row is shown only when old_price is neither empty nor "0.00".
					if (!StringUtils.isEmpty(good.getOld_price())&&!good.getOld_price().equals("0.00")) {
						tv_search_old_price.setText("￥"+good.getOld_price());
						show_old_price.setVisibility(View.VISIBLE);
					}
					tv_search_goodstatus.setText(Html.fromHtml("<font color='#ffffff'>" + "特价" + "</font>"));
				}
				if(good.getGoodsstatus().equals("2")){//定制 
					if(StringUtils.isEmpty(good.getPrice_units())){
						tv2.setText(Html.fromHtml("<font color='#ff0000'>" + "价格面议" + "</font>"));
					}else{
						tv2.setText(Html.fromHtml("<font color='#ff0000'>" + good.getPrice_units() + "</font>"));
					}
					show_old_price.setVisibility(View.GONE);
					tv_search_goodstatus.setText(Html.fromHtml("<font color='#ffffff'>" + "定制" + "</font>"));
				}
			}else{
				// With the price hidden, the label is 现货 for status "1" and 定制 for anything else,
				// and a bargain overrides it with 特价. The price text is 价格面议 in every case.
				if(good.getGoodsstatus().equals("1")){//现货
					show_old_price.setVisibility(View.GONE);
					tv_search_goodstatus.setText(Html.fromHtml("<font color='#ffffff'>" + "现货" + "</font>"));
				}else{
					show_old_price.setVisibility(View.GONE);
					tv_search_goodstatus.setText(Html.fromHtml("<font color='#ffffff'>" + "定制" + "</font>"));
				}
				if(good.getBargain().equals("1")){//特价
					tv_search_goodstatus.setText(Html.fromHtml("<font color='#ffffff'>" + "特价" + "</font>"));
				}
				tv2.setText(Html.fromHtml("<font color='#ff0000'>" + "价格面议" + "</font>"));
			}
			
			
			TextView tv3 = (TextView) AbViewHolder.get(convertView,R.id.tx_search_time);
			tv3.setText(good.getAdd_date() + "");
			
			TextView tv4 = (TextView) AbViewHolder.get(convertView,R.id.tx_search_city);
			tv4.setText(good.getAddress() + "");
			return convertView;
		}

	}
	
	/**
	 * Renders collected needs in the same row layout as goods, filling it with the need's name,
	 * date, address, picture, purchase amount and search status, and hiding the try-on icon.
	 */
	public class myNeedsAdapter extends BaseAdapter {
		List<GoodBean> list;
		
		public myNeedsAdapter(ArrayList<GoodBean> needsList){
			this.list = needsList;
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
			
			final GoodBean good = list.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_search_result_lv,
						parent, false);
			}
			RelativeLayout show_old_price = AbViewHolder.get(convertView, R.id.show_old_prices);
			TextView old_price = AbViewHolder.get(convertView, R.id.tv_search_old_prices);
			ImageView shiyi = AbViewHolder.get(convertView, R.id.serarc_item_shiyi);
			TextView tx_search_name = AbViewHolder.get(convertView,	R.id.tx_search_name);
			TextView tv_search_result_value = AbViewHolder.get(convertView,R.id.tv_search_result_value);
			TextView tx_search_time = AbViewHolder.get(convertView,R.id.tx_search_time);
			TextView tx_search_city = AbViewHolder.get(convertView,R.id.tx_search_city);
			TextView tv_search_goodstatus = AbViewHolder.get(convertView,R.id.tv_search_goodstatus);
			tv_search_goodstatus.setTextColor(getResources().getColor(R.color.red));
			ImageView img_search_result_photo = AbViewHolder.get(convertView,R.id.img_search_result_photo);
			ImageView hs_falg = AbViewHolder.get(convertView,R.id.hs_falg);
			
			if (StringUtils.isNoEmpty(good.getIsActive())) {
				if(good.getIsActive().equals("1")){
					hs_falg.setVisibility(View.VISIBLE);
				}else{
					hs_falg.setVisibility(View.GONE);
				}
			}else{
				hs_falg.setVisibility(View.GONE);
			}
			
			tx_search_name.setText(good.getReq_name() + "");
			tx_search_time.setText(good.getAdd_date() + "");
			tx_search_city.setText(good.getAddress());
			String url = good.getUrl();
			getImageLoader().displayImage(url, img_search_result_photo, options);
			shiyi.setVisibility(View.GONE);
			// If isEmpty2 holds for either the amount or its unit, the row shows 采购量面议; otherwise
			// the two are joined with no space, so "500" and "米" show as 500米.
			if (StringUtils.isEmpty2(good.getAmount_big())||StringUtils.isEmpty2(good.getUnits_big())) {//amount_big采购量
				tv_search_result_value.setText("采购量面议");
			}else{
				tv_search_result_value.setText(good.getAmount_big()+ good.getUnits_big());
			}
				
			// Status "1" reads 已找到; null or any other value reads 寻找中.
			if(good.getGoodsstatus()!=null&&good.getGoodsstatus().equals("1")){
				tv_search_goodstatus.setText("已找到");//1:寻找到
			}else{
				tv_search_goodstatus.setText("寻找中");
			}
			tv_search_goodstatus.setTextColor(getResources().getColor(R.color.red));
			tv_search_result_value.setTextColor(getResources().getColor(R.color.red));
			return  convertView;
		}
	}
}
