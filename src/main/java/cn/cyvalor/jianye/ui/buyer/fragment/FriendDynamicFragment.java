/*
 * Shows a paged, pull-to-refresh list of discovery results in an XListView. Buyers, meaning user
 * type "1" or no logged-in user, get goods from productDiscover, and every other user type gets
 * needs from needDiscover. onCreate inflates the view once, picks the adapter by user type and
 * starts a refresh. Refresh restarts at page 1 and clears the filters unless setData just supplied
 * them, while load-more moves up to totalpage. The two response handlers parse the JSON, replace
 * or append rows in the shown list, rebind through inidAdapter, and reset the flags shared with
 * the base class in onFinish.
 */
package cn.cyvalor.jianye.ui.buyer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cyvalor.jianye.api.FindApi;
import cn.cyvalor.jianye.lib.base.BaseXlistFragment;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.FindDateBean;
import cn.cyvalor.jianye.model.SellerFindDateBean;
import cn.cyvalor.jianye.ui.buyer.adapter.FindListViewAdapter;
import cn.cyvalor.jianye.ui.seller.adapter.FindSellerListViewAdapter;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class FriendDynamicFragment extends BaseXlistFragment{

	/**
	 * Inflated once in onCreate and handed out again on every onCreateView call.
	 */
	private View view;
	/**
	 * 1-based page to request. onLoadMore increments it, and a failed load-more decrements it so
	 * the same page is asked again.
	 */
	private int page = 1;
	/**
	 * Set from pageinfo on each successful response. It stays 0 until then, so a load-more before
	 * the first response is refused.
	 */
	private int totalpage = 0;
	private XListView xListview;
	/**
	 * Filter selections sent to the API. When its size is above 0, an empty result shows the "no
	 * matching data" message instead of "no data".
	 */
	private ArrayList<String> checkedDatas = new ArrayList<>();
	/**
	 * List the buyer adapter holds. Each page is appended to it, and a refresh clears it first.
	 */
	private ArrayList<FindDateBean.FindDateInfo> new_list_findDate;
	private ArrayList<FindDateBean.FindDateInfo> list_findDate;
	/**
	 * Seller counterpart of new_list_findDate, held by selleradapter.
	 */
	private ArrayList<SellerFindDateBean.SellerFindDateInfo> new_list_SellerfindDate;
	private ArrayList<SellerFindDateBean.SellerFindDateInfo> list_SellerfindDate;
	private FindListViewAdapter adapter;
	private FindSellerListViewAdapter selleradapter;
	
	//下拉刷新初始参数
	private String cate = "";
	private String subCate = "";
	private String keyword = "";
	private String goodsStatus = "";
	private String priceLow = "";
	private String priceHigh = "";
	private String units = "";
	/**
	 * When true, the next onRefresh keeps the filter fields. Both onFinish handlers set it back to
	 * false, so it lasts for one request only.
	 */
	private boolean is_Push;
	
	/**
	 * Set in initializeAdapter. User_Type "1" selects the buyer path everywhere, and MID is the
	 * first argument of both API calls.
	 */
	private String User_Type = "", MID = "";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		view = View.inflate(getActivity(), R.layout.fragment_friend_dynamic, null);
		initUi(view);
		// Must run before autoRefresh so that User_Type and MID are set before the first request.
		initializeAdapter();
		xListview.autoRefresh();
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The reused view may still be attached to the previous container, and a view can have
		// only one parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) parent.removeView(view);
		return view;
	}

	/**
	 * 实例化，xlistview。
	 */
	private void initUi(View view) {
		xListview = (XListView)view.findViewById(R.id.xListview);
		new_list_findDate = new ArrayList<FindDateBean.FindDateInfo>();
		new_list_SellerfindDate = new ArrayList<SellerFindDateBean.SellerFindDateInfo>();
		
		initListener();
	}

	private void initListener() {
		xListview.setXListViewListener(this);
		xListview.setPullRefreshEnable(true);
		// Load-more stays off until a response with at least two rows turns it on.
		xListview.setPullLoadEnable(false);
	}
	
	/**
	 * 已加载过数据时重置列表头部高度。
	 */
	@Override
	protected void lazyLoad() {
		if (isLoad) {
			xListview.resetHeaderHeight();
		}
		
	}
	
	/**
	 * 获取数据。
	 */
	private void initData(int page) {
		// Page size is fixed at 20. The buyer call omits the status, price and unit filters that
		// the seller call sends.
		if (User_Type.equals("1")) {
			FindApi.productDiscover(MID, "1", keyword, page+"", 20+"", "", cate, subCate, checkedDatas, new GetBuyerDataCallBack());
		} else {
			FindApi.needDiscover(MID, "1", keyword, page+"", 20+"", "", cate, subCate, checkedDatas, goodsStatus, priceLow, priceHigh, units, new GetSellerDataCallBack());
		}
	}
	
	/**
	 * 添加适配器数据。
	 */
	private void inidAdapter() {
		// Keeps an existing adapter and only swaps its list. The click listener is set again on
		// every call.
		if (User_Type.equals("1")) {
			if (adapter == null) {
				adapter = new FindListViewAdapter(getActivity(), new_list_findDate, getImageLoader(), options);
				xListview.setAdapter(adapter);
			} else {
				adapter.setList_findDate(new_list_findDate);
			}
			adapter.setOnshiyiClick(new FindListViewAdapter.onShiyiClick() {
				 
				@Override
				public void Shiyi(int position) {
					// position indexes new_list_findDate, the same list the adapter displays.
					FindDateBean.FindDateInfo dataInfo=new_list_findDate.get(position);
					Intent intent = new Intent(getActivity(), ModelShiyiActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", dataInfo);
					intent.putExtras(bundle);
					// Static mode is set before starting so that ModelShiyiActivity can read it on
					// launch.
					ModelShiyiActivity.showType = ModelShiyiActivity.ShiyiShowType.find_buyer_comin;
					startActivity(intent);
				}
			});
		} else {
			if (selleradapter == null) {
				selleradapter = new FindSellerListViewAdapter(getActivity(), new_list_SellerfindDate, getImageLoader(), options);
				xListview.setAdapter(selleradapter);
			} else {
				selleradapter.setList_findDate(new_list_SellerfindDate);
			}
			selleradapter.setOnshiyiClick(new FindSellerListViewAdapter.onShiyiClick() {
				
				@Override
				public void Shiyi(int position) {
					SellerFindDateBean.SellerFindDateInfo dataInfo = new_list_SellerfindDate.get(position);
					Intent intent = new Intent(getActivity(), ModelShiyiActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", dataInfo);
					intent.putExtras(bundle);
					ModelShiyiActivity.showType = ModelShiyiActivity.ShiyiShowType.find_seller_comin;
					startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * 下拉刷新。
	 */
	@Override
	public void onRefresh() {
		super.onRefresh();
		// is_Push true means setData has just stored filters, so this refresh keeps them.
		if (!is_Push) {
			cate = "";
			subCate = "";
			keyword = "";
			goodsStatus = "";
			priceLow = "";
			priceHigh = "";
			units = "";
			if (checkedDatas != null) checkedDatas.clear();
		}
		isPullRefleshing = true;
		// A refresh always restarts at page 1. With isPullRefleshing set, the success handler
		// clears the list before adding rows.
		page = 1;
		initData(page);
	}
	
	/**
	 * 上拉加载。
	 */
	@Override
	public void onLoadMore() {
		super.onLoadMore();
		// Increments first, then checks. For example, with page 3 and totalpage 3, page becomes 4,
		// which is above 3, so a toast shows, page goes back to 3 and no request is sent.
		page++;
		if (page <= totalpage) {
			isPullLoading = true;
			initData(page);
		} else {
			xListview.setRefleahTime(1);
			isPullLoading = false;
			showToast("没有更多数据可加载");
			page--;
		}
	}
	
	/**
	 * 进入sosuo页面，点击后获取数据。
	 * @param checkedDatas
	 * @param cate
	 * @param keyword
	 * @param subCate
	 * @param goodsStatus
	 * @param priceLow
	 * @param priceHigh
	 * @param units
	 * @param is_Push
	 */
	public void setData(ArrayList<String> checkedDatas, String cate, String keyword, String subCate, String goodsStatus, String priceLow, String priceHigh, String units, boolean is_Push) {
		// Stores the caller's list itself. A later refresh without is_Push calls clear() on it,
		// which empties the caller's list as well.
		this.checkedDatas = checkedDatas;
		this.cate = cate;
		this.subCate = subCate;
		this.keyword = keyword;
		this.goodsStatus = goodsStatus;
		this.priceLow = priceLow;
		this.priceHigh = priceHigh;
		this.units = units;
		this.is_Push = is_Push;
		isPullRefleshing = true;
		// Before onCreate, xListview is null, so only the fields are stored.
		if (xListview != null) xListview.autoRefresh();
	}
	
	/**
	 * 搜索关键词搜索时，fragment没员对象重新开始获取网络数据。
	 * @param cate
	 * @param keyword
	 * @param subCate
	 * @param is_Push
	 */
	public void setData(String cate, String keyword, String subCate, boolean is_Push) {
		this.cate = cate;
		this.subCate = subCate;
		this.keyword = keyword;
		this.is_Push = is_Push;
		// Replaces the adapter rather than reusing it, and does not touch checkedDatas or the
		// status, price and unit fields.
		if (xListview != null) initListview();
	}
	
	private void initListview() {
		// Builds a new adapter for the user type and triggers a fresh load with the keyword fields
		// stored above.
		xListview = (XListView)view.findViewById(R.id.xListview);
		if (User_Type.equals("1")) {
			adapter = new FindListViewAdapter(getActivity(), new_list_findDate, getImageLoader(), options);
			xListview.setAdapter(adapter);
		} else {
			selleradapter = new FindSellerListViewAdapter(getActivity(), new_list_SellerfindDate, getImageLoader(), options);
			xListview.setAdapter(selleradapter);
		}
		xListview.autoRefresh();
	}
	
	private void showEmptyData() {
		// Active filters produce the "no matching data" toast. Otherwise "no data" shows only
		// while the fragment is visible and the buyer list is empty.
		if (checkedDatas.size() > 0) {
			showToast("没有符合条件的数据");
		} else {
			if (isVisible)
				if (new_list_findDate != null && new_list_findDate.size() == 0) {
					showToast("暂无数据");
				}
		}
	}
	
	/**
	 * 根据用户类型初始化买家或卖家适配器。
	 */
	private void initializeAdapter() {
		// With no user, the fragment acts as a buyer with an empty MID.
		if (user == null) {
			User_Type = "1";
		} else {
			MID = user.getMid();
			User_Type = user.getUserType();
		}
		if (User_Type.equals("1")) {
			if (adapter == null) {
				adapter = new FindListViewAdapter(getActivity(), new_list_findDate, getImageLoader(), options);
				// xListview is already set by initUi when this runs from onCreate.
				if (xListview != null)
					xListview.setAdapter(adapter);
			}
		} else {
			if (selleradapter == null) {
				selleradapter = new FindSellerListViewAdapter(getActivity(), new_list_SellerfindDate, getImageLoader(), options);
				if (xListview != null)
					xListview.setAdapter(selleradapter);
			}
		}
	}
	
	/**
	 * Handles needDiscover responses for the seller list.
	 */
	class GetSellerDataCallBack extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
			if (isPullRefleshing) {
			} else {
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Clears the refresh, load-more and push flags after the request and marks data as
			// loaded for lazyLoad.
			xListview.setRefleahTime(0);
			xListview.setRefleahTime(1);
			isPullRefleshing = false;
			isLoad = true;
			isPullLoading = false;
			is_Push = false;
			xListview.resetHeaderHeight();
		}

		@Override
		public void onSuccess(final int statusCode, final String content) {
			super.onSuccess(statusCode, content);
			if (content != null) {
				SellerFindDateBean find_bean = JsonUtils.getData(content, SellerFindDateBean.class);
				if (find_bean != null) {
					if (find_bean.getPageinfo() != null) {
						// Updated before the rows are examined, so onLoadMore compares against the
						// latest total.
						totalpage = find_bean.getPageinfo().getTotalpage();
						// With no pages and active filters the method clears the shown list and
						// returns early.
						if (totalpage == 0) {
							// With no filters, a zero total falls through to the row handling
							// below.
							if (checkedDatas.size() > 0) {
								new_list_SellerfindDate.clear();
								inidAdapter();
								showToast("没有符合条件的数据");
								return;
							}
						}
					}
					if (find_bean.getDatas() != null) {
						if (find_bean.getDatas().getNeedList() != null) {
							list_SellerfindDate = find_bean.getDatas().getNeedList();
							if (list_SellerfindDate != null && list_SellerfindDate.size() > 0) {
								// A refresh or the first load replaces the rows, and a load-more
								// appends them. For example, a refresh returning 20 rows shows 20,
								// and page 2 with 20 more shows 40.
								if (isPullRefleshing || isFirst) {
									new_list_SellerfindDate.clear();
									isFirst = false;
								}
								// Two or more rows turn load-more on, and a single row turns it
								// off.
								if (list_SellerfindDate.size() >= 2) {
									xListview.setPullLoadEnable(true);
								} else {
									xListview.setPullLoadEnable(false);
								}
								new_list_SellerfindDate.addAll(list_SellerfindDate);
								inidAdapter();
							} else {
								// An empty refresh clears the old rows, while an empty load-more
								// keeps the rows already shown.
								if (isPullRefleshing || isFirst) {
									new_list_SellerfindDate.clear();
									inidAdapter();
								}
								showEmptyData();
							}
						} else {
							showEmptyData();
						}
					} else {
						showEmptyData();
					}
				} else {
					showEmptyData();
				}
			}
		}

		@Override
		public void onFailure(final Throwable error, final String content) {
			super.onFailure(error, content);
			// Undoes the page++ from onLoadMore.
			if (isPullLoading) page--;
		}
	}
	
	/**
	 * Buyer counterpart of GetSellerDataCallBack, reading goodsList into new_list_findDate. Its
	 * onFinish also clears isFirst.
	 */
	class GetBuyerDataCallBack extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
			if (isPullRefleshing) {
				if (isPullLoading) {
				} else {
				}
			} else {
			}
		}
		@Override
		public void onFinish() {
			super.onFinish();
			xListview.setRefleahTime(0);
			xListview.setRefleahTime(1);
			isPullRefleshing = false;
			if (isFirst)isFirst = false;
			isLoad = true;
			isPullLoading = false;
			is_Push = false;
			xListview.resetHeaderHeight();
		}

		@Override
		public void onSuccess(final int statusCode, final String content) {
			super.onSuccess(statusCode, content);
			if (content != null) {
				FindDateBean find_bean = JsonUtils.getData(content, FindDateBean.class);
				if (find_bean != null) {
					if (find_bean.getPageinfo() != null) {
						totalpage = find_bean.getPageinfo().getTotalpage();
						// Same rule as the seller handler: the early return with a cleared list
						// happens only when filters are active.
						if (totalpage == 0) {
							if (checkedDatas.size() > 0) {
								new_list_findDate.clear();
								inidAdapter();
								showToast("没有符合条件的数据");
								return;
							}
						}
					}
					if (find_bean.getDatas() != null) {
						if (find_bean.getDatas().getGoodsList() != null) {
							list_findDate = find_bean.getDatas().getGoodsList();
							if (list_findDate != null && list_findDate.size() > 0) {
								if (isPullRefleshing || isFirst) {
									new_list_findDate.clear();
									isFirst = false;
								}
								if (list_findDate.size() >= 2) {
									xListview.setPullLoadEnable(true);
								} else {
									xListview.setPullLoadEnable(false);
								}
								new_list_findDate.addAll(list_findDate);
								inidAdapter();
							} else {
								if (isPullRefleshing || isFirst) {
									new_list_findDate.clear();
									inidAdapter();
								}
								showEmptyData();
							}
						} else {
							showEmptyData();
						}
					} else {
						showEmptyData();
					}
				} else {
					showEmptyData();
				}
			}
		}
		@Override
		public void onFailure(final Throwable error, final String content) {
			super.onFailure(error, content);
			// Undoes the page++ so the next pull asks the same page again.
			if (isPullLoading) page--;
		}
	}
}
