/*
 * Reads the device phone book and the SIM card into a list of mobile numbers, marks the ones that
 * match the friend list passed in the intent, and shows them in two lists. The main list is
 * grouped by pinyin initial and has a side letter bar; the search list is filtered by name or
 * number. getFriendList must run before initView, because getContact reads the friend data it
 * loads. Each row either offers a friend request or, in invite mode, sends an invitation when
 * tapped. Both request callbacks show a progress dialog and toast the server's reply.
 */
package cn.cyvalor.jianye.ui.pub;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.api.InvitationApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.listviewindexbar.QuickindexBar;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.ContactMemberBean;
import cn.cyvalor.jianye.model.MyFriendsListBean;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.PostResultInfoBean;
import cn.cyvalor.jianye.xbu.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 通讯录
 */
public class PhoneContactMemberActivity extends BaseActivity {

	private ListView maillist_lv;
	private ListView maillist_lv_forsearch;

	private QuickindexBar slideBar;
	private TextView tv_zimu;

	/**
	 * Main list data, read from the contacts with section keys set; it backs maillist_lv and the
	 * letter bar.
	 */
	ArrayList<ContactMemberBean> listMembers;
	/**
	 * Search results shown by adapterForSearch; refilled in place so the adapter, which holds this
	 * same list, sees each change.
	 */
	ArrayList<ContactMemberBean> localListMembers;
	/**
	 * Full unfiltered copy of the search-side contacts that every search filters from; it shares
	 * its bean objects with localListMembers.
	 */
	ArrayList<ContactMemberBean> localListMembersStatic;

	private ListAdapter adapter;
	private ListAdapter adapterForSearch;

	private Handler handler;

	/**
	 * Distinct first pinyin letters of contact names, sorted, fed to the side bar.
	 */
	private ArrayList<String> listBar;

	private MyEditText search_friend_medtx;

	/**
	 * Friend list from the intent; getContact reads it, so getFriendList must assign it before
	 * initView runs.
	 */
	private MyFriendsListBean data = null;

	/**
	 * True while the search list is shown or the search text is being edited; the back key uses it
	 * to leave search before leaving the page.
	 */
	private boolean search = false;

	private ArrayList<MyFriendsListBean.FriendList> friendlist;
	/**
	 * Invite mode hides the add button and makes each row send an invitation instead; it is read
	 * from the intent only when no friend list is passed.
	 */
	private boolean is_invitepoliteness;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setXBContentView(R.layout.activity_maillist);
		setTopTiltle("手机通讯录");

		// Must come before initView: getContact dereferences data, which stays null until
		// getFriendList assigns it.
		getFriendList();

		initView();

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	}

	/**
	 * 初始化主页面
	 */
	private void initView() {
		handler = new Handler();

		listBar = new ArrayList<String>();

		maillist_lv = (ListView) findViewById(R.id.maillist_lv);
		maillist_lv_forsearch = (ListView) findViewById(R.id.maillist_lv_forsearch);

		slideBar = (QuickindexBar) findViewById(R.id.slideBar);
		tv_zimu = (TextView) findViewById(R.id.tv_zimu);

		// 获取联系人资料

		listMembers = getContact(context);

		// Read a second time so the search list gets its own bean objects; clearing their keys
		// below leaves the main list's section headers intact.
		localListMembers = getContact(context);

		for (int i = 0; i < localListMembers.size(); i++) {

			// An empty key hides the section title in search rows.
			localListMembers.get(i).setKey("");

		}

		localListMembersStatic = new ArrayList<ContactMemberBean>();

		localListMembersStatic.clear();
		// Snapshot of the same objects, kept as the source for each search because
		// localListMembers is cleared and refilled.
		localListMembersStatic.addAll(localListMembers);

		adapter = new ListAdapter(listMembers);
		maillist_lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		adapterForSearch = new ListAdapter(localListMembers);
		maillist_lv_forsearch.setAdapter(adapterForSearch);
		adapterForSearch.notifyDataSetChanged();

		// Builds the bar from each name's first pinyin letter and skips repeats; for example,
		// names starting with z, l, z give z, l, which the sort turns into l, z.
		for (int i = 0; i < listMembers.size(); i++) {
			String firstLetter = StringUtils.getPinyin(
					listMembers.get(i).getContact_name()).substring(0, 1);
			if (!listBar.contains(firstLetter)) {
				listBar.add(firstLetter);
			}
		}

		Collections.sort(listBar);

		slideBar.setBarData(listBar);

		// 设置滑动监听

		slideBar.setOnSlideTouchListener(new QuickindexBar.OnSlideTouchListener() {

			@Override
			public void onBack(String letter) {
				showZimu(letter);

				// There is no break, so the last row whose key matches wins; a key is set only on
				// the first row of each run of equal sort keys.
				for (int i = 0; i < listMembers.size(); i++) {
					if (listMembers.get(i).getKey().equals(letter)) {
						maillist_lv.setSelection(i);
					}
				}
			}
		});

		search_friend_medtx = (MyEditText) findViewById(R.id.search_friend_medtx);
		search_friend_medtx.setOnClickListener(this);
		search_friend_medtx.setHint("");
		// 搜索
		search_friend_medtx
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Filters the full snapshot on the entered text, keeping any contact whose
						// name or phone contains it; for example, 138 matches every number
						// containing 138. Names are never null here because getContact skips
						// unnamed rows.
						localListMembers.clear();
						for (int i = 0; i < localListMembersStatic.size(); i++) {
							if (localListMembersStatic.get(i).getContact_name()
									.contains(
											"" + search_friend_medtx.getText())
									|| localListMembersStatic.get(i)
											.getContact_phone()
											.contains(
													""
															+ search_friend_medtx
																	.getText())) {
								localListMembers.add(localListMembersStatic
										.get(i));
							}
						}
						search = true;
						adapterForSearch.notifyDataSetChanged();
						dissJianPan();
						return true;
					}
				});
		search_friend_medtx.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Marks search mode as soon as editing starts.
				search = true;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the box restores the main list and the letter bar.
				if (StringUtils.isEmpty2(search_friend_medtx.getText()
						.toString())) {
					slideBar.setVisibility(View.VISIBLE);
					maillist_lv.setVisibility(View.VISIBLE);
					maillist_lv_forsearch.setVisibility(View.GONE);
					search = false;
				}
			}
		});

		slideBar = (QuickindexBar) findViewById(R.id.slideBar);
		slideBar.setOnSlideTouchListener(new QuickindexBar.OnSlideTouchListener() {
			@Override
			public void onBack(String letter) {
				showZimu(letter);

				// Jumps to the first contact whose name's pinyin initial equals the tapped letter;
				// the initial is computed from the name, not taken from the stored key.
				for (int i = 0; i < listMembers.size(); i++) {
					String string = StringUtils.getPinyin(
							listMembers.get(i).getContact_name()).substring(0,
							1);
					if (string.equals(letter)) {
						maillist_lv.setSelection(i);
						break;
					}
				}
			}
		});

	}

	/**
	 * 读取传入的好友列表
	 */
	private void getFriendList() {
		data = new MyFriendsListBean();
		friendlist = new ArrayList<MyFriendsListBean.FriendList>();
		// The caller may pass its friend list under result; without it, the page runs in the mode
		// given by is_invitepoliteness.
		Serializable object = getIntent().getSerializableExtra("result");
		if (object != null) {
			data = (MyFriendsListBean) object;
			LogUtil.debugD(data.toString());
			if (data != null && data.getDatas() != null
					&& data.getDatas().getFriendList() != null
					&& data.getDatas().getFriendList().size() > 0) {
				friendlist.clear();
				friendlist.addAll(data.getDatas().getFriendList());
			}
		} else {
			is_invitepoliteness = getIntent().getBooleanExtra(
					"is_invitepoliteness", false);
		}
	}

	/**
	 * 事件处理
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		// Tapping the search box switches to the search list and resets it to the full, unfiltered
		// contact set.
		case R.id.search_friend_medtx:
			slideBar.setVisibility(View.GONE);
			maillist_lv.setVisibility(View.GONE);
			maillist_lv_forsearch.setVisibility(View.VISIBLE);
			localListMembers.clear();
			localListMembers.addAll(localListMembersStatic);
			adapterForSearch.notifyDataSetChanged();
			search = true;
			break;

		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		switch (event.getKeyCode()) {

		case KeyEvent.KEYCODE_BACK:
			// Only the key-up of back is handled here; key-down falls through to super.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				// While searching, back leaves search and clears the text; returning false without
				// calling super keeps the activity open.
				if (search) {
					slideBar.setVisibility(View.VISIBLE);
					maillist_lv.setVisibility(View.VISIBLE);
					maillist_lv_forsearch.setVisibility(View.GONE);
					search_friend_medtx.setText("");
					search = false;
					return false;
				} else {
					// No break follows, so control falls into default and super still receives the
					// event.
					finish();
				}

			}
		default:
			result = super.dispatchKeyEvent(event);
			break;
		}
		return result;
	}

	/*
	 * 显示字幕首字母
	 */
	private void showZimu(String string) {
		tv_zimu.setVisibility(View.VISIBLE);
		tv_zimu.setText(string);
		// Cancels any pending hide so the letter stays visible while sliding; it disappears 1000
		// ms after the last letter shown.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tv_zimu.setVisibility(View.GONE);
			}
		}, 1000);
	}

	/**
	 * 适配器
	 */
	class ListAdapter extends BaseAdapter {

		/**
		 * Held by reference, not copied, so changes to the caller's list appear after
		 * notifyDataSetChanged.
		 */
		ArrayList<ContactMemberBean> listMembers;

		public ListAdapter(ArrayList<ContactMemberBean> listMembers) {
			this.listMembers = listMembers;
		}

		@Override
		public int getCount() {
			return listMembers.size();
		}

		@Override
		public Object getItem(int position) {
			return listMembers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reuses the recycled row view when the list provides one.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_maillist, null);
			}

			AbRoundImageView item_maillist_tx = AbViewHolder.get(convertView,
					R.id.item_maillist_tx);
			item_maillist_tx.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			TextView item_mail_name = AbViewHolder.get(convertView,
					R.id.item_mail_name);
			if (StringUtils.isNoEmpty(listMembers.get(position)
					.getContact_name())) {
				item_mail_name.setText(""
						+ listMembers.get(position).getContact_name());
			}
			TextView maillist_texttitle = AbViewHolder.get(convertView,
					R.id.maillist_texttitle);
			ImageView has_renzhen = AbViewHolder.get(convertView,
					R.id.has_renzhen);
			final TextView maillist_item_isfriend = AbViewHolder.get(
					convertView, R.id.maillist_item_isfriend);
			final TextView maillist_item_add = AbViewHolder.get(convertView,
					R.id.maillist_item_add);

			maillist_item_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Sends a friend request for this row's name and phone on behalf of the
					// logged-in user; RequestFriendsCallBack toasts the result.
					FriendApi.requestFriend(app.getHttpUtil(),
							new RequestFriendsCallBack(), "" + user.getMid(),
							"", user.getUserType(),
							"" + listMembers.get(position).getContact_name(),
							"" + listMembers.get(position).getContact_phone());
				}
			});

			// Any non-null photo_id loads the avatar through the contact URI built from
			// contact_id; SIM entries carry an empty photo_id, so they take this branch too.
			if (listMembers.get(position).getPhoto_id() != null) {
				final Uri uri = ContentUris.withAppendedId(
						ContactsContract.Contacts.CONTENT_URI, listMembers
								.get(position).getContact_id());
				ImageLoaderInitial(uri.toString(), item_maillist_tx);
			} else {
				item_maillist_tx.setImageResource(R.drawable.contacter_icon);
			}

			// Friends show the is-friend label; other contacts show the add button only outside
			// invite mode.
			if (listMembers.get(position).isFriend()) {
				maillist_item_isfriend.setVisibility(View.VISIBLE);
				maillist_item_add.setVisibility(View.GONE);

			} else {
				maillist_item_isfriend.setVisibility(View.GONE);
				if (!is_invitepoliteness) {
					maillist_item_add.setVisibility(View.VISIBLE);
				} else {
					maillist_item_add.setVisibility(View.GONE);
				}
			}

			has_renzhen.setVisibility(View.GONE);
			// Only rows that start a new pinyin group carry a key, so only they show a section
			// title.
			if (StringUtils.isEmpty2(listMembers.get(position).getKey())) {
				maillist_texttitle.setVisibility(View.GONE);
			} else {
				maillist_texttitle.setVisibility(View.VISIBLE);
				maillist_texttitle.setText(listMembers.get(position).getKey());
			}
			// In invite mode, a tap anywhere on the row sends an invitation to that number.
			if (is_invitepoliteness) {
				LinearLayout item_layout = AbViewHolder.get(convertView,
						R.id.item_layout);
				item_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						InviteSendMsg(listMembers.get(position)
								.getContact_phone());
					}
				});
			}

			return convertView;
		}

	}

	// 获取通讯录联系人信息
	public ArrayList<ContactMemberBean> getContact(Activity context) {
		ArrayList<ContactMemberBean> listMembers = new ArrayList<ContactMemberBean>();
		Cursor cursor = null;
		Cursor simcursor = null;
		try {
			// Queries phone-number rows sorted by the provider's sort_key; data1 holds the number.
			Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			cursor = context.getContentResolver()
					.query(uri,
							new String[] { "display_name", "sort_key",
									"contact_id", "photo_id",
									"data1" }, null, null,
							"sort_key");
			if (cursor.moveToFirst()) {
				do {
					ContactMemberBean contact = new ContactMemberBean();

					String contact_phone = cursor
							.getString(cursor.getColumnIndex("data1")); // 取得电话号码
					// Rows without a number are skipped.
					if (contact_phone == null) {
						continue;
					}
					String name = cursor.getString(0);
					String sortKey = getSortKey("" + cursor.getString(1));
					String photoid = cursor.getString(cursor
							.getColumnIndex("photo_id"));
					int contact_id = cursor.getInt(cursor
							.getColumnIndex("contact_id"));

					contact.setContact_name(name);
					contact.setSortKey(sortKey);
					// Spaces are stripped from the stored number.
					contact.setContact_phone(contact_phone.replaceAll(" ", ""));
					contact.setPhoto_id(photoid);
					contact.setContact_id(contact_id);

					if (name != null) {
						// A row is kept only if it has a name and its raw number, before spaces
						// are removed, is at least 11 characters and starts with 1. For example,
						// 138 0013 8000 passes and is stored as 13800138000, while a number
						// starting with + is dropped.
						if (!(contact_phone.length() >= 11)) {
							continue;
						}
						String length_charat = String.valueOf(contact_phone
								.charAt(0));
						if (length_charat.equals("1")) {
							listMembers.add(contact);
						}
					}

				} while (cursor.moveToNext());
			}

			// Reads SIM-card contacts with the same projection and filters; they are appended
			// after the phone contacts rather than merged into sort order.
			Uri simuri = Uri.parse("content://icc/adn");
			simcursor = context.getContentResolver().query(simuri,
					new String[] { "display_name", "sort_key",
							"contact_id", "photo_id", "data1" },
					null, null, "sort_key");
			if (simcursor.moveToFirst()) {
				do {
					ContactMemberBean contact = new ContactMemberBean();

					String contact_phone = simcursor.getString(simcursor
							.getColumnIndex("data1")); // 取得电话号码
					if (contact_phone == null) {
						continue;
					}
					String name = simcursor.getString(0);
					String sortKey = getSortKey("" + simcursor.getString(1));
					int contact_id = simcursor
							.getInt(simcursor
									.getColumnIndex("contact_id"));

					contact.setContact_name(name);
					contact.setSortKey(sortKey);
					contact.setContact_phone(contact_phone.replaceAll(" ", ""));
					// SIM entries get an empty photo id.
					contact.setPhoto_id("");
					contact.setContact_id(contact_id);

					if (name != null) {
						if (!(contact_phone.length() >= 11)) {
							continue;
						}
						String length_charat = String.valueOf(contact_phone
								.charAt(0));
						if (length_charat.equals("1")) {
							listMembers.add(contact);
						}
					}

				} while (simcursor.moveToNext());
			}
		} catch (Exception e) {
			// Any failure, including a failed SIM query, is only logged, so the contacts read up
			// to that point are still returned.
			e.printStackTrace();
		} finally {
			// Both cursors are closed whether or not reading succeeded.
			if (cursor != null) {
				cursor.close();
			}
			if (simcursor != null) {
				simcursor.close();
			}
		}

		// Marks each contact whose number equals some friend's mobile; the inner loop stops at the
		// first match, and each friend checked before a match sets the flag to false.
		if (data.getDatas() != null && data.getDatas().getFriendList() != null) {
			for (int i = 0; i < listMembers.size(); i++) {

				for (int j = 0; j < data.getDatas().getFriendList().size(); j++) {
					if (listMembers.get(i).getContact_phone().equals(data.getDatas()
							.getFriendList().get(j).getMobile())) {
						listMembers.get(i).setFriend(true);
						break;
					} else {
						listMembers.get(i).setFriend(false);
					}
				}

				// Sets the section key: the sort key on the first contact and wherever it differs
				// from the previous one, otherwise empty. For example, sort keys A, A, B give keys
				// A, empty, B.
				String zimu = listMembers.get(i).getSortKey();
				if (i == 0) {
					listMembers.get(i).setKey(zimu);
				} else {
					String spy = listMembers.get(i - 1).getSortKey();
					if (!zimu.equals(spy)) {
						listMembers.get(i).setKey(zimu);
					} else {
						listMembers.get(i).setKey("");
					}
				}

			}
		} else {
			// Assigns the same section keys when no friend list is available; the friend flags are
			// left untouched.
			for (int i = 0; i < listMembers.size(); i++) {

				String zimu = listMembers.get(i).getSortKey();
				if (i == 0) {
					listMembers.get(i).setKey(zimu);
				} else {
					String spy = listMembers.get(i - 1).getSortKey();
					if (!zimu.equals(spy)) {
						listMembers.get(i).setKey(zimu);
					} else {
						listMembers.get(i).setKey("");
					}
				}

			}
		}

		return listMembers;
	}

	private static String getSortKey(String sortKeyString) {
		// Returns the first character of the sort key's pinyin form, used as the contact's group
		// letter.
		return StringUtils.getPinyin(sortKeyString).substring(0, 1);
	}

	private void InviteSendMsg(String mobile) {
		// Sends an invitation for the given mobile on behalf of the current user.
		InvitationApi.inviteSendMsg(user.getMid(), "" + mobile,
				new inviteSendMsgCallBack());
	}

	/**
	 * Handles the invitation result. It shows a progress dialog for the length of the request,
	 * then toasts success when retCode is 0, the server message otherwise, or a retry prompt when
	 * the reply can't be parsed.
	 */
	public class inviteSendMsgCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// A null body toasts nothing.
			if (null != content) {
				PostResultInfoBean postResultInfoBean = JsonUtils.getDatas(
						content, PostResultInfoBean.class);
				if (postResultInfoBean != null) {
					if (postResultInfoBean.getRetCode() == 0) {
						showToast("邀请发送成功");
					} else {
						showToast("" + postResultInfoBean.getMessage());
					}
				} else {
					showToast("邀请失败，请稍后重试");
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
			removeProgressDialog();
		}
	}

	/**
	 * Handles the friend-request result. A result of 0 toasts that the invitation was sent, any
	 * other result toasts the server message, and an unparsable reply asks the user to retry.
	 */
	class RequestFriendsCallBack extends AsyncHttpResponseHandler {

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
			System.out.println("RequestFriendsCallBack>>>>>" + content);
			PostResultBean data = JsonUtils.getData(content,
					PostResultBean.class);
			if (data == null) {
				showToast("邀请失败，请稍后重试");
			} else if ("0".equals(data.getResult())) {
				showToast("邀请已发送..");
			} else {
				showToast("" + data.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}

}
