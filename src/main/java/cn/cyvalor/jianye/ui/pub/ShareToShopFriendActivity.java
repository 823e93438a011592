/*
 * Lets the user tick friends in a list loaded from the server and send each ticked friend one
 * rich-content share message through the RongIM client. setHeader reads the share details from
 * intent extras. initView then starts the friend-list request, whose ShopFriendListCallBack
 * refills the list the adapter draws from. Tapping a row toggles that friend's shareTo flag.
 * ringhtClick sends to the ticked friends and counts the sends; each send callback posts a message
 * to the handler, which re-checks every 100 ms until the callback count equals the send count,
 * then reports success (and closes) or failure.
 */
package cn.cyvalor.jianye.ui.pub;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.display.RoundedBitmapDisplayer;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.model.MyFriendsListBean;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.ArrayList;
import java.util.List;

public class ShareToShopFriendActivity extends BaseActivity {
	private ListView listview;
	private myAdapter adapter;
	/**
	 * The adapter holds this same list object, so the load callback refills it in place with clear
	 * and addAll rather than assigning a new list.
	 */
	List<MyFriendsListBean.FriendList> list;
	private String image_url;
	private String share_url;
	private String share_content;
	private String share_title;
	private boolean is_invitepoliteness;
	/**
	 * True from the load request's onStart until its onFinish; the empty-view retry in onClick is
	 * skipped while it is true, so taps cannot stack requests.
	 */
	private boolean loading = false;
	/**
	 * Empty by default; setHeader sets it to "1" when the is_invitepoliteness extra is true, and
	 * it is passed as the last argument of every friend-list request.
	 */
	private String friendType = "";
	boolean flag = false;

	private int shareCount = 0;//分享好友数量
	/**
	 * Both onSuccess and onError increment this, so it counts finished sends of either outcome;
	 * the handler compares it with shareCount to know when every callback has arrived.
	 */
	private int shareCount_success = 0;//分享成功好友数量
	/**
	 * Set by any onError and reset at the start of ringhtClick; when set, even the success message
	 * path reports failure.
	 */
	private boolean shareFailed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_share_to_shopfriend);

		// Must run before initView, because the friend-list request started there passes the
		// friendType that setHeader derives from the intent.
		setHeader();
		initView();

	}

	private DisplayImageOptions options;

	private void initView() {
		imageLoader = getImageLoader();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_default)
				.showImageForEmptyUri(R.drawable.jiedai_default_img)
				.showImageOnFail(R.drawable.jiedai_default_img)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(12))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		listview = (ListView) findViewById(R.id.listView_shareto);
		list = new ArrayList<MyFriendsListBean.FriendList>();
		adapter = new myAdapter(list);
		listview.setAdapter(adapter);
		findViewById(R.id.empty_view).setOnClickListener(this);
		FriendApi.friendList(app.getHttpUtil(), new ShopFriendListCallBack(),
				user.getMid(), user.getUserType(), "", "1", "999", friendType);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggling only flips the bean's flag; getView redraws the checkbox from that
				// flag, so the bean is the single record of the selection.
				if (list != null && list.size() > 0) {
					MyFriendsListBean.FriendList bean = list.get(position);
					boolean shareto = bean.isShareTo();
					if (shareto) {
						bean.setShareTo(false);
					} else {
						bean.setShareTo(true);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void setHeader() {

		setTitle("分享给好友", "分享", "返回", true, true, true);

		image_url = getIntent().getStringExtra("image_url");
		share_url = getIntent().getStringExtra("share_url");
		share_content = getIntent().getStringExtra("share_content");
		share_title = getIntent().getStringExtra("share_title");
		is_invitepoliteness = getIntent().getBooleanExtra("is_invitepoliteness",
				false);
		// Only an invite-style share narrows the request to friend type "1"; otherwise the empty
		// friendType is sent.
		if (is_invitepoliteness) {
			friendType = "1";
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.empty_view:
			if (!loading) {
				FriendApi.friendList(app.getHttpUtil(),
						new ShopFriendListCallBack(), user.getMid(),
						user.getUserType(), "", "1", "999", friendType);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void ringhtClick() {
		// One message object is built and passed to every recipient, with share_url also set as
		// its extra.
		RichContentMessage msg = null;
		msg = new RichContentMessage(share_title, share_content, image_url,
				share_url);
		msg.setExtra(share_url);
		// Counters are reset before the loop so the handler compares only this round's sends and
		// callbacks.
		shareCount = 0;
		shareCount_success = 0;
		shareFailed = false;
		showProgressDialog();
		for (int i = 0; i < list.size(); i++) {
			final MyFriendsListBean.FriendList friendList = list.get(i);
			if (friendList.isShareTo()) {
				if (RongIM.getInstance() != null) {
					if (RongIM.getInstance().getRongIMClient() != null) {
						RongIM.getInstance().getRongIMClient()
								.sendMessage(Conversation.ConversationType.PRIVATE, "0xb" + friendList.getFriend_id(),
										msg, "新的商友分享", "新的商友分享",
										new RongIMClient.SendMessageCallback() {

											@Override
											public void onSuccess(Integer arg0) {
												flag = true;
												// Success posts message 111 and error posts 222;
												// either way the handler waits until
												// shareCount_success catches up with shareCount
												// before reporting.
												handler.sendEmptyMessage(111);
												shareCount_success++;
											}

											@Override
											public void onError(Integer arg0,
													RongIMClient.ErrorCode arg1) {
												shareFailed = true;
												handler.sendEmptyMessage(222);
												shareCount_success++;
											}
										});
						// Counted only when sendMessage was actually called, so friends skipped
						// because the client is unavailable do not hold the handler waiting.
						shareCount ++;
					}
				}
			}
		}
		// With nothing sent, no callback will ever dismiss the progress dialog, so it is closed
		// here.
		if (shareCount == 0) {
			removeProgressDialog();
		}

	}

	public class myAdapter extends BaseAdapter {
		List<MyFriendsListBean.FriendList> friendList;

		public myAdapter(List<MyFriendsListBean.FriendList> list) {
			this.friendList = list;
		}

		public int getCount() {
			return friendList.size();
		}

		public Object getItem(int position) {
			return friendList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_share_to_friend,
						parent, false);
			}
			CheckBox item_checkbox = AbViewHolder.get(convertView,
					R.id.item_checkbox);
			ImageView icon_img = AbViewHolder.get(convertView, R.id.icon_img);
			TextView item_name = AbViewHolder.get(convertView, R.id.item_name);
			MyFriendsListBean.FriendList bean = friendList.get(position);
			if (bean.isShareTo()) {
				item_checkbox.setChecked(true);
			} else {
				item_checkbox.setChecked(false);
			}
			// A friend_type of 1 shows the person's name; any other type shows the company name.
			if (bean.getFriend_type() == 1) {
				item_name.setText("" + bean.getName());
			} else {
				item_name.setText("" + bean.getCompany());
			}
			ImageLoaderInitial(bean.getFace(), icon_img);
			return convertView;
		}

	}

	class ShopFriendListCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
			loading = true;
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
			loading = false;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println("ShopFriendListCallBack onSuccess>>>>" + content);
			if (content != null && content.startsWith("\uFEFF")) {
				while (content.startsWith("\uFEFF")) {
					content = content.substring(1);
				}
			}
			try {
				MyFriendsListBean data = JsonUtils
						.getData(content, MyFriendsListBean.class);
				if (data != null) {
					MyFriendsListBean.Datas datas = data.getDatas();
					if (datas != null) {
						List<MyFriendsListBean.FriendList> friendList = datas.getFriendList();
						if (list == null) {
							list = new ArrayList<MyFriendsListBean.FriendList>();
						}
						// Cleared even when the response has no friends, so an empty result
						// empties the screen; if data or datas is null the old list stays
						// untouched.
						list.clear();
						if (friendList != null && friendList.size() > 0) {
							list.addAll(friendList);
						}
					}
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// The progress dialog is also removed in onFinish, so it closes on failure by either
			// path.
			removeProgressDialog();
		}
	}
	
	

	/**
	 * Created in a field initializer, this Handler runs on the thread that built the activity, so
	 * counter checks and toasts happen there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				// Once the counts match, both pending codes are removed so only one toast is
				// shown; a mix of successes and errors still reports failure, and only a round
				// with no error finishes the activity.
				if (shareCount == shareCount_success) {
					handler.removeMessages(111);
					handler.removeMessages(222);
					if (shareFailed) {
						showToast("分享失败，请稍后重试");
						removeProgressDialog();
						break;
					}
					showToast("分享成功");
					removeProgressDialog();
					finish();
				}else {
					// Not all callbacks have arrived yet, so the same check is retried after 100
					// ms.
					handler.sendEmptyMessageDelayed(111, 100);
				}
				break;
			case 222:
				// Message 222 always ends in the failure toast and leaves the activity open for
				// another attempt.
				if (shareCount == shareCount_success) {
					handler.removeMessages(111);
					handler.removeMessages(222);
					showToast("分享失败，请稍后重试");
					removeProgressDialog();
				}else {
					handler.sendEmptyMessageDelayed(222, 100);
				}
				break;

			default:
				break;
			}
		};
	};
}
