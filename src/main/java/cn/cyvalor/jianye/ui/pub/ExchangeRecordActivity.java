/*
 * Shows a paged, pull-to-refresh list of exchange log entries fetched through ServiceApi.goldLogs.
 * onCreate binds an empty list to the adapter and starts an automatic refresh. onRefresh and
 * onLoadMore set the base-class flags isPullRefleshing and isPullLoading, so the shared callback
 * knows whether to replace the list or append to it. onFinish clears both flags after every
 * request.
 */
package cn.cyvalor.jianye.ui.pub;

import android.os.Bundle;

import cn.cyvalor.jianye.api.ServiceApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.ExchangeBean;
import cn.cyvalor.jianye.ui.pub.adapter.ExchangeRecordAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 小布金兑换记录
 */
public class ExchangeRecordActivity extends BaseActivity  implements XListView.IXListViewListener{

	private XListView exchangerecord_listview;
	
	private ExchangeRecordAdapter adapter;
	private ArrayList<ExchangeBean.logListsInfo> logLists;
	/**
	 * Last page loaded successfully; onLoadMore asks for page+1 and only the callback advances it.
	 */
	private int page=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_exchangerecord);
		initView();
		initListener();
		logLists=new ArrayList<ExchangeBean.logListsInfo>();
		initAdapter(logLists);
		exchangerecord_listview.autoRefresh();
	}
	
	private void initView() {
		setTitle("小布金记录", "", "", true, false, false);
		exchangerecord_listview=(XListView) findViewById(R.id.exchangerecord_listview);
	}
	
	private void initListener() {
		exchangerecord_listview.setXListViewListener(this);
		exchangerecord_listview.setPullRefreshEnable(true);
		// Load-more stays off until a response brings the list to at least 8 entries.
		exchangerecord_listview.setPullLoadEnable(false);
	}
	
	private void initData(int page) {
		ServiceApi.goldLogs(user.getMid(), page+"", new goldLogsCallBack());
	}

	/**
	 * 创建适配器，或更新已有适配器的数据
	 * @param logLists
	 */
	private void initAdapter(ArrayList<ExchangeBean.logListsInfo> logLists) {
		// The first call creates and attaches the adapter; later calls hand the new list to
		// setListData.
		if (adapter==null) {
			adapter=new ExchangeRecordAdapter(context, logLists);
			exchangerecord_listview.setAdapter(adapter);
		}else {
			adapter.setListData(logLists);
		}
		exchangerecord_listview.resetHeaderHeight(); 
	}

	@Override
	public void onRefresh() {
		isPullRefleshing=true;
		exchangerecord_listview.setRefleahTime(0);
		page=1;
		initData(page);
	}

	@Override
	public void onLoadMore() {
		isPullLoading=true;
		exchangerecord_listview.setRefleahTime(1);
		initData(page+1);
	}
	
	/**
	 * 兑换记录
	 */
	private class goldLogsCallBack extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// 空字符串形式的列表替换为 null，以便解析
			if (content.contains("\"logLists\":\"\"")) {
				content=content.replaceAll("\"logLists\":\"\"", "\"logLists\":null");
			}
			ExchangeBean recordBean=JsonUtils.getDatas(content, ExchangeBean.class);
			if (recordBean!=null&&recordBean.getRetCode()==0) {
				if (recordBean.getDatas()!=null&&recordBean.getDatas().getLogLists()!=null&&recordBean.getDatas().getLogLists().size()>0) {
					// A refresh swaps in the parsed list object itself, so later appends go into
					// that list.
					if (isPullRefleshing) {
						logLists.clear();
						logLists=recordBean.getDatas().getLogLists();
					}
					// page grows only after a non-empty append: with page 1, load-more requests
					// page 2 and a successful response sets page to 2. An empty or failed load
					// keeps page at 1.
					if (isPullLoading) {
						page=page+1;
						logLists.addAll(recordBean.getDatas().getLogLists());
					}
					// The threshold counts the whole list, not just this response: 5 entries keep
					// load-more off, while 8 or more turn it on.
					if (logLists.size()>=8) {
						exchangerecord_listview.setPullLoadEnable(true);
					}else {
						exchangerecord_listview.setPullLoadEnable(false);
					}
					initAdapter(logLists);
				}else {
					// An empty list leaves the shown entries and the load-more setting as they
					// were.
					showToast("没有更多数据可加载");
				}
			}else {
				if (recordBean!=null) {
					showToast(recordBean.getMessage());
				}else {
					showToast("数据加载失败，请稍后重试");
				}
			}
		}
		
		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			showToast("网络异常，请稍后重试");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			exchangerecord_listview.setRefleahTime(0);
			exchangerecord_listview.setRefleahTime(1);
			// Clearing both flags here stops the next response from being handled as a refresh or
			// a load-more unless a new pull sets them.
			isPullLoading=false;
			isPullRefleshing=false;
			exchangerecord_listview.resetHeaderHeight();
		}
	}
}
