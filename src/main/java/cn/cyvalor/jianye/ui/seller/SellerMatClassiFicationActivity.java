/*
 * Lists material groups from the server, filtered by a search keyword, and returns the one the
 * user taps to the caller. onCreate binds the list, attaches an adapter with no rows, registers
 * listeners and requests a refresh. onRefresh and onLoadMore set page and a flag and call getData,
 * and its DataCallBack replaces or appends rows in the shared lists field depending on that flag.
 * Tapping a row puts its MatInfoBean in an Intent, sets result code 11021 and finishes.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.MatBean;
import cn.cyvalor.jianye.model.MatInfoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SellerMatClassiFicationActivity extends BaseActivity implements XListView.IXListViewListener{

	private XListView xListview;

	//搜索
	private MyEditText new_search_et;
	//listView适配器
	private ListViewAdapter listViewAdapter;
	//listView数据源
	private ArrayList<MatInfoBean> lists;
	//搜索关键字
	private String cust;
	//页数
	private int page;
	//返回结果码
	private int code = 11021;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_warehouse_layout);
		initView();
		initListener();
		xListview.autoRefresh();
	}
	
	private void initView() {
		setTitle("物料分类", "", "", true, false, false);
		xListview = (XListView) findViewById(R.id.xListview);
		new_search_et = (MyEditText) findViewById(R.id.new_search_et);
		// Passing null makes the adapter count zero rows until the first response, and it creates
		// the adapter, so later setAdapter calls only swap its list.
		setAdapter(null);
	}

	private void initListener() {
		xListview.setXListViewListener(this);
		xListview.setPullLoadEnable(false);
		xListview.setPullRefreshEnable(true);
		//设置键盘动作监听器
		new_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				//说明输入框内不为空
				if(StringUtils.isNoEmpty(v.getText().toString())){
					// cust stays null until the first search action, and after that blank input
					// sends an empty keyword.
					cust = v.getText().toString();
				}//输入框内为空
				else{
					cust = "";
				}
				xListview.autoRefresh();
				return true;
			}
		});
	}

	/**
	 * 获取列表数据
	 */
	private void getData() {
		// The request asks for 20 rows of the current page, and page must already be set by
		// onRefresh or onLoadMore.
		JXCApi.salMatGroup(user.getMid(), cust, page+"","20", new DataCallBack());
	}

	/***
	 * 设置 适配器
	 * 
	 * @param list
	 */
	private void setAdapter(ArrayList<MatInfoBean> list) {
		
		if (listViewAdapter == null) {
			listViewAdapter = new ListViewAdapter(list);
			xListview.setAdapter(listViewAdapter);
		} else
			listViewAdapter.setList_data(list);
	}

	@Override
	public void onRefresh() {
		isPullRefleshing = true;
		xListview.setRefleahTime(0);
		// A refresh always restarts at page 1, and isPullRefleshing makes the callback replace the
		// rows instead of appending to them.
		page = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		isPullLoading = true;
		xListview.setRefleahTime(1);
		// page is advanced before the request, and onFailure steps it back: a failed load of page
		// 3 returns page to 2, so the next attempt asks for 3 again.
		page ++;
		getData();
	}
	
	public class ListViewAdapter extends BaseAdapter {
		private ArrayList<MatInfoBean> lists;
	
		// 更新适配器
		public void setList_data(ArrayList<MatInfoBean> lists) {
			this.lists = lists;
			notifyDataSetChanged();
		}
	
		public ListViewAdapter(ArrayList<MatInfoBean> lists) {
			this.lists = lists;
		}
	
		/**
		 * 获得List.size()
		 */
		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return lists != null && lists.size() != 0 ? lists.size() : 0;
		}
	
		/**
		 * 通过position获得某一个Item
		 */
		@Override
		public Object getItem(int positon) {
			return lists.get(positon);
		}
	
		/**
		 * 获得某一个条目的id
		 */
		@Override
		public long getItemId(int positon) {
			return positon;
		}
	
		/**
		 * 生成条目视图，点击后返回所选物料分类
		 */
		@Override
		public View getView(int positon, View view, ViewGroup viewGroup) {
			// A new row view is inflated on every call, and the recycled view argument is ignored.
			view = View.inflate(context, R.layout.item_waarehouse_layout, null);
			LinearLayout customer_layout = (LinearLayout) view.findViewById(R.id.customer_layout);
			TextView warehouse_name = (TextView) view.findViewById(R.id.warehouse_name);
			final MatInfoBean matInfoBean = lists.get(positon);
			if(matInfoBean != null){
				if(StringUtils.isNoEmpty(matInfoBean.getGroupName())){
					warehouse_name.setText(matInfoBean.getGroupName());
				}
			}
			customer_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					// putExtra accepts this object only because MatInfoBean is Serializable or
					// Parcelable; the caller reads it back under the key matInfoBean with result
					// code 11021.
					intent.putExtra("matInfoBean", matInfoBean);
					setResult(code, intent);
					finish();
				}
			});
			return view;
		}
	}
	
	class DataCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			if (content != null) {
				MatBean matBean = JsonUtils.getDatas(content,MatBean.class);
				// Only retCode "0" fills the list. A response with an empty group list disables
				// loading more and, on a refresh, clears the previous rows. More than 15 rows
				// enables loading more, and 15 or fewer disables it.
				if(matBean != null && StringUtils.isNoEmpty(matBean.getRetCode())){
					if(matBean.getRetCode().equals("0")){
						//表示数据不为空
						if(matBean.getDatas() != null){
							//判断“物料数据数组”是否为空或其长度。是否大于0
							if(matBean.getDatas().getMatGroupList() != null && matBean.getDatas().getMatGroupList().size() > 0){
								//创建lists数据源
								if(lists == null)lists = new ArrayList<MatInfoBean>();
								//判断是不是“下拉刷新”，为“下拉刷新”时，清空lists数据源
								if(isPullRefleshing && lists != null) lists.removeAll(lists);
								//判断是否要设置存在更多数据
								if(matBean.getDatas().getMatGroupList().size() <= 15) xListview.setPullLoadEnable(false);
								else xListview.setPullLoadEnable(true);
								//填充数据
								lists.addAll(matBean.getDatas().getMatGroupList());
								// lists is the same ArrayList the adapter holds, so it is changed
								// in place: a refresh of 20 groups yields 20 rows, then a
								// load-more of 8 yields 28.
								setAdapter(lists);
							}else{
								//没有更多数据，为“下拉刷新”时清空lists数据源
								xListview.setPullLoadEnable(false);
								if(isPullRefleshing && lists != null){
									lists.clear();
									setAdapter(lists);
								}
							}
						}//表示数据为空
						else{
							// A retCode of 0 without datas leaves the rows untouched and only
							// toasts.
							showToast("暂无数据");
						}
					}//反之，retCode不等于0时
					else{
						// Any other retCode shows the server's message, or a generic one when that
						// is empty; a null bean or an empty retCode shows nothing.
						if(StringUtils.isNoEmpty(matBean.getMessage())){
							showToast(matBean.getMessage());
						}else{
							showToast("数据异常，请稍后重试");	
						}
					}
				}
			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			//加载更多失败时，恢复页数
			if(isPullLoading) page --;
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Once both flags are cleared, no later response is taken for a refresh or a load-more
			// until onRefresh or onLoadMore sets a flag again.
			xListview.setRefleahTime(0);
			xListview.setRefleahTime(1);
			isPullLoading = false;
			isPullRefleshing = false;
			xListview.TakeHeader();
		}

	}
}
