/*
 * Shows a shop's new goods as a scrolling list of dated rows, each row filling its own grid,
 * inside a pull-to-refresh view. Goods come in pages of 20 from ShopApi.getSellListNew for Comid
 * and the current user's mid. A header pull resets to page 1 and replaces the list, while a footer
 * pull asks for the next page and appends to it. DataCallBack writes into goodsList, the same list
 * object the adapter holds. Scroll and pull events call the static listener without a null check,
 * so hideShopBgLayout must run before either happens.
 */
package cn.cyvalor.jianye.ui.buyer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ShopApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseXlistFragment;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.view.MyScrollView;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.lib.view.ShopNewListView;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.model.SellerGoodBean;
import cn.cyvalor.jianye.model.SellerShopDateInfo;
import cn.cyvalor.jianye.ui.buyer.adapter.BuyerNewGridAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class ShopNewProductFragment extends BaseXlistFragment implements
		View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private View view;
	private ArrayList<SellerGoodBean> goodsList = new ArrayList<SellerGoodBean>();
	private MyListAdapter MyAdapter;
	AbPullToRefreshView refresh_view = null;
	private ShopNewListView news_listView;
	private Button new_add_product;
	private MyScrollView shop_ScollView;
	/**
	 * Scroll offset at which the background state last changed; the next offset is compared with
	 * it to tell up from down.
	 */
	private int lastPosition = 0;
	private int totalCount = 0;
	private String fromUID = "";
	private boolean isCoupon = false;
	private int page = 1;
	private View head_view;
	private String Comid;
	public ArrayList<SellerGoodBean> getGoodsList() {
		return goodsList;
	}
	/**
	 * Only the field is replaced; the adapter keeps the earlier list until the next successful
	 * load calls setData.
	 */
	public void setGoodsList(ArrayList<SellerGoodBean> goodsList) {
		this.goodsList = goodsList;
	}

	public void setUID(String fromUID) {
		this.fromUID = fromUID;
	}
	

	public String getComid() {
		return Comid;
	}
	/**
	 * Before the view exists the flag is only stored; setTopHeight applies it once initView runs.
	 */
	public void setIsCounpon(boolean isCoupon) {
		this.isCoupon = isCoupon;
		if (view != null) {
			setTopHeight(isCoupon);
		}
	}
	/** Before the view exists the id is only kept; initView asks for the goods. */
	public void setComid(String comid) {
		Comid = comid;
		if (view != null) {
			// Going back to page 1 with is_fresh set makes the reply replace the shown goods
			// instead of adding to them.
			page = 1;
			is_fresh = true;
			getData();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// isFirst comes from the base class; the view is inflated once and reused whenever the
		// fragment's view is recreated.
		if (isFirst) {
			view = inflater.inflate(R.layout.fragment_up_product, null);
			isFirst = false;
			initView(view);
		}
		// A view can have only one parent, so the reused view is detached from its old container
		// before it is returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	private boolean is_fresh = false;
	private void initView(View view) {
		head_view = view.findViewById(R.id.head_view);
		setTopHeight(isCoupon);
		news_listView = (ShopNewListView) view
				.findViewById(R.id.news_listView);
		new_add_product = (Button) view.findViewById(R.id.new_add_product);
		refresh_view = (AbPullToRefreshView) view.findViewById(R.id.refresh_view);
		refresh_view.setOnHeaderRefreshListener(this);
		refresh_view.setOnFooterLoadListener(this);
		shop_ScollView = (MyScrollView) view.findViewById(R.id.shop_ScollView);
		//给自定义ScrollView 设置滚动事件监听器
		shop_ScollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				scrollToMidelListner.getScrollHeight(scrollY);
				// The thresholds are in dp, so with a density of 2 the 107 dp limit is 214 px.
				// Scrolling down past 214 px hides the background; scrolling up between 20 and 214
				// px shows it again. lastPosition moves only when one of these branches runs.
				if (scrollY > lastPosition
						&& scrollY > AbViewUtil.dip2px(getActivity(), 107)) {
					scrollToMidelListner.hideShopBg(true);
					lastPosition = scrollY;
				} else if (scrollY < lastPosition
						&& scrollY > AbViewUtil.dip2px(getActivity(), 10)
						&& scrollY < AbViewUtil.dip2px(getActivity(), 107)) {
					scrollToMidelListner.hideShopBg(false);
					lastPosition = scrollY;
				} 
			}
		});

		// The adapter gets the fragment's own list object, so the callback's clear and addAll
		// change what it shows.
		MyAdapter = new MyListAdapter(goodsList);
		news_listView.setAdapter(MyAdapter);
		getData();

	}

	private void setTopHeight(boolean isCoupon2) {
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) head_view.getLayoutParams();

		// The height is 220 dp whatever the coupon flag is.
		int TopHeight = 220;
		linearParams.height = AbViewUtil.dip2px(XBuApplication.getXbuClientApplication(), TopHeight);
		linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		head_view.setLayoutParams(linearParams); //使设置好的布局参数应用到控件head_view上
	}

	
	private void initSellerView(View view) {
	}
	private void getData() {
		// The user is looked up from the application the first time it is needed.
		if (user == null) {
			user = XBuApplication.getXbuClientApplication().getUser_2();
		}
		ShopApi.getSellListNew(Comid, user.getMid(),
				page + "", "20",
				new DataCallBack());
	}
	class DataCallBack extends AsyncHttpResponseHandler {
		/**
		 * Captures the page number current when getData built this handler, so onFinish can check
		 * whether a newer request has changed it.
		 */
		private final int requestedPage = page;
		private boolean succeeded = false;

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			succeeded = true;
			SellerShopDateInfo datas = JsonUtils.getData(content, SellerShopDateInfo.class);
			// When the reply has no data part, the shop state is set on the refresh view and the
			// shown list stays as it was.
			if(datas.getDatas() != null ){
				if(is_fresh){
					goodsList.clear();
				}
				if (datas.getDatas().getGoodsList() != null) {
					goodsList.addAll(
						datas.getDatas().getGoodsList());
				}
				MyAdapter.setData(goodsList);
			}else{
				refresh_view.setShopState(true);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Example: a failed request for page 3, with page still 3, sets it back to 2, so the
			// next footer pull asks for page 3 again. Page 1 is never lowered, and a page changed
			// by a later pull is left alone.
			if (!succeeded && requestedPage > 1 && page == requestedPage) {
				page--;
			}
			// Both finish calls run for every request, whichever pull started it.
			refresh_view.onFooterLoadFinish();
			refresh_view.onHeaderRefreshFinish();
		}
	}
	@Override
	public void onClick(View v) {

	}

	public static interface ScrollToMidelListners2 {
		public void getScrollHeight(int scrollHeight);
		public void hideShopBg(boolean isShow);
	}

	//声明一个静态变量
	public static ScrollToMidelListners2 scrollToMidelListner;

	protected void lazyLoad() {

	}

	/**
	 * Stores the listener in a static field, so it is shared by every instance of this fragment.
	 */
	public static void hideShopBgLayout(
			ScrollToMidelListners2 scrollToMidelListner) {
		ShopNewProductFragment.scrollToMidelListner = scrollToMidelListner;
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
        // Paging forward with is_fresh cleared makes the reply add its goods below the ones
        // already shown.
        page++;
        is_fresh = false;
        scrollToMidelListner.hideShopBg(true);
        getData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		is_fresh = true;
		scrollToMidelListner.hideShopBg(false);
		page = 1;
		getData();
	}
	 // 内容区域
    class MyListAdapter extends BaseAdapter {
        private ArrayList<SellerGoodBean> goodsList;
        
		public MyListAdapter(ArrayList<SellerGoodBean> goodsList) {
			this.goodsList = goodsList;
		}

		public void setData(ArrayList<SellerGoodBean> goodsList) {
			this.goodsList = goodsList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return goodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so ids are not stable when the list is cleared and refilled.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(
						XBuApplication.getXbuClientApplication(),
						R.layout.new_product_gridview, null);
			}
			TextView text_time= (TextView) convertView.findViewById(R.id.text_time);
			NoScrollGridView news_gridview= (NoScrollGridView) convertView.findViewById(R.id.news_gridview);
			
			text_time.setText(goodsList.get(position).getDate());
			// A new grid adapter is built on every bind, so a reused row always shows the goods of
			// the bean at its current position.
			BuyerNewGridAdapter buyerGridAdapter = new BuyerNewGridAdapter(getActivity(), goodsList.get(position),Comid, fromUID);
			news_gridview.setAdapter(buyerGridAdapter);
			
			return convertView;
		}

	}
	

}
