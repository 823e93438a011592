package cn.cyvalor.jianye.ui.pub;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.im.view.EmojiTextView;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.lib.view.swipmenuview.SwipeMenu;
import cn.cyvalor.jianye.lib.view.swipmenuview.SwipeMenuCreator;
import cn.cyvalor.jianye.lib.view.swipmenuview.SwipeMenuItem;
import cn.cyvalor.jianye.lib.view.swipmenuview.SwipeMenuListView;
import cn.cyvalor.jianye.model.FriendBean;
import cn.cyvalor.jianye.model.UnKownMan;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 临时会话列表
 * 
 */
public class TemporaryMessageActivity extends BaseActivity {
	/**
	 * Set in initRongConversation and again by each broadcast; the adapter and the HTTP callback
	 * skip all message lookups while it is null.
	 */
	private RongIMClientWrapper rongIMClient;
	private List<Conversation> conversationList;
	private ArrayList<UnKownMan.ManBean> verifyMessageList;
	private ArrayList<String> unKownIds;
	private SwipeMenuListView mListView;
	private MyTemporaryAdapter mAdapter;
	private TabHostActivity tabHostActivity;
	private boolean isFirst = true;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ReceiveBroadCast receiveBroadCast;
	ArrayList<FriendBean> list_friend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView reads the "list" extra into unKownIds and creates the adapter
		// before initDatas uses them.
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_verification_message);
		list_friend = new ArrayList<FriendBean>();
		initView();
		initRongConversation();
		initDatas();
		// Replaces whatever initRongConversation loaded.
		conversationList = new ArrayList<Conversation>();
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		// The receiver stays registered until onDestroy unregisters it.
		filter.addAction("com.xb.cp.TMD");
		registerReceiver(receiveBroadCast, filter);
	}

	/**
	 * Requests details for the ids passed in, joined by commas, e.g. ["12", "34", "56"] gives
	 * "12,34,56" and ["12"] gives "12". Nothing is requested when the list is null or empty.
	 */
	private void initDatas() {
		if (unKownIds != null && unKownIds.size() > 0) {
			int size = unKownIds.size() - 1;
			String mids = "";
			if (size > 0) {
				for (int i = 0; i <= size; i++) {
					String string = unKownIds.get(i);
					if (i < size) {
						mids = mids + string + ",";
					} else {
						mids = mids + string;
					}
				}
			} else {
				mids = mids + unKownIds.get(0);
			}
			FriendApi.unKownfriendList(app.getHttpUtil(),
					new GetTemporaryCallBack(), mids, user.getMid());
		}
		// Replaces list_friend with the application-wide unread list; it may be null, which
		// getView checks.
		list_friend = XBuApplication.getXbuClientApplication()
				.getList_unfriendbean();

	}

	private void initRongConversation() {
		RongIM rongIM = RongIM.getInstance();
		if (rongIM != null) {
			rongIMClient = rongIM.getRongIMClient();
			if (rongIMClient != null) {
				conversationList = rongIMClient.getConversationList();
			}
		}
	}

	private void initView() {
		unKownIds = getIntent().getStringArrayListExtra("list");
		setTopTiltle("临时会话");
		mListView = (SwipeMenuListView) findViewById(R.id.vm_swipemenu_lv);
		verifyMessageList = new ArrayList<UnKownMan.ManBean>();
		mAdapter = new MyTemporaryAdapter(verifyMessageList);
		mListView.setAdapter(mAdapter);
		View emptyView = findViewById(R.id.vm_emptyview);
		mListView.setEmptyView(emptyView);

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
				// set item width
				openItem.setWidth(AbViewUtil.dip2px(context, 90));
				// set item height
				openItem.setHeight(AbViewUtil.dip2px(context, 65));
				// set item title
				openItem.setTitle("删除");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		mListView.setMenuCreator(creator);
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The row is removed only after the chat SDK confirms the conversation was
						// deleted; on error it stays.
						final UnKownMan.ManBean friend = verifyMessageList
								.get(position);
						RongIM rongIM = RongIM.getInstance();
						if (rongIM != null) {
							RongIMClientWrapper rongIMClient = rongIM
									.getRongIMClient();
							if (rongIMClient != null) {
								// Chat target ids are the member id with the "0xb" prefix; the
								// same form is used in getView and the callback.
								rongIMClient
										.removeConversation(
												Conversation.ConversationType.PRIVATE,
												"0xb"
														+ friend.getMid(),
												new RongIMClient.ResultCallback<Boolean>() {
													@Override
													public void onSuccess(
															Boolean arg0) {
														verifyMessageList
																.remove(friend);
														mAdapter.notifyDataSetChanged();
													}

													@Override
													public void onError(
															RongIMClient.ErrorCode arg0) {
													}
												});
							}
						}
						// false : close the menu; true : not close the menu
						return false;
					}
				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UnKownMan.ManBean Temporary = verifyMessageList.get(position);
				String title = "";
				// The chat title is the user name when userType is 1, otherwise the company.
				if (Temporary.getUserType() == 1) {
					title = title + Temporary.getUserName();
				} else {
					title = title + Temporary.getCompany();
				}
				String targetId = "0xb"
						+ Temporary.getMid();
				RongIM rongIM = RongIM.getInstance();
				if (rongIM != null) {
					rongIM.startPrivateChat(TemporaryMessageActivity.this,
							targetId, title);
					// Hides the unread badge and marks the row read, so onDestroy can tell whether
					// every row has been read.
					TextView weidu_tv = (TextView) view
							.findViewById(R.id.weidu_tv);
					weidu_tv.setVisibility(View.GONE);
					Temporary.setRead(true);
					is_Check = true;
				}
			}
		});

	}

	public static interface OnRefurbishListener {
		public void RefurbishData();
	}

	/**
	 * Static, so it is shared by all instances and outlives this activity.
	 */
	public static OnRefurbishListener onRefurbishListener;

	public static void onrefurbishListener(
			OnRefurbishListener onRefurbishListener) {
		TemporaryMessageActivity.onRefurbishListener = onRefurbishListener;
	}

	private boolean is_Check = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiveBroadCast != null) {
			unregisterReceiver(receiveBroadCast);
		}
		// The listener fires only if a row was opened here and every row is now read; an empty
		// list counts as all read.
		if (is_Check) {
			boolean is_Yd = true;
			for (int i = 0; i < verifyMessageList.size(); i++) {
				if (!verifyMessageList.get(i).isRead()) {
					is_Yd = false;
				}
			}
			if (is_Yd && null != onRefurbishListener) {
				onRefurbishListener.RefurbishData();
			}
		}
	}

	class MyTemporaryAdapter extends BaseAdapter {

		private ArrayList<UnKownMan.ManBean> adapterList;

		/**
		 * Keeps the activity's list by reference, so changes to verifyMessageList show after
		 * notifyDataSetChanged.
		 */
		public MyTemporaryAdapter(ArrayList<UnKownMan.ManBean> verifyMessageList) {
			adapterList = verifyMessageList;
		}

		@Override
		public int getCount() {
			return adapterList.size();
		}

		@Override
		public UnKownMan.ManBean getItem(int position) {
			return adapterList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			int unReadCount = 0;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_temporary, null);
			}
			AbRoundImageView item_temp_face = AbViewHolder.get(convertView,
					R.id.item_temp_face);
			TextView item_temp_name = AbViewHolder.get(convertView,
					R.id.item_temp_name);
			TextView item_temp_time = AbViewHolder.get(convertView,
					R.id.item_temp_time);

			EmojiTextView item_temp_msg = AbViewHolder.get(convertView,
					R.id.item_temp_msg);
			TextView weidu_tv = AbViewHolder.get(convertView,
					R.id.weidu_tv);
			// The badge is resized to 12dp square on every bind; the margins are raw pixels, not
			// dp.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					AbViewUtil.dip2px(context, 12),
					AbViewUtil.dip2px(context, 12));
			layoutParams.setMargins(5, 5, 10, 5);
			weidu_tv.setLayoutParams(layoutParams);

			final UnKownMan.ManBean friend = adapterList.get(position);
			ImageLoaderInitial(friend.getFace(), item_temp_face);
			if (friend.getUserType() == 1) {
				item_temp_name.setText("" + friend.getUserName());
			} else {
				String company = friend.getCompany();
				if (StringUtils.isEmpty2(company)) {
					item_temp_name.setText("" + friend.getUserName());
				} else {
					item_temp_name.setText(company + "-" + friend.getUserName());
				}
			}
			if (rongIMClient != null) {
				// Stored friend ids carry the "0xb" prefix, so it is cut off before comparing with
				// the member id. The first match wins.
				if (list_friend != null && list_friend.size() > 0) {
					for (int i = 0; i < list_friend.size(); i++) {
						if (list_friend
								.get(i)
								.getFriend_id()
								.substring("0xb".length())
								.equals(friend.getMid())) {
							unReadCount = list_friend.get(i).getUnReadCount();
							break;
						}
					}
				}
				List<Message> latestMessages = rongIMClient
						.getLatestMessages(Conversation.ConversationType.PRIVATE,
								"0xb" + friend.getMid(),
								1);
				// Time, preview and badge are set only when the conversation has at least one
				// message.
				if (latestMessages != null && latestMessages.size() > 0) {
					Message message = latestMessages.get(0);
					// Formatted to text and parsed back with the same pattern for the display
					// helper.
					String format = sf.format(new Date(message.getSentTime()));
					item_temp_time.setText(StringUtils.formatDisplayTime(
							format, "yyyy-MM-dd HH:mm:ss"));
					MessageContent messageContent = message.getContent();
					if (messageContent instanceof TextMessage) {
						TextMessage textMessage = (TextMessage) messageContent;
						item_temp_msg.setText("" + textMessage.getContent());
					} else if (messageContent instanceof ImageMessage) {
						item_temp_msg.setText("[图片]");
					} else if (messageContent instanceof InformationNotificationMessage) {
						item_temp_msg.setText("[小灰条消息]");
					} else if (messageContent instanceof VoiceMessage) {
						item_temp_msg.setText("[语音]");
					} else if (messageContent instanceof RichContentMessage) {
						item_temp_msg.setText("[图文消息]");
					} else {
						item_temp_msg.setText("[消息]");
					}
					// The read flag follows the unread count here; onDestroy relies on it.
					if (unReadCount > 0) {
						weidu_tv.setVisibility(View.VISIBLE);
						friend.setRead(false);
					} else {
						weidu_tv.setVisibility(View.GONE);
						friend.setRead(true);
					}

				}
			}
			item_temp_face.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TemporaryMessageActivity.this,
							FriendsDetailInforActivity.class);
					intent.putExtra("friend_id", friend.getMid() + "");
					intent.putExtra("friendType", friend.getUserType() + "");
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	class GetTemporaryCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			// The progress dialog is shown only while isFirst is true.
			if (isFirst) {
				showProgressDialog();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println("VerificationMessageActivityOnSuccess--->>"
					+ content);
			LogUtil.debugD("FriendCallBack======>>>>" + content);
			UnKownMan friend = JsonUtils.getData(content, UnKownMan.class);
			if (verifyMessageList == null) {
				verifyMessageList = new ArrayList<UnKownMan.ManBean>();
			}
			// Cleared before parsing, so a null result or a result other than "0" leaves an empty
			// list and the empty view shows.
			verifyMessageList.clear();
			if (friend != null) {
				if (friend.getResult().equals("0")) {// 成功
					if (friend.getDatas() != null) {
						if (friend.getDatas().getList() != null) {
							ArrayList<UnKownMan.ManBean> list = friend
									.getDatas().getList();
							for (int i = 0; i < list.size(); i++) {
								UnKownMan.ManBean manBean = list.get(i);
								verifyMessageList.add(manBean);
							}
						}
					}
				}
			}
			// lastTime is the latest message's send time in milliseconds as text, filled in before
			// Util.mySorts runs.
			if (rongIMClient != null) {
				for (int m = 0; m < verifyMessageList.size(); m++) {
					List<Message> latestMessages = rongIMClient
							.getLatestMessages(
									Conversation.ConversationType.PRIVATE,
									"0xb"
											+ verifyMessageList.get(m).getMid(),
									1);
					if (latestMessages != null && latestMessages.size() > 0) {
						Message message = latestMessages.get(0);
						verifyMessageList.get(m).setLastTime(
								message.getSentTime() + "");
					}
				}
			}
			Util.mySorts(verifyMessageList);
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}

	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			RongIM rongIM = RongIM.getInstance();
			if (rongIM != null) {
				rongIMClient = rongIM.getRongIMClient();
			}
			// Rebuilds the application's unread list from every conversation, with target ids
			// still prefixed, then reloads the rows so getView sees the new counts.
			ArrayList<FriendBean> list_friendbean = new ArrayList<FriendBean>();
			List<Conversation> conversationList = rongIMClient
					.getConversationList();
			for (int i = 0; i < conversationList.size(); i++) {
				Conversation conversation = conversationList.get(i);
				FriendBean friendBean = new FriendBean();
				friendBean.setFriend_id(conversation.getTargetId());
				friendBean.setUnReadCount(conversation.getUnreadMessageCount());
				list_friendbean.add(friendBean);
			}
			XBuApplication.getXbuClientApplication().setList_unfriendbean(
					list_friendbean);
			initDatas();
		}
	}
}
