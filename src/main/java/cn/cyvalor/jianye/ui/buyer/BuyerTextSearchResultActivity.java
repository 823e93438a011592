/*
 * Shows a buyer's fabric search results, which arrive as a serialized BuyerSearchBean in the
 * launching intent, in a ListView and a GridView that share one GoodBean list. initData reads the
 * intent and closes the page when it holds no goods; otherwise initView wires both views, their
 * pull-to-refresh wrappers and the click and scroll listeners. Pulling down (onRefreshData) or up
 * (onLoadmore) sends a SearchApi.cloths request whose TextbuyerSearchCallBack replaces or appends
 * the shared list and rolls back currentPage on an empty or failed page. The two tabs switch
 * between list and grid, carrying the last idle scroll position across through the Handler, and
 * are blocked while a request is running.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.ui.buyer.adapter.BuyerSearchResultGridAdapter;
import cn.cyvalor.jianye.ui.buyer.adapter.BuyerSearchResultListAdapter;
import cn.cyvalor.jianye.ui.pub.AddFriendtransitPage;
import cn.cyvalor.jianye.ui.pub.ApplyShopFriendActivity;
import cn.cyvalor.jianye.xbu.R;

import java.io.Serializable;
import java.util.ArrayList;

//搜索结果(文字)
public class BuyerTextSearchResultActivity extends BaseActivity {

	private String TAG = "BuyerTextSearchResultActivity";
	
	/**
	 * Result from the launching intent; only its goods list is used, taken once in initView.
	 */
	private BuyerSearchBean data = null;
	/**
	 * The single list handed to both adapters, so every clear or append in the callback shows up
	 * in the list and the grid once they are notified.
	 */
	private ArrayList<GoodBean> list;	
	/**
	 * Goods of the latest response; it is appended to list and then emptied.
	 */
	private ArrayList<GoodBean> new_list;	
	
	private ListView lv_search_result;
	private AbPullToRefreshView mPullRefreshView_lv;
	private AbPullToRefreshView mPullRefreshView_gr;
	
	/**
	 * Page of the last request; refresh sets it to 1, load-more increments it, and an empty or
	 * failed page steps it back so the next pull asks for that page again.
	 */
	private int currentPage = 1;	
	private TextView tv_zonghe;
	private TextView tv_distance;
	private GridView gv_search_result;

	private ImageView img_search_title_back;
	private LinearLayout ll_saixuan_top;
	private TextView tv_saixuan_data;
	private TextView toptitle_right_btn;
	
	private TextView empty_tv;
	private CustomDialog beFriends;
	View beFriendView;
	private AbDisplayMetrics display;
	private AbHttpUtils httpUtil;
	private BuyerSearchResultListAdapter adpater_lv=null;
	private BuyerSearchResultGridAdapter adpater_gr=null;
	
	/**
	 * Handler message codes: the first restores the list position, the second the grid position.
	 */
	private static final int MSG_SET_LIST_SELECTION = 1011;
	private static final int MSG_SET_GRID_SELECTION = 1012;
	/**
	 * First visible position saved when either view stops scrolling; it is shared so that
	 * switching views lands on the same item.
	 */
	private int current_look_position = 0;
	
	/**
	 * True from the moment a request is sent until onFinish; while set, the list/grid toggle only
	 * shows a toast.
	 */
	private boolean ifLoaddata = false; 
	
	private String mid;
	private String keyWord="";
	
	/**
	 * Chooses between the filter request, with category, material, weight, width, area and price
	 * range, and the plain keyword request.
	 */
	private boolean if_shaixuan = false;
	
	/**筛选条件变量**/
	private String area;	//所在地区
	private String fenlei;	//分类
	private String leimu;	//类目
	private String chengfen;	//成份
	private String kezhong;	//克重
	private String fukuan;	//幅宽
	private String priceLow;	//最低价格
	private String priceHigh;	//最高价格
	/**筛选条件变量**/
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.out.println("list="+list.size());
			System.out.println("currentPage="+currentPage);
			// Each posted selection message also closes the progress dialog.
			removeProgressDialog();
			switch (msg.what) {
			case MSG_SET_LIST_SELECTION:
				lv_search_result.setSelection(current_look_position);
				break;
			case MSG_SET_GRID_SELECTION:
				gv_search_result.setSelection(current_look_position);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * initData may call finish(); the isFinishing check after it keeps initView from reading a
	 * goods list that is missing.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_searchresult);
		initData();
		// 数据为空时已关闭页面，不再初始化列表
		if (isFinishing()) {
			return;
		}
		initView();
	}

	/**
	 * Reads the intent into fields; it must run before initView, which reads data, and before any
	 * request, which reads mid, keyWord and the filter fields.
	 */
	private void initData() {
		// Gives data a non-null value in case the extra is missing; that case ends in finish()
		// anyway.
		data = new BuyerSearchBean();
		display=app.getDisplayMetrics();
		httpUtil=app.getHttpUtil();
		Intent intent = this.getIntent();
		Serializable object = intent.getSerializableExtra("result");
		if (object != null) {
			data = (BuyerSearchBean) object;
			LogUtil.debugD(data.toString());
			// The page is closed unless the result holds at least one good; for example, an empty
			// goods list of size 0 gives the toast and finish().
			if ( !(data != null && data.getDatas() != null && data.getDatas().getGoodsList() != null && data.getDatas().getGoodsList().size() > 0)) {
				showToast("数据为空！");
				finish();
			}
		} else {
			showToast("数据为空！");
			finish();
		}
		
		// In filter mode this value is replaced below by the "keyWord" extra.
		keyWord = intent.getStringExtra("search_text");
		mid = user.getMid();
		
		if_shaixuan = intent.getBooleanExtra("if_shaixuan", false);
		
		if (if_shaixuan) {
			// Concatenating with "" turns a missing extra into the text "null" rather than a null
			// reference, so the request methods always receive strings.
			keyWord = "" + intent.getStringExtra("keyWord");
			area = "" + intent.getStringExtra("area");
			fenlei = "" + intent.getStringExtra("fenlei");
			leimu = "" + intent.getStringExtra("leimu");
			chengfen = "" + intent.getStringExtra("chengfen");
			kezhong = "" + intent.getStringExtra("kezhong");
			fukuan = "" + intent.getStringExtra("fukuan");
			priceLow = "" + intent.getStringExtra("priceLow");
			priceHigh = "" + intent.getStringExtra("priceHigh");
		} else {
			// Outside filter mode all filter fields are cleared, and the keyword is set to "" when
			// StringUtils.isEmpty2 reports it empty.
			if (StringUtils.isEmpty2(keyWord)) {
				keyWord = "";
			}
			
			area = "";
			fenlei = "";
			leimu = "";
			chengfen = "";
			kezhong = "";
			fukuan = "";
			priceLow = "";
			priceHigh = "";
		}
	}

	/**
	 * Both pull-to-refresh wrappers call the same refresh and load-more methods, so whichever view
	 * is showing drives one shared request flow.
	 */
	private void initView() {
		img_search_title_back = (ImageView) findViewById(R.id.img_search_title_back);
		ll_saixuan_top = (LinearLayout) findViewById(R.id.ll_saixuan_top);
		tv_saixuan_data = (TextView) findViewById(R.id.tv_saixuan_data);
		toptitle_right_btn = (TextView) findViewById(R.id.toptitle_right_btn);
		
		tv_zonghe = (TextView) findViewById(R.id.tv_zonghe);
		tv_zonghe.setOnClickListener(this);
				
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_distance.setOnClickListener(this);
		
		empty_tv = (TextView) findViewById(R.id.empty_tv);
		
		// The adapters below keep this same list reference; the callback mutates it in place
		// instead of replacing it.
		list = data.getDatas().getGoodsList();
		lv_search_result = (ListView) findViewById(R.id.lv_search_result);
		// Both views use one empty view, shown when the shared list is empty.
		lv_search_result.setEmptyView(empty_tv);
		mPullRefreshView_lv = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
		mPullRefreshView_lv.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(AbPullToRefreshView view) {
				onRefreshData();
			}
		});
		
		mPullRefreshView_lv.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			public void onFooterLoad(AbPullToRefreshView view) {
				onLoadmore();
			}
		});
		
		mPullRefreshView_lv.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mPullRefreshView_lv.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

		adpater_lv = new BuyerSearchResultListAdapter(context,list,inflater,getImageLoader(),options,display);
		lv_search_result.setAdapter(adpater_lv);
				
		gv_search_result = (GridView) findViewById(R.id.gv_search_result);
		gv_search_result.setEmptyView(empty_tv);
		mPullRefreshView_gr = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_gr);
		mPullRefreshView_gr.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(AbPullToRefreshView view) {
				onRefreshData();
			}
		});
		
		mPullRefreshView_gr.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			public void onFooterLoad(AbPullToRefreshView view) {
				onLoadmore();
			}
		});
		
		mPullRefreshView_gr.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mPullRefreshView_gr.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

		adpater_gr = new BuyerSearchResultGridAdapter(context,list,inflater,getImageLoader(),options,display);
		gv_search_result.setAdapter(adpater_gr);
				
		// Access rules for a tapped good: is_public "0" only shows a toast, "1" opens the detail
		// page with goods_id and seller_id, and "2" opens it only when is_friend is "1".
		lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final GoodBean good = list.get(position);
				// The list view enters these checks only when is_public is non-empty. is_public
				// "0" blocks viewing, "1" opens the detail page, and "2" needs is_friend "1".
				if (!StringUtils.isEmpty(good.getIs_public())) {
					if (good.getIs_public().equals("0")) {
						showToast("抱歉，商家设置了该产品对所有人不公开！");
						return;
					} else if (good.getIs_public().equals("1")) {
						Intent gintent = new Intent(BuyerTextSearchResultActivity.this, BuyerLookSellerGoodDetail.class);
						gintent.putExtra("goods_id", good.getGoods_id() + "");
						gintent.putExtra("seller_id", good.getSeller_id() + "");
						startActivity(gintent);
					} else if (good.getIs_public().equals("2")) {
						if ("1".equals(good.getIs_friend())) {
							Intent gintent = new Intent(BuyerTextSearchResultActivity.this, BuyerLookSellerGoodDetail.class);
							gintent.putExtra("goods_id", good.getGoods_id() + "");
							gintent.putExtra("seller_id", good.getSeller_id() + "");
							startActivity(gintent);
						} else {
							// A handle of "0" is taken to mean a friend request is still waiting
							// for the seller; any other handle with is_friend "0" offers the
							// friend dialog.
							if (!StringUtils.isEmpty(good.getHandle()) && good.getHandle().equals("0")) {
								showToast("商家确认申请后才能查看");
							} else {
								if ("0".equals(good.getIs_friend())) {
									
									// The dialog view and dialog are built once and reused by both
									// click listeners; the cancel button is bound only at creation
									// because it needs no per-item data.
									if (beFriendView == null) {
										beFriendView = inflater.inflate(R.layout.dialog_tobefriends, null);
									}
									
									if (beFriends == null) {
										beFriends = new CustomDialog(BuyerTextSearchResultActivity.this, R.style.customDialog, beFriendView);
										beFriends.setCancelable(true);
										
										beFriendView.findViewById(R.id.tobefriend_quxiao_tv).setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												beFriends.dismiss();
											}
										});
									}
									
									// 每次重新绑定，使申请对象为当前点击的商品
									beFriendView.findViewById(R.id.tobefriend_shenqing_tv).setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											showToast("申请为商友");
											beFriends.dismiss();												
											// From the list, applying opens
											// ApplyShopFriendActivity with the seller id as
											// "friendId".
											Intent intent = new Intent(BuyerTextSearchResultActivity.this, ApplyShopFriendActivity.class);
											intent.putExtra("friendId", good.getSeller_id() + "");
											startActivity(intent);
										}
									});
									
									beFriends.show();
								}
							}
						}
					}
				}
			}
		});
		
		// Same rules as the list click, except that the apply button opens a different page.
		gv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final GoodBean good = list.get(position);
				if (!StringUtils.isEmpty(good.getIs_public())) {
					if (good.getIs_public().equals("0")) {
						showToast("抱歉，商家设置了该产品对所有人不公开！");
						return;
					} else if (good.getIs_public().equals("1")) {
						Intent gintent = new Intent(BuyerTextSearchResultActivity.this, BuyerLookSellerGoodDetail.class);
						gintent.putExtra("goods_id", good.getGoods_id() + "");
						gintent.putExtra("seller_id", good.getSeller_id() + "");
						startActivity(gintent);
					} else if (good.getIs_public().equals("2")) {
						if ("1".equals(good.getIs_friend())) {
							Intent gintent = new Intent(BuyerTextSearchResultActivity.this, BuyerLookSellerGoodDetail.class);
							gintent.putExtra("goods_id", good.getGoods_id() + "");
							gintent.putExtra("seller_id", good.getSeller_id() + "");
							startActivity(gintent);
						} else {
							if (!StringUtils.isEmpty(good.getHandle()) && good.getHandle().equals("0")) {
								showToast("商家确认申请后才能查看");
							} else {
								if ("0".equals(good.getIs_friend())) {
									
									if (beFriendView == null) {
										beFriendView = inflater.inflate(R.layout.dialog_tobefriends, null);
									}
									
									if (beFriends == null) {
										beFriends = new CustomDialog(BuyerTextSearchResultActivity.this, R.style.customDialog, beFriendView);
										beFriends.setCancelable(true);
										
										beFriendView.findViewById(R.id.tobefriend_quxiao_tv).setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												beFriends.dismiss();
											}
										});
									}
									
									// 每次重新绑定，使申请对象为当前点击的商品
									beFriendView.findViewById(R.id.tobefriend_shenqing_tv).setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											showToast("申请为商友");
											beFriends.dismiss();
											// From the grid, applying opens AddFriendtransitPage
											// with the seller id as "sellerId".
											Intent intent = new Intent(BuyerTextSearchResultActivity.this, AddFriendtransitPage.class);
											intent.putExtra("sellerId", good.getSeller_id()+"");
											startActivity(intent);
										}
									});
									
									beFriends.show();
									
								}
							}
						}
					}
				}
				
			}
		});
		
		// Scroll state 0 is AbsListView's idle state, so the position is saved only when scrolling
		// stops.
		lv_search_result.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == 0) {
					current_look_position = lv_search_result.getFirstVisiblePosition();
					System.out.println("lv_search_result current_look_position="+current_look_position);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		
		gv_search_result.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == 0) {
					current_look_position = gv_search_result.getFirstVisiblePosition();
					System.out.println("gv_search_result current_look_position="+current_look_position);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		
		img_search_title_back.setOnClickListener(this);
		ll_saixuan_top.setOnClickListener(this);
		toptitle_right_btn.setOnClickListener(this);
		// These three views of the shared layout are not used on this page.
		findViewById(R.id.view1).setVisibility(View.GONE);
		findViewById(R.id.my_textview).setVisibility(View.GONE);
		findViewById(R.id.xiangsi_listview).setVisibility(View.GONE);
		// The page starts in list mode: tv_zonghe is selected and not clickable, so only
		// tv_distance can trigger the switch, and the grid wrapper is hidden.
		tv_zonghe.setSelected(true);
		tv_zonghe.setClickable(false);
		tv_distance.setClickable(true);
		mPullRefreshView_gr.setVisibility(View.GONE);
		mPullRefreshView_lv.setVisibility(View.VISIBLE);
	}

	/**
	 * Restarts paging at page 1; the callback clears the shared list before adding the new page.
	 */
	public void onRefreshData() {
		ifLoaddata = true;
		currentPage = 1;
		
		if (if_shaixuan) {
			// When the app's longitude is the string "0", the coordinates are read from shared
			// preferences instead, falling back to the hard-coded default strings.
			if (!app.mLongitude.equals("0")) {
				// The filter request sends an empty keyword and passes the filter fields; the
				// keyword reaches this page only in the "keyWord" extra.
				SearchApi.cloths(httpUtil,mid,"", app.mLatitude, app.mLongitude, currentPage + "", "1", fenlei, leimu, chengfen, kezhong, fukuan, area, priceLow, priceHigh,"",new TextbuyerSearchCallBack());
			} else {
				String mLatitude = SharedPreferencesUtil.getStr(BuyerTextSearchResultActivity.this, "shareLatitude", "23.089985");
				String mLongitude = SharedPreferencesUtil.getStr(BuyerTextSearchResultActivity.this, "shareLongitude", "113.3066");
				SearchApi.cloths(httpUtil,mid,"", mLatitude, mLongitude, currentPage + "", "1", fenlei, leimu, chengfen, kezhong, fukuan, area, priceLow, priceHigh,"",new TextbuyerSearchCallBack());
			}
		} else {
			if (!app.mLongitude.equals("0")) {
				// Plain search sends keyWord with page "1" as a literal, which equals currentPage
				// after the reset above.
				SearchApi.cloths(httpUtil,mid,keyWord,app.mLatitude,app.mLongitude,"1","1",new TextbuyerSearchCallBack());
			} else {
				String mLatitude = SharedPreferencesUtil.getStr(BuyerTextSearchResultActivity.this, "shareLatitude", "23.089985");
				String mLongitude = SharedPreferencesUtil.getStr(BuyerTextSearchResultActivity.this, "shareLongitude", "113.3066");
				SearchApi.cloths(httpUtil,mid,keyWord,mLatitude, mLongitude, "1", "1", new TextbuyerSearchCallBack());
			}
		}
		
		ifLoaddata = true;
	}

	/**
	 * Increments currentPage before the request; for example, going from page 2 asks for page 3,
	 * and if page 3 is empty or fails, the callback sets currentPage back to 2.
	 */
	public void onLoadmore() {
		currentPage++;
		if(if_shaixuan){
			
			if (!app.mLongitude.equals("0")) {
				SearchApi.cloths(httpUtil,mid,"", app.mLatitude, app.mLongitude, currentPage + "", "1", fenlei, leimu, chengfen, kezhong, fukuan, area, priceLow, priceHigh,"",new TextbuyerSearchCallBack());
			} else {
				String mLatitude = SharedPreferencesUtil.getStr(BuyerTextSearchResultActivity.this, "shareLatitude", "23.089985");
				String mLongitude = SharedPreferencesUtil.getStr(BuyerTextSearchResultActivity.this, "shareLongitude", "113.3066");
				SearchApi.cloths(httpUtil,mid,"", mLatitude, mLongitude, currentPage + "", "1", fenlei, leimu, chengfen, kezhong, fukuan, area, priceLow, priceHigh,"",new TextbuyerSearchCallBack());
			}
		} else {
			if (!app.mLongitude.equals("0")) {
				SearchApi.cloths(httpUtil,mid,keyWord,app.mLatitude,app.mLongitude,currentPage + "", "1",new TextbuyerSearchCallBack());
			} else {
				String mLatitude = SharedPreferencesUtil.getStr(BuyerTextSearchResultActivity.this, "shareLatitude", "23.089985");
				String mLongitude = SharedPreferencesUtil.getStr(BuyerTextSearchResultActivity.this, "shareLongitude", "113.3066");
				SearchApi.cloths(httpUtil,mid,keyWord,mLatitude, mLongitude, currentPage + "", "1", new TextbuyerSearchCallBack());
			}
		}
		ifLoaddata = true;
	}

	/**
	 * Callback for every search request; onStart shows the progress dialog and onFinish hides it,
	 * clears ifLoaddata and stops the header and footer spinners on both wrappers.
	 */
	class TextbuyerSearchCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG,content);
			// The parsed bean is a local that shadows the activity's data field, which keeps the
			// original intent result.
			BuyerSearchBean data = JsonUtils.getData(content,BuyerSearchBean.class);
			String message = data.getMessage()+"";
			// A retCode of 0 is handled as success; any other code shows the server message.
			if (data.getRetCode() == 0) {
				if (data.getDatas() != null && data.getDatas().getGoodsList() != null) {
					new_list = data.getDatas().getGoodsList();
					// Page 1 means a refresh: old goods are removed and both adapters notified
					// before the new page is appended below.
					if (currentPage == 1) {
						list.clear();
						adpater_lv.notifyDataSetChanged();
						adpater_gr.notifyDataSetChanged();
						System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>布料刷新成功");
					}
				} else {
					// A successful response with no goods list is treated as the end of the
					// results when loading more.
					if (currentPage > 1) {
						currentPage--;
						System.out.println("没有数据了！！！");
						showToast("没更多数据");	
					}
				}
				
				// Only the view matching the selected tab is made visible and notified; the other
				// adapter sees the new items when the user switches.
				if (new_list != null && new_list.size() > 0) {
					System.out.println(">>>>>>>>>>>>>>>>>>>>>>new_list.size()>>>>>>"+new_list.size());
					list.addAll(new_list);
					if (!tv_zonghe.isSelected()) {
						mPullRefreshView_lv.setVisibility(View.GONE);
						mPullRefreshView_gr.setVisibility(View.VISIBLE);
						adpater_gr.notifyDataSetChanged();
					} else {
						mPullRefreshView_lv.setVisibility(View.VISIBLE);
						mPullRefreshView_gr.setVisibility(View.GONE);
						adpater_lv.notifyDataSetChanged();
					}
					// Emptied so a later response with no goods list does not append these items
					// again.
					new_list.clear();
				}
			} else {
				// Rolls back the page for a failed load-more; a refresh stays at page 1.
				showToast(message);
				if (currentPage > 1) {
					currentPage--;
				}
			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			BuyerTextSearchResultActivity.this.showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			BuyerTextSearchResultActivity.this.showToast("抱歉，查询失败..");
			// Rolls back the same way as a non-zero retCode, so the next footer pull retries the
			// page that failed.
			if (currentPage > 1) {
				currentPage--;
			}
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			BuyerTextSearchResultActivity.this.removeProgressDialog();
			ifLoaddata = false;
			mPullRefreshView_gr.onFooterLoadFinish();
			mPullRefreshView_gr.onHeaderRefreshFinish();
			mPullRefreshView_lv.onFooterLoadFinish();
			mPullRefreshView_lv.onHeaderRefreshFinish();
		}
	}

	/**
	 * Switches between list and grid: a selected tv_zonghe means the list is showing, so this
	 * shows the grid, and otherwise the list.
	 */
	private void changeListViewORGridView() {
		// Switching is refused while a request is in flight, because the callback chooses which
		// wrapper to show from the tab state.
		if (ifLoaddata) {
			showToast("正在加载数据中，请稍后！");
		} else {
			boolean selected = tv_zonghe.isSelected();
			System.out.println("current_look_position="+current_look_position);
			// The tab that now matches the visible view becomes selected and unclickable, and the
			// other becomes clickable, so each tap toggles exactly once.
			if (selected) {
				mPullRefreshView_lv.setVisibility(View.GONE);
				mPullRefreshView_gr.setVisibility(View.VISIBLE);
				tv_distance.setSelected(true);
				tv_distance.setClickable(false);
				tv_zonghe.setClickable(true);
				tv_zonghe.setSelected(false);			
				adpater_gr.notifyDataSetChanged();
				if (current_look_position != gv_search_result
						.getFirstVisiblePosition()) {
					// The selection is posted to the handler instead of set here, so it runs on a
					// later pass of the message loop, after this click handler returns and the
					// view's visibility and adapter changes are processed.
					handler.sendEmptyMessage(MSG_SET_GRID_SELECTION);
				}
			} else {
				mPullRefreshView_lv.setVisibility(View.VISIBLE);
				mPullRefreshView_gr.setVisibility(View.GONE);
				tv_distance.setSelected(false);
				tv_distance.setClickable(true);
				tv_zonghe.setClickable(false);
				tv_zonghe.setSelected(true);		
				adpater_lv.notifyDataSetChanged();
				if (current_look_position != lv_search_result
						.getFirstVisiblePosition()) {
					handler.sendEmptyMessage(MSG_SET_LIST_SELECTION);
				}
			}
		}
	}

	/**
	 * Routes clicks from the title bar, the top search bar and the two tabs registered in
	 * initView.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_saixuan_top:
			
			// The top bar opens the text search page with no extras.
			startActivity(new Intent(BuyerTextSearchResultActivity.this, BuyerTextSearchActivity.class));
			
			break;
		case R.id.toptitle_right_btn:
			Intent intent = new Intent(BuyerTextSearchResultActivity.this, BuyerFiltrateActivity.class);
			// The filter page receives the current keyword so it can be carried into a filtered
			// search.
			intent.putExtra("keyWord", keyWord+"");
			startActivity(intent);
			break;
		case R.id.img_search_title_back:
			onBackImgClick();
			break;
		// Both tabs run the same toggle; the selected tab is unclickable, so only the other one
		// reaches here.
		case R.id.tv_zonghe:
		case R.id.tv_distance:
			changeListViewORGridView();
			break;
		}
	}
}
