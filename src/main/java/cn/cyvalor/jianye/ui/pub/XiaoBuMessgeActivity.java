/*
 * Lists the user's messages fetched from the server and keeps a per-message read flag in shared
 * preferences. Each message uses two keys built from the member id and the message id: one holds
 * "XiaoBuMsg" plus the message time, the other a boolean where true means unread. The load
 * callback compares the stored time with the fetched one to choose each message's tag. A tap opens
 * MessageActivity, saves the message as read under the same keys, and hides that row's unread
 * marker.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.MessageApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.view.swipmenuview.SwipeMenuListView;
import cn.cyvalor.jianye.model.XBMessgeBean;
import cn.cyvalor.jianye.ui.pub.adapter.XiaoBuMesAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.io.Serializable;
import java.util.ArrayList;

public class XiaoBuMessgeActivity extends BaseActivity {
	private Context context;
	private SwipeMenuListView mListView;
	private ArrayList<XBMessgeBean.MessgeInfo> msgLists;
	private XiaoBuMesAdapter mAdapter;
	private String page;
	private String perNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_xiaobumessge);
		context = this;
		initView();
		initDatas();
	}

	private void initView() {
		setTitle("小布消息", null, null, true, false, false);
		// msgLists is the same instance handed to mAdapter, so the load callback refills it in
		// place and only needs notifyDataSetChanged.
		msgLists = new ArrayList<XBMessgeBean.MessgeInfo>();
		mListView = (SwipeMenuListView) findViewById(R.id.xiaobu_lv);
		TextView empty = (TextView) findViewById(R.id.vm_emptyview);
		empty.setOnClickListener(this);
		// The empty view is shown while the list has no items, and its clicks go to the inherited
		// onClick.
		mListView.setEmptyView(empty);
		mAdapter = new XiaoBuMesAdapter(msgLists, context);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(XiaoBuMessgeActivity.this, MessageActivity.class);
				intent.putExtra("message", (Serializable) msgLists.get(arg2));
				startActivity(intent);
				// Storing the current time together with false makes the next load keep this
				// message as read, as long as its time has not changed.
				if (msgLists != null && msgLists.size() > 0) {
					// 记录该消息已读
					SharedPreferencesUtil.saveStr(context,
							user.getMid() + "XiaoBuMsgt" + msgLists.get(arg2).getId(),
							"XiaoBuMsg" + msgLists.get(arg2).getTime());
					SharedPreferencesUtil.saveBoolean(context,
							user.getMid() + "XiaoBuMsg" + msgLists.get(arg2).getId(), false);
					// Only the tapped row's view is hidden; the bean's tag is not changed here, so
					// the next refill sets the marker again from preferences.
					TextView weidu_tv = (TextView) arg1.findViewById(R.id.weidu_tv);
					if (weidu_tv.isShown()) {
						weidu_tv.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	private void initDatas() {
		MessageApi.msgLists(user.getMid(), new getMegCallBack());
	}

	class getMegCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			if (content != null) {
				XBMessgeBean data = JsonUtils.getDatas(content, XBMessgeBean.class);
				if (data != null) {
					// The shown list is cleared and refilled only when the response has at least
					// one message; otherwise it stays as it was.
					if (data.getDatas() != null && !data.getDatas().equals("")
							&& data.getDatas().getMsgLists() != null && data.getDatas().getMsgLists().size() > 0) {
						msgLists.clear();
						ArrayList<XBMessgeBean.MessgeInfo> lists = data.getDatas().getMsgLists();
						if (lists != null && lists.size() > 0) {
							// 新消息或时间变化的消息标记为未读，否则沿用保存的状态
							for (int i = 0; i < lists.size(); i++) {
								XBMessgeBean.MessgeInfo msgInfo = lists.get(i);
								// For a message with id 7 and time T: with no stored string, T is
								// stored and the message is marked unread; with a stored
								// "XiaoBuMsg"+T, the saved flag is used (default true); with
								// another stored time, T replaces it and the message is marked
								// unread.
								String savedStr = SharedPreferencesUtil.getStr(context,
										user.getMid() + "XiaoBuMsgt" + msgInfo.getId(), "");
								if (savedStr.equals("")) {
									SharedPreferencesUtil.saveStr(context,
											user.getMid() + "XiaoBuMsgt" + msgInfo.getId(),
											"XiaoBuMsg" + msgInfo.getTime());
									SharedPreferencesUtil.saveBoolean(context,
											user.getMid() + "XiaoBuMsg" + msgInfo.getId(), true);
									msgInfo.setTag(true);
								} else {
									if (savedStr.equals("XiaoBuMsg" + msgInfo.getTime())) {
										boolean savedBoolean = SharedPreferencesUtil.getBoolean(context,
												user.getMid() + "XiaoBuMsg" + msgInfo.getId(), true);
										msgInfo.setTag(savedBoolean);
									} else {
										SharedPreferencesUtil.saveStr(context,
												user.getMid() + "XiaoBuMsgt" + msgInfo.getId(),
												"XiaoBuMsg" + msgInfo.getTime());
										SharedPreferencesUtil.saveBoolean(context,
												user.getMid() + "XiaoBuMsg" + msgInfo.getId(), true);
										msgInfo.setTag(true);
									}
								}
							}
						}
						// Adds the same beans whose tags were just set, then redraws the list.
						msgLists.addAll(data.getDatas().getMsgLists());
						mAdapter.notifyDataSetChanged();
					}
				} else {
					// This toast appears only when the content cannot be parsed; an empty message
					// list shows none.
					showToast("暂无任何消息");
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// No message is shown to the user on failure here.
			super.onFailure(error, content);
		}
	}

	class DelVerifyMegCallBack extends AsyncHttpResponseHandler {
		/**
		 * The position is stored, but none of this class's handlers read it.
		 */
		private int position;

		public DelVerifyMegCallBack(int position) {
			this.position = position;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}
}
