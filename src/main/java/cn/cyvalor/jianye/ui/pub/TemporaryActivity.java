package cn.cyvalor.jianye.ui.pub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.MyFriendsListBean;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页第二个标签“我的商友”：商友列表（点击进入私聊，点头像看资料），
 * 列表头部是“小布消息”“验证消息”“临时会话”（与非商友的聊天）和“添加商友”入口，
 * 有新消息时标签页通过 HasNotifyListener 点亮对应的红点。
 */
public class TemporaryActivity extends BaseActivity implements TabHostActivity.HasNotifyListener {
	private ListView listView;
	private FriendAdapter adapter;
	private ArrayList<MyFriendsListBean.FriendList> friendList;
	/** 最近一次加载的商友数据，传给添加商友界面（通讯录用） */
	private MyFriendsListBean data;
	private boolean loading = false;
	private ReceiveBroadCast receiveBroadCast;
	/** 聊过天但不是商友的人（会话 id 去掉 "0xb"），传给临时会话和添加商友界面 */
	private ArrayList<String> unKownIds = new ArrayList<String>();
	private View xiaobu_redpoint, yanzhen_redpoint, linshi_redpoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_temporary);
		setTitle("我的商友", "", "", false, false, false);
		initView();
		// 验证消息、商友详情等界面处理完好友关系后发这个广播，这里重新加载列表
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter("com.cyvalor.xiaobu.notification");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiveBroadCast, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiveBroadCast, filter);
		}
		if (getParent() instanceof TabHostActivity) {
			((TabHostActivity) getParent()).setHasNotifyListener(this);
		}
		loadFriends();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.list_view);
		View header = inflater.inflate(R.layout.header_temporary, null);
		header.findViewById(R.id.ll_temporary_verify).setOnClickListener(this);
		header.findViewById(R.id.ll_temporary_addfriend).setOnClickListener(this);
		header.findViewById(R.id.ll_temporary_xiaobu).setOnClickListener(this);
		header.findViewById(R.id.ll_temporary_linshi).setOnClickListener(this);
		xiaobu_redpoint = header.findViewById(R.id.xiaobu_redpoint);
		yanzhen_redpoint = header.findViewById(R.id.yanzhen_redpoint);
		linshi_redpoint = header.findViewById(R.id.linshi_redpoint);
		xiaobu_redpoint.setVisibility(View.GONE);
		yanzhen_redpoint.setVisibility(View.GONE);
		linshi_redpoint.setVisibility(View.GONE);
		listView.addHeaderView(header);
		findViewById(R.id.empty_view).setOnClickListener(this);

		friendList = new ArrayList<MyFriendsListBean.FriendList>();
		adapter = new FriendAdapter(friendList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 头部占了第 0 行
				int index = position - listView.getHeaderViewsCount();
				if (index < 0 || index >= friendList.size()) {
					return;
				}
				MyFriendsListBean.FriendList friend = friendList.get(index);
				RongIM rongIM = RongIM.getInstance();
				if (rongIM != null) {
					rongIM.startPrivateChat(TemporaryActivity.this,
							"0xb" + friend.getFriend_id(), "" + friend.getName());
				}
			}
		});
	}

	private void loadFriends() {
		if (user == null || loading) {
			return;
		}
		FriendApi.friendList(app.getHttpUtil(), new FriendListCallBack(),
				user.getMid(), user.getUserType(), "", "1", "999", "");
	}

	@Override
	public void onResume() {
		super.onResume();
		// 看到本页即清掉标签上的新消息红点
		if (getParent() instanceof TabHostActivity) {
			((TabHostActivity) getParent()).handler
					.sendEmptyMessage(TabHostActivity.RemoveRedPoint1);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiveBroadCast);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_temporary_xiaobu:
			xiaobu_redpoint.setVisibility(View.GONE);
			startActivity(new Intent(this, XiaoBuMessgeActivity.class));
			break;
		case R.id.ll_temporary_verify:
			yanzhen_redpoint.setVisibility(View.GONE);
			startActivity(new Intent(this, VerificationMessageActivity.class));
			break;
		case R.id.ll_temporary_linshi:
			linshi_redpoint.setVisibility(View.GONE);
			Intent linshi = new Intent(this, TemporaryMessageActivity.class);
			linshi.putStringArrayListExtra("list", unKownIds);
			startActivity(linshi);
			break;
		case R.id.ll_temporary_addfriend:
			Intent intent = new Intent(this, AddFriendActivity.class);
			if (data != null) {
				intent.putExtra("result", data);
			}
			intent.putStringArrayListExtra("list", unKownIds);
			startActivity(intent);
			break;
		case R.id.empty_view:
			loadFriends();
			break;
		default:
			break;
		}
	}

	class FriendAdapter extends BaseAdapter {
		private List<MyFriendsListBean.FriendList> list;

		public FriendAdapter(List<MyFriendsListBean.FriendList> list) {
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_maillist, parent, false);
			}
			AbRoundImageView face = AbViewHolder.get(convertView, R.id.item_maillist_tx);
			TextView name = AbViewHolder.get(convertView, R.id.item_mail_name);
			TextView letter = AbViewHolder.get(convertView, R.id.maillist_texttitle);
			ImageView has_renzhen = AbViewHolder.get(convertView, R.id.has_renzhen);
			letter.setVisibility(View.GONE);

			final MyFriendsListBean.FriendList bean = list.get(position);
			ImageLoaderInitial(bean.getFace() + "", face);
			// 买家(friend_type 1)显示名字，商家显示公司名
			if (bean.getFriend_type() == 1) {
				name.setText("" + bean.getName());
			} else {
				name.setText("" + bean.getCompany());
			}
			if ("1".equals(bean.getCertified()) && bean.getFriend_type() != 1) {
				has_renzhen.setVisibility(View.VISIBLE);
			} else {
				has_renzhen.setVisibility(View.GONE);
			}
			face.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TemporaryActivity.this, FriendsDetailInforActivity.class);
					intent.putExtra("friend_id", bean.getFriend_id() + "");
					intent.putExtra("friendType", bean.getFriend_type() + "");
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	class FriendListCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			loading = true;
			showProgressDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			loading = false;
			removeProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			MyFriendsListBean bean = JsonUtils.getData(content, MyFriendsListBean.class);
			if (bean == null) {
				showToast("数据错误");
				return;
			}
			data = bean;
			friendList.clear();
			if (bean.getDatas() != null && bean.getDatas().getFriendList() != null) {
				friendList.addAll(bean.getDatas().getFriendList());
			}
			adapter.notifyDataSetChanged();
			findViewById(R.id.empty_view).setVisibility(
					friendList.size() > 0 ? View.GONE : View.VISIBLE);
			findUnKown();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("网络异常，请检查网络");
		}
	}

	/** 会话列表里不在商友列表中的对方；有未读消息时点亮“临时会话”红点 */
	private void findUnKown() {
		unKownIds.clear();
		RongIM rongIM = RongIM.getInstance();
		if (rongIM == null || rongIM.getRongIMClient() == null) {
			return;
		}
		boolean unread = false;
		for (Conversation conversation : rongIM.getRongIMClient().getConversationList()) {
			String id = conversation.getTargetId().replaceFirst("^0xb", "");
			boolean isFriend = false;
			for (MyFriendsListBean.FriendList friend : friendList) {
				if (id.equals(friend.getFriend_id())) {
					isFriend = true;
				}
			}
			if (!isFriend) {
				unKownIds.add(id);
				unread = unread || conversation.getUnreadMessageCount() > 0;
			}
		}
		if (unread) {
			linshi_redpoint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hasNewMessage(int msgType) {
		// 6399 是商友申请的推送
		if (msgType == 6399) {
			yanzhen_redpoint.setVisibility(View.VISIBLE);
		}
		loadFriends();
	}

	@Override
	public void hasNotifyRed() {
		loadFriends();
	}

	@Override
	public void hasXbNotMessage(String content) {
		xiaobu_redpoint.setVisibility(View.VISIBLE);
	}

	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadFriends();
		}
	}
}
