/*
 * Shows all buyer messages for one product as an expandable list grouped by key, with
 * pull-to-refresh and load-more. initHeader reads the product id before initView hands it to
 * LookResponseAdapter. initData then sends the first request for 30 messages per page.
 * GetDataCallBack cleans and parses each reply into a map from group key to messages, merges later
 * pages into the shared map and expands every group. Refresh resets page to 1, load-more advances
 * it, and a failed request steps it back.
 */
package cn.cyvalor.jianye.ui.seller;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.MessageApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.model.MessageBean;
import cn.cyvalor.jianye.model.SellerLookResponseListBean;
import cn.cyvalor.jianye.ui.seller.adapter.LookResponseAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SellerLookResponse extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	private static final String TAG="SellerLookResponse";
	private ExpandableListView elv_seller_lookresponse;
	private String goodsId;
	/**
	 * Maps each group key to its messages. The same map object is handed to elv_adapter.
	 */
	private HashMap<String, ArrayList<MessageBean>> messageList;
	private LookResponseAdapter elv_adapter;
	/**
	 * One-based page number. Page 1 replies replace the map, and later pages merge into it.
	 */
	private int page=1;
	private AbHttpUtils httpUtil;
	private SellerLookResponseListBean data;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private String mid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_seller_lookrespon);
		setTopTitleColor(getResources().getColor(R.color.seller_background));
		initHeader();
		initView();
		initData();
	}

	private void initView() {
		mAbPullToRefreshView= (AbPullToRefreshView) findViewById(R.id.abpulltorefreshview_response);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		elv_seller_lookresponse = (ExpandableListView) findViewById(R.id.elv_seller_lookresponse);
		
		elv_seller_lookresponse.setGroupIndicator(null);
		elv_seller_lookresponse.setEmptyView((TextView)findViewById(R.id.empty_tv));
		
		messageList = new HashMap<String, ArrayList<MessageBean>>();
		elv_adapter=new LookResponseAdapter( this, messageList, inflater, getImageLoader(),options,goodsId);
		elv_seller_lookresponse.setAdapter(elv_adapter);
		LinearLayout emptyView = (LinearLayout) findViewById(R.id.mymessage_emptyview);
		elv_seller_lookresponse.setEmptyView(emptyView);	
		elv_seller_lookresponse.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes group clicks, so the groups opened by the callback stay
				// expanded.
				return true;
			}
		});
	}

	private void initData() {
		//接口数据
		httpUtil=app.getHttpUtil();
		mid=user.getMid()+"";
		//get all data from net
		showProgressDialog();
		MessageApi.sellerLookResponseList(httpUtil, new GetDataCallBack(), mid,  goodsId, page+"", "30");
	}

	private void initHeader() {
		setTopTiltle("查看留言");
		// Must be set before initView, which passes goodsId to the adapter constructor.
		goodsId=getIntent().getStringExtra("goodsId");
	}
	class GetDataCallBack extends AsyncHttpResponseHandler{
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// Removes leading byte-order marks before the JSON is parsed.
			if(null!=content&&content.startsWith("\uFEFF")){
				while(content.startsWith("\uFEFF")){
					content=content.substring(1);
				}
			}
			// Turns an empty-string messageList into JSON null, so it parses as absent rather than
			// as a string where a map is expected.
			if(content.contains("\"messageList\":\"\"")){
				content=content.replaceAll("\"messageList\":\"\"", "\"messageList\":null");
			}
			if(content.contains("\"messageList\":''")){
				content=content.replaceAll("\"messageList\":''", "\"messageList\":null");
			}
			LogUtil.debugD(TAG, content);
			data = JsonUtils.getData(content, SellerLookResponseListBean.class);
			if(data.getRetCode()==0){
				//数据不为空
				if(data.getPageinfo().getTotalCount()>0){
					// For example, a total of 45 gives the title 查看留言（45条）.
					setTopTiltle("查看留言（"+data.getPageinfo().getTotalCount()+"条）");
				}
				if(data.getDatas()!=null&&data.getDatas().getMessageList()!=null&&data.getDatas().getMessageList().size()>0){
					//显示
					HashMap<String , ArrayList<MessageBean>> list = data.getDatas().getMessageList();
					if(page==1){
						messageList.clear();
					}
					
					// A group key already present has the newer page's list appended to it.
					for(String key:list.keySet()){
						ArrayList<MessageBean> old=messageList.get(key);
						if(old!=null){
							old.addAll(list.get(key));
						}else{
							messageList.put(key, list.get(key));
						}
					}
					// Clearing the parsed map removes only its keys. The value lists already
					// stored in messageList are not emptied.
					list.clear();
					elv_adapter.setList(messageList);
					elv_adapter.notifyDataSetChanged();
					// Expands each group by index from 0 to size minus one, which includes groups
					// added by this page.
					for(int i=0;i<messageList.size();i++){
						elv_seller_lookresponse.expandGroup(i);
					}
				}else{
					//显示没有结果
					if(page==1){
						showToast("没有数据");
					}else{
						showToast("到底咯！");
					}
				}
			}else{
				String message=data.getMessage()+"";
				if(StringUtils.isEmpty(message)){
					if(page==1){
						showToast("没有数据");
					}else{
						showToast("到底咯！");
					}
				}else{
					//显示错误信息
					showToast(message);
				}
			}
		}
		
		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>"+error.getMessage());
			// Rolls back the load-more increment, so the next pull requests the same page again.
			if(page>1){
				page--;
			}
		}
		
		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
			// Ends both pull indicators because either gesture may have started the request.
			mAbPullToRefreshView.onFooterLoadFinish();
			mAbPullToRefreshView.onHeaderRefreshFinish();
		}
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// page is not rolled back when the next page is empty, only by onFailure when it fails.
		page++;
		MessageApi.sellerLookResponseList(httpUtil, new GetDataCallBack(), mid,  goodsId, page+"", "30");
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page=1;
		MessageApi.sellerLookResponseList(httpUtil, new GetDataCallBack(), mid,  goodsId, page+"", "30");
	}
	
}
