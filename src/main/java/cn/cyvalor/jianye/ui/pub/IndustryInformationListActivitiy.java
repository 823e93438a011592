/*
 * Shows industry news as a pull-to-refresh, load-more list of ten items per page, and opens a
 * tapped item's url in WebViewActivity. onRefresh and onLoadMore set the page counter and call
 * initDatas; GetListCallBack then merges the reply into lists, which ListAdapter reads directly. A
 * refresh (page 1) replaces the rows, and later pages append to them.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ArticleApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.IndustryInformationListBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class IndustryInformationListActivitiy extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView informatinList;
	private TextView empty_tv;
	private ListAdapter adapter;
	private ArrayList<IndustryInformationListBean.Lists> lists;
	/**
	 * 1-based page number sent to the server; it is rolled back by one when a load-more request
	 * fails.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_industry_information);
		setTopTiltle("行业资讯");
		initView();
		informatinList.autoRefresh();
	}

	private void initView() {
		informatinList = (XListView) findViewById(R.id.search_result_lv);
		empty_tv = (TextView) findViewById(R.id.empty_tv);
		informatinList.setXListViewListener(this);
		informatinList.setEmptyView(empty_tv);
		informatinList.setPullRefreshEnable(true);
		informatinList.setPullLoadEnable(true);
		lists = new ArrayList<IndustryInformationListBean.Lists>();
		adapter = new ListAdapter(lists);
		informatinList.setAdapter(adapter);
		informatinList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(IndustryInformationListActivitiy.this,WebViewActivity.class);
				// Click positions count one leading row before the data, so position 1 maps to
				// lists index 0.
				intent.putExtra("url", lists.get(position-1).getUrl()+"");
				startActivity(intent);
			}
		});
	}

	private void initDatas() {
		// The page size is fixed at "10", and the page number is sent as a string.
		ArticleApi.articleLists(app.getHttpUtil(), "", page + "", "10",
				new GetListCallBack());
	}

	@Override
	public void onRefresh() {
		isPullRefleshing = true;
		informatinList.setRefleahTime(0);
		// Resetting to 1 makes GetListCallBack clear the old rows before adding the new ones.
		page = 1;
		initDatas();
	}

	@Override
	public void onLoadMore() {
		isPullLoading = true;
		informatinList.setRefleahTime(1);
		// The page is advanced before the request and onFailure undoes it: e.g. page 3 failing
		// goes back to 2, so the next load asks for 3 again.
		page++;
		initDatas();
	}

	class GetListCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			// Runs after success and after failure, resetting both refresh times, the loading
			// flags and the header so that another pull can start.
			super.onFinish();
			informatinList.setRefleahTime(0);
			informatinList.setRefleahTime(1);
			isPullLoading = false;
			isPullRefleshing = false;
			informatinList.TakeHeader();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			if (null != content) {
				System.out.println("" + content);
				IndustryInformationListBean listBean = JsonUtils.getData(
						content, IndustryInformationListBean.class);
				if (listBean != null) {
					if (listBean.getResult().equals("0")) {
						if (listBean.getDatas() != null) {
							if (listBean.getDatas().getLists() != null) {
								// The current page decides the merge: a first page wipes the
								// earlier rows, while later pages append to them.
								if (page == 1) {
									lists.clear();
								}
								lists.addAll(listBean.getDatas().getLists());
								adapter.notifyDataSetChanged();
							} else {
								// A reply with no list leaves the current rows untouched.
								showToast("没有更多数据");
							}
						} else {
							showToast(listBean.getMessage());
						}
					} else {
						showToast(listBean.getMessage());
					}
				} else {
					showToast("没有更多数据");
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Page 1 is never decremented, so the counter stays at 1 or more.
			if (page > 1) {
				page--;
			}
			showToast("加载失败");
		}
	}

	class ListAdapter extends BaseAdapter {

		/**
		 * Holds the same ArrayList as the activity, so notifyDataSetChanged after addAll shows the
		 * new rows without passing the adapter anything.
		 */
		ArrayList<IndustryInformationListBean.Lists> list;

		public ListAdapter(ArrayList<IndustryInformationListBean.Lists> list) {
			this.list = list;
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
			// Rows are inflated once and then reused; the child views are looked up on every call,
			// and images load through the shared image loader with the activity's options.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_industry_information_list, null);
			}
			TextView text_title = (TextView) convertView
					.findViewById(R.id.text_title);
			ImageView content_image = (ImageView) convertView
					.findViewById(R.id.content_image);
			text_title.setText(lists.get(position).getTitle());
			getImageLoader().displayImage(lists.get(position).getPic(),
					content_image, options);
			return convertView;
		}
	}
}
