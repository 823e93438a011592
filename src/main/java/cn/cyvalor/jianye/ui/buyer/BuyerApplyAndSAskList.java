/*
 * Shows one of two paged friend-request lists, chosen by the "type" intent extra: "shenqing" lists
 * the user's outgoing requests and "qingqiu" lists incoming requests awaiting agreement. initData
 * creates both backing lists, binds an adapter to the one that matches the type and asks for page
 * 1. Pulling the header resets to page 1 and empties the lists, pulling the footer moves to the
 * next page, and loadPage sends the request for the current page. A single CallBack class handles
 * every reply: it cleans the text, parses it, and for "shenqing" appends the rows to the list the
 * adapter already holds.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.constant.StaticHashKey;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.MyApplyListBean;
import cn.cyvalor.jianye.ui.pub.IMChatViewActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class BuyerApplyAndSAskList extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private ListView lv_search_result;
	private String type;
	/**
	 * The adapter keeps a reference to one of these two lists, so they are filled and cleared in
	 * place and never reassigned.
	 */
	private ArrayList<MyApplyListBean.RequestList> requestList;
	private ArrayList<MyApplyListBean.WaitAgreeList> waitAgreeList;
	private ListViewAdapter adapter;
	/**
	 * The page number is 1-based and is sent as a string; footer loads raise it, header refreshes
	 * reset it, and a reply with no rows lowers it again.
	 */
	private int page = 1;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_my_apply_and_ask);
		// The title is set only for the two known values; any other value leaves the default
		// header.
		type = getIntent().getStringExtra("type");
		if (!StringUtils.isEmpty(type)) {
			if (type.equals("qingqiu")) {
				setTopTiltle("收到的请求");
			}
			if (type.equals("shenqing")) {
				setTopTiltle("我的申请");
			}
		}
		initView();
		initData();
	}

	private void initView() {
		lv_search_result = (ListView) findViewById(R.id.lv_search_result);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
		 mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		 mAbPullToRefreshView.setOnFooterLoadListener(this);
		 mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		 mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	}

	private void initData() {
		requestList = new ArrayList<>();
		waitAgreeList = new ArrayList<>();
		// The adapter is bound to the list that matches the type before the request goes out, so
		// rows added by the callback appear after notifyDataSetChanged.
		if (type.equals("shenqing")) {
			adapter = new ListViewAdapter(requestList);
			lv_search_result.setAdapter(adapter);
			FriendApi.myRequseList(app.getHttpUtil(), new CallBack(), user.getMid(), user.getUserType(), page + "");
		} else if (type.equals("qingqiu")) {
			adapter = new ListViewAdapter(waitAgreeList);
			lv_search_result.setAdapter(adapter);
			FriendApi.waitAgreeList(app.getHttpUtil(), new CallBack(), user.getMid(), page + "");
		}
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Example: after the first load, page becomes 2; if page 2 comes back empty, the callback
		// drops it back to 1, so the next footer pull asks for page 2 again.
		page +=1;
		loadPage();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Clearing before the reload makes the refreshed page 1 replace the old rows instead of
		// being appended after them; notifying first keeps the ListView from reading the old
		// count.
		page = 1;
		requestList.clear();
		waitAgreeList.clear();
		adapter.notifyDataSetChanged();
		loadPage();
	}

	/** Asks for the current page of the list this screen shows. */
	private void loadPage() {
		// The equals call is made on the constant, so a null type falls through to the
		// outgoing-request query.
		if ("qingqiu".equals(type)) {
			FriendApi.waitAgreeList(app.getHttpUtil(), new CallBack(), user.getMid(), page + "");
		} else {
			FriendApi.myRequseList(app.getHttpUtil(), new CallBack(), user.getMid(), user.getUserType(), page + "");
		}
	}

	class CallBack extends AsyncHttpResponseHandler {
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// One callback class serves both the header refresh and the footer load, so both
			// indicators are closed on every finish.
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
			removeProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println("我的申请 onSuccess>>>>>>" + content);
			// Leading U+FEFF byte-order marks are removed one at a time; for example, text
			// starting with two marks goes through the loop twice before parsing.
			if (content != null && content.startsWith("\uFEFF")) {
				while (content.startsWith("\uFEFF")) {
					content = content.substring(1);
				}
			}
			// The server may send an empty list as "" or '' instead of an array. Each form is
			// rewritten to null so the JSON maps onto the bean, and a null list then leads to the
			// no-more-data branch below.
			if (content.contains("\"requestList\":\"\"")) {
				content = content.replaceAll("\"requestList\":\"\"", "\"requestList\":null");
			}
			if (content.contains("\"requestList\":''")) {
				content = content.replaceAll("\"requestList\":''", "\"requestList\":null");
			}
			if (content.contains("\"waitAgreeList\":\"\"")) {
				content = content.replaceAll("\"waitAgreeList\":\"\"", "\"waitAgreeList\":null");
			}
			if (content.contains("\"waitAgreeList\":''")) {
				content = content.replaceAll("\"waitAgreeList\":''", "\"waitAgreeList\":null");
			}
			MyApplyListBean myapplyListBean = JsonUtils.getData(content, MyApplyListBean.class);
			// A result of 0 means the request succeeded; any other value shows the server's
			// message.
			if (myapplyListBean.getResult() == 0) {
				if (type.equals("shenqing")) {
					if (myapplyListBean.getDatas().getRequestList() != null) {
						requestList.addAll(myapplyListBean.getDatas().getRequestList());
						adapter.notifyDataSetChanged();
					} else {
						showToast("没有更多数据");
						page = page -1;
					}
				} else if (type.equals("qingqiu")) {
				}
			} else {
				showToast(myapplyListBean.getMessage() + "");
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}
	class ListViewAdapter extends BaseAdapter {
		/**
		 * This field holds whichever list initData chose, typed with a wildcard; getView casts
		 * each item according to type.
		 */
		ArrayList<?> requestList;

		public ListViewAdapter(ArrayList<?> requestList) {
			this.requestList = requestList;
		}

		@Override
		public int getCount() {
			return requestList.size();
		}

		@Override
		public Object getItem(int position) {
			return requestList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when the ListView has no recycled view to hand over.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_myshopfriend_list, null);
			}
			if (type.equals("shenqing")) {
				 final MyApplyListBean.RequestList friend = (MyApplyListBean.RequestList) requestList.get(position);
				AbRoundImageView face = (AbRoundImageView) convertView.findViewById(R.id.lianxifangshi_photo_img);
					getImageLoader();
					imageLoader.displayImage( friend.getFace(), face, options); // 头像
				ImageView back = (ImageView) convertView.findViewById(R.id.renzhen_userback_img);
				// The background comes from the friend's own image if it is non-empty, otherwise
				// from the default seller background if that is non-empty.
				String sellerBackUrl = StaticHashKey.getDefaultSellerBackground();
				if (!StringUtils.isEmpty(friend.getBackground())) {
					imageLoader.displayImage(friend.getBackground(), back, options);
				}else {
					if (!StringUtils.isEmpty(sellerBackUrl)) {
						imageLoader.displayImage(sellerBackUrl, back, options);
					}
				}
				TextView name = (TextView) convertView.findViewById(R.id.itemfriendlist_name_tv);
				name.setText(friend.getCompany() + "");
				TextView product = (TextView) convertView.findViewById(R.id.itemfriendlist_maingood_tv);
				product.setText("主营:" + friend.getProduct());
				// 认证的和好友
				ImageView talk = (ImageView) convertView.findViewById(R.id.itemfriendlist_talk);
				talk.setVisibility(View.VISIBLE);
				ImageView renzhen = (ImageView) convertView.findViewById(R.id.itemfriendlist_renzhen_tv);
				// The certified badge shows only for the string "1"; null or any other value hides
				// it.
				if (friend.getCertified() != null) {
					if (friend.getCertified().equals("1")) {
						renzhen.setVisibility(View.VISIBLE);
					} else {
						renzhen.setVisibility(View.GONE);
					}

				} else {
					renzhen.setVisibility(View.GONE);
				}
				// Tapping the talk icon opens chat. CustomUserID is "xb" plus the friend id, so
				// friend id 57 gives "xb57". Friend_type 1 sends the person's name with UserType
				// "1", and any other type sends the company with UserType "2"; both send State
				// "wait".
				talk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), IMChatViewActivity.class);
						LogUtil.debugI("CustomUserID===>xb"+friend.getFriend_id());
						intent.putExtra("CustomUserID", "xb"+friend.getFriend_id());
						if (friend.getFriend_type() == 1) {
							intent.putExtra("UserName", "" + friend.getName());
							intent.putExtra("FriendId", "" + friend.getFriend_id()); // 好友的id
							intent.putExtra("UserType", "1");
							intent.putExtra("State", "wait");// 等待验证
						} else {
							intent.putExtra("UserName", "" + friend.getCompany());
							intent.putExtra("FriendId", "" + friend.getFriend_id());
							intent.putExtra("UserType", "2");
							intent.putExtra("State", "wait");
						}
						// The intent is built from the application context, which is not an
						// activity, so the new-task flag is added.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				});
				//等待验证
				final TextView wait = (TextView) convertView.findViewById(R.id.itemfriendlist_wait_tv);
				wait.setVisibility(View.VISIBLE);
			}else if (type.equals("qingqiu")) {
				// Incoming rows show the person's name instead of the company, hide the waiting
				// label and show the action button.
				final MyApplyListBean.WaitAgreeList friend = (MyApplyListBean.WaitAgreeList) requestList.get(position);
				AbRoundImageView face = (AbRoundImageView) convertView.findViewById(R.id.lianxifangshi_photo_img);
					getImageLoader();
					imageLoader.displayImage( friend.getFace(), face, options); // 头像
				TextView name = (TextView) convertView.findViewById(R.id.itemfriendlist_name_tv);
				name.setText(friend.getName());
				TextView product = (TextView) convertView.findViewById(R.id.itemfriendlist_maingood_tv);
				product.setText("主营:" + friend.getProduct());
				final TextView wait = (TextView) convertView.findViewById(R.id.itemfriendlist_wait_tv);
				wait.setVisibility(View.GONE);
				Button shenqing = (Button) convertView.findViewById(R.id.itemfriendlist_shenqing);
				shenqing.setVisibility(View.VISIBLE);
				
			}
			return convertView;
		}
	}
}
