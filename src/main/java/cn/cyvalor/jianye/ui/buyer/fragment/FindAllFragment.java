/*
 * Shows a paged discovery list in a pull-to-refresh XListView. When User_Type is "1" it loads
 * goods rows into the buyer adapter; for any other type it loads need rows into the seller
 * adapter. A plain refresh resets to page 1 and clears every filter unless setData has set
 * is_Push. Load-more steps page forward only while it stays within the totalpage the server last
 * reported. FindApi requests report back to the two inner callbacks, which parse JSON, replace or
 * append rows, rebind through inidAdapter, and reset the pull flags and is_Push in onFinish.
 * Tapping an item's action opens ModelShiyiActivity with that row as a serialized extra.
 */
package cn.cyvalor.jianye.ui.buyer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cyvalor.jianye.api.FindApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseXlistFragment;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.FindDateBean;
import cn.cyvalor.jianye.model.FindDateBean.FindDateInfo;
import cn.cyvalor.jianye.model.SellerFindDateBean;
import cn.cyvalor.jianye.model.SellerFindDateBean.SellerFindDateInfo;
import cn.cyvalor.jianye.ui.buyer.BuyerNewIndexActivity;
import cn.cyvalor.jianye.ui.buyer.adapter.FindListViewAdapter;
import cn.cyvalor.jianye.ui.seller.adapter.FindSellerListViewAdapter;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity.ShiyiShowType;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class FindAllFragment extends BaseXlistFragment {

	private View view;
	/**
	 * One-based page number. It is stepped back when load-more passes totalpage or a load-more
	 * request fails, so it always names the last page actually loaded.
	 */
	private int page = 1;
	/**
	 * Overwritten from pageinfo on each parsed response. Starting at 0 means a load-more before
	 * any response asks for page 2, which exceeds 0, so nothing is sent.
	 */
	private int totalpage = 0;
	private XListView xListview;
	private FindListViewAdapter adapter;
	private ArrayList<FindDateInfo> list_findDate;
	/**
	 * Accumulated buyer rows bound to the adapter; list_findDate holds only the latest page.
	 * Callbacks clear this list on a refresh and append to it on load-more.
	 */
	private ArrayList<FindDateInfo> new_list_findDate;

	private FindSellerListViewAdapter selleradapter;
	private ArrayList<SellerFindDateInfo> list_SellerfindDate;// 需求列表
	private ArrayList<SellerFindDateInfo> new_list_SellerfindDate;// 需求列表

	/**
	 * True only between a setData call and the next onFinish. While set, onRefresh keeps the
	 * filters instead of clearing them.
	 */
	private boolean is_Push;
	/**
	 * Its size also picks the empty-data message: filtered text when non-empty, the general text
	 * otherwise.
	 */
	private ArrayList<String> checkedDatas = new ArrayList<String>();
	private String cate = "";
	private String subCate = "";
	private String keyword = "";
	private String goodsStatus = "";
	private String priceLow = "";
	private String priceHigh = "";
	private String units = "";
	private String MID = "";
	private String User_Type = "1";
	private String key;
	/**
	 * Static, so it is shared by every instance; onRefresh consumes it and resets it to false
	 * after one keyword query.
	 */
	public static boolean isKeyWord = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The view is inflated once here and reused by onCreateView, so rows and adapter survive
		// view recreation.
		view = View.inflate(getActivity(), R.layout.fragment_findall, null);
		initUi(view);
		// Runs after initUi because the adapter is attached only when xListview is already
		// non-null.
		initializeAdapter();
		xListview.autoRefresh();
		BuyerNewIndexActivity
				.setOnKeyWordListener(new BuyerNewIndexActivity.KeyWordListener() {
					@Override
					public void OnkeyWord(String keyWord) {
						// Empty keywords are ignored. The stored key is only used when isKeyWord
						// is true at the next onRefresh.
						if (StringUtils.isNoEmpty(keyWord)) {
							key = keyWord;
							initListview();
						}
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the reused view is detached from its previous
		// container before it is returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * Binds a new list adapter for the user type over the accumulated rows and starts a refresh.
	 */
	private void initListview() {
		// Each call builds a new adapter over the same accumulated list, so rows already shown
		// stay until a refresh clears them.
		xListview = (XListView) view.findViewById(R.id.xListview);
		if (User_Type.equals("1")) {
			adapter = new FindListViewAdapter(getActivity(), new_list_findDate,
					getImageLoader(), options);
			xListview.setAdapter(adapter);
		} else {
			selleradapter = new FindSellerListViewAdapter(getActivity(),
					new_list_SellerfindDate, getImageLoader(), options);
			xListview.setAdapter(selleradapter);
		}
		xListview.autoRefresh();
	}

	private void initUi(View view) {
		xListview = (XListView) view.findViewById(R.id.xListview);
		new_list_findDate = new ArrayList<FindDateInfo>();
		new_list_SellerfindDate = new ArrayList<SellerFindDateInfo>();
		initListener();
	}

	private void initListener() {
		xListview.setXListViewListener(this);
		xListview.setPullRefreshEnable(true);
		xListview.setPullLoadEnable(false);
	}

	@Override
	protected void lazyLoad() {
		// Only clears isPrepared; loading is started from onCreate instead.
		isPrepared = false;
	}

	private void initData(int page) {

		// If no user can be found, MID keeps its previous value, which is initially empty.
		if (user == null) {
			user = XBuApplication.getXbuClientApplication().getUserBean();
		}
		if (user != null) {
			MID = user.getMid();
		}

		if (User_Type.equals("1")) {
			// The page size is fixed at "20".
			FindApi.productDiscover(MID, "0", keyword, page + "", "20", "",
					cate, subCate, checkedDatas, new GetBuyerDataCallBack());
		} else {
			FindApi.needDiscover(MID, "0", keyword, page + "", "20", "", cate,
					subCate, checkedDatas, goodsStatus, priceLow, priceHigh,
					units, new GetSellerDataCallBack());
		}
	}

	/**
	 * Creates the adapter on first use and otherwise hands it the accumulated list again. The
	 * click listener is re-set on every call; the clicked position is used to index the
	 * accumulated list.
	 */
	private void inidAdapter() {
		if (User_Type.equals("1")) {
			if (adapter == null) {
				adapter = new FindListViewAdapter(getActivity(),
						new_list_findDate, getImageLoader(), options);
				xListview.setAdapter(adapter);
			} else {
				adapter.setList_findDate(new_list_findDate);
			}
			adapter.setOnshiyiClick(new FindListViewAdapter.onShiyiClick() {

				@Override
				public void Shiyi(int position) {
					FindDateInfo dataInfo = new_list_findDate.get(position);
					Intent intent = new Intent(getActivity(),
							ModelShiyiActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("data", dataInfo);
					intent.putExtras(b);
					// The static showType is set before startActivity so the target activity sees
					// which list opened it.
					ModelShiyiActivity.showType = ShiyiShowType.find_buyer_comin;
					startActivity(intent);
				}
			});
		} else {
			if (selleradapter == null) {
				selleradapter = new FindSellerListViewAdapter(getActivity(),
						new_list_SellerfindDate, getImageLoader(), options);
				xListview.setAdapter(selleradapter);
			} else {
				selleradapter.setList_findDate(new_list_SellerfindDate);
			}

			selleradapter
					.setOnshiyiClick(new FindSellerListViewAdapter.onShiyiClick() {

						@Override
						public void Shiyi(int position) {
							SellerFindDateInfo dataInfo = new_list_SellerfindDate
									.get(position);
							Intent intent = new Intent(getActivity(),
									ModelShiyiActivity.class);
							Bundle b = new Bundle();
							b.putSerializable("data", dataInfo);
							intent.putExtras(b);
							ModelShiyiActivity.showType = ShiyiShowType.find_seller_comin;
							startActivity(intent);
						}
					});
		}
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		isPullRefleshing = true;
		// A plain pull drops every filter. After setData with is_Push true, the filters are kept
		// for this one refresh.
		if (!is_Push) {

			cate = "";
			subCate = "";
			keyword = "";
			goodsStatus = "";
			priceLow = "";
			priceHigh = "";
			units = "";
			if (checkedDatas != null) {
				checkedDatas.clear();
			}
		}
		page = 1;
		// When no key came from the listener, it falls back to the saved "WDRZ_NEW_KEY" value.
		// That value is then overwritten with null and the flag cleared, so the keyword query runs
		// only once.
		if (isKeyWord) {
			if (key == null || key.equals("")) {
				key = SharedPreferencesUtil.getStr(XBuApplication
						.getXbuClientApplication().getApplicationContext(),
						"WDRZ_NEW_KEY", "");
			}
			getKeyWrodData(key);
			isKeyWord = false;
			SharedPreferencesUtil.saveStr(XBuApplication
					.getXbuClientApplication().getApplicationContext(),
					"WDRZ_NEW_KEY", null);
		} else {
			initData(page);
		}

	}

	private void getKeyWrodData(String key) {
		// The keyword travels as subCate with cate "1". The keyword field itself is left
		// unchanged.
		subCate = key;
		cate = "1";
		page = 1;
		initData(page);
	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();
		// Example: page 3 with totalpage 3 becomes 4, which exceeds 3, so a toast is shown and
		// page returns to 3. isPullLoading is set only when a request is actually sent.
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
	 * 设置筛选条件并刷新列表
	 * 
	 * @param checkedDatas
	 *            筛选条件
	 * @param cate
	 *            类目
	 * @param keyword
	 *            关键词
	 * @param goodsStatus
	 *            商品状态
	 * @param priceLow
	 *            最低价格
	 * @param priceHigh
	 *            最高价格
	 * @param units
	 *            计量单位
	 * @param is_Push
	 */
	public void setData(ArrayList<String> checkedDatas, String cate,
			String keyword, String subCate, String goodsStatus,
			String priceLow, String priceHigh, String units, boolean is_Push) {
		// The caller's list is kept by reference, so a later plain refresh that clears
		// checkedDatas also empties the caller's list.
		this.checkedDatas = checkedDatas;
		this.cate = cate;
		this.subCate = subCate;
		this.keyword = keyword;
		this.goodsStatus = goodsStatus;
		this.priceLow = priceLow;
		this.priceHigh = priceHigh;
		this.units = units;
		this.is_Push = is_Push;
		// is_Push is already true here, so the refresh this starts keeps the filters just set.
		xListview.autoRefresh();

	}

	/**
	 * 设置分类并重新加载列表
	 * 
	 * @param cate
	 * @param keyword
	 * @param subCate
	 * @param is_Push
	 */
	public void setData(String cate, String keyword, String subCate,
			boolean is_Push) {
		// goodsStatus, prices, units and checkedDatas keep their old values. Rebinding happens
		// only once initUi has set xListview.
		this.cate = cate;
		this.subCate = subCate;
		this.keyword = keyword;
		this.is_Push = is_Push;
		if (xListview != null) {
			initListview();
		}
	}

	private void showEmptyData() {
		if (checkedDatas.size() > 0) {
			showToast("没有符合条件的数据");
		} else {
			showToast("暂无数据");

		}
	}

	private void initializeAdapter() {
		if (user == null) {
			// With no user the buyer list is shown; otherwise the user's own type decides.
			User_Type = "1";
		} else {
			User_Type = user.getUserType();
		}
		if (User_Type.equals("1")) {
			if (adapter == null) {
				adapter = new FindListViewAdapter(getActivity(),
						new_list_findDate, getImageLoader(), options);
				if (xListview != null) {
					xListview.setAdapter(adapter);
				}

			}
		} else {
			if (selleradapter == null) {
				selleradapter = new FindSellerListViewAdapter(getActivity(),
						new_list_SellerfindDate, getImageLoader(), options);
				if (xListview != null) {
					xListview.setAdapter(selleradapter);
				}
			}
		}
	}

	/** 卖家数据 */
	class GetSellerDataCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		};

		@Override
		public void onFinish() {
			super.onFinish();
			xListview.setRefleahTime(0);
			xListview.setRefleahTime(1);
			isPullRefleshing = false;
			isPullLoading = false;
			if (isFirst) {
				isFirst = false;
			}
			if (isLoad) {
				isLoad = false;
			}
			is_Push = false;
			xListview.resetHeaderHeight();

		};

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			if (content != null) {
				SellerFindDateBean find_bean = JsonUtils.getData(content,
						SellerFindDateBean.class);
				if (find_bean != null) {
					// totalpage is updated only when pageinfo is present; otherwise the previous
					// value stays.
					if (find_bean.getPageinfo() != null) {
						totalpage = find_bean.getPageinfo().getTotalpage();
						if (totalpage == 0) {
							// With filters active and no pages, the list is cleared and the message
							// is shown. Without filters, processing continues.
							if (checkedDatas.size() > 0) {
								new_list_SellerfindDate.clear();
								inidAdapter();
								showToast("没有符合条件的数据");
								return;
							}
						}
					}

					if (find_bean.getDatas() != null
							&& find_bean.getDatas().getNeedList() != null) {
						list_SellerfindDate = find_bean.getDatas().getNeedList();
						if (list_SellerfindDate != null
								&& list_SellerfindDate.size() > 0) {
							// A refresh or first load replaces the rows, and load-more appends.
							// Example: a refresh returning 20 rows leaves 20; a following
							// load-more with 20 more leaves 40.
							if (isPullRefleshing || isFirst) {
								new_list_SellerfindDate.clear();
								isFirst = false;
							}

							// Pull-to-load stays enabled only when this page returned at least 2
							// rows.
							if (list_SellerfindDate.size() >= 2) {
								xListview.setPullLoadEnable(true);
							} else {
								xListview.setPullLoadEnable(false);
							}
							new_list_SellerfindDate.addAll(list_SellerfindDate);
							inidAdapter();
						} else {
							// An empty page on refresh clears stale rows. On load-more the
							// existing rows are kept and only the message is shown.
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
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Stepping back after a failed load-more makes the next load-more request the same
			// page again.
			if (isPullLoading) {
				page--;
			}
		}
	}

	/** 买家数据 */
	class GetBuyerDataCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		};

		@Override
		public void onFinish() {
			super.onFinish();
			xListview.setRefleahTime(0);
			xListview.setRefleahTime(1);
			isPullRefleshing = false;
			isPullLoading = false;
			if (isFirst) {
				isFirst = false;
			}
			if (isLoad) {
				isLoad = false;
			}
			is_Push = false;
			xListview.resetHeaderHeight();

		};

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			if (content != null) {
				FindDateBean find_bean = JsonUtils.getData(content,
						FindDateBean.class);
				if (find_bean != null) {
					if (find_bean.getPageinfo() != null) {
						// As for sellers, a zero page count with active filters clears the rows
						// and stops here.
						totalpage = find_bean.getPageinfo().getTotalpage();
						if (totalpage == 0) {
							if (checkedDatas.size() > 0) {
								new_list_findDate.clear();
								inidAdapter();
								showToast("没有符合条件的数据");
								return;
							}
						}
					}

					if (find_bean.getDatas() != null
							&& find_bean.getDatas().getGoodsList() != null) {
						list_findDate = find_bean.getDatas().getGoodsList();
						if (list_findDate != null && list_findDate.size() > 0) {
							// Replace on refresh or first load, append otherwise, as in the seller
							// callback.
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
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Only a failed load-more rewinds page; a failed refresh leaves it at 1.
			if (isPullLoading) {
				page--;
			}
		}
	}
}
