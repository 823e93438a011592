/*
 * Shows the signed-in user's friend verification messages in a swipe-to-delete list. The messages
 * are loaded through FriendApi into one shared ArrayList that both the activity and its adapter
 * read. Each network call has its own response handler: loading replaces the list contents,
 * deleting removes one row by friend id, and accepting reloads the whole list. Row rendering
 * switches on each message's status to pick a prompt text and either a status label or an accept
 * button. After deleting the first row, or after a successful accept, an app-wide broadcast is
 * sent so another screen can refresh.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.lib.view.swipmenuview.SwipeMenu;
import cn.cyvalor.jianye.lib.view.swipmenuview.SwipeMenuCreator;
import cn.cyvalor.jianye.lib.view.swipmenuview.SwipeMenuItem;
import cn.cyvalor.jianye.lib.view.swipmenuview.SwipeMenuListView;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.VerifyMessageBean;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class VerificationMessageActivity extends BaseActivity{
	private SwipeMenuListView mListView;
	private AppAdapter mAdapter ;
	private ArrayList<VerifyMessageBean.VerifyMessageList> verifyMessageList;
	/**
	 * initView must run before initDatas, because it creates the list and adapter that the load
	 * callback fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_verification_message);
		initView();
		initDatas();
	}
	/**
	 * 初始化数据
	 */
	private void initDatas() {
		// The response goes to GetVerifyMegCallBack, which shows a progress dialog while the
		// request runs. The same call is repeated when the empty view is tapped and after a
		// successful accept.
		FriendApi.getVerifyMessages(this.app.getHttpUtil(), this.user.getMid(), new GetVerifyMegCallBack());
	}

	private void initView() {
		setTopTiltle("验证消息");
		mListView = (SwipeMenuListView)this.findViewById(R.id.vm_swipemenu_lv);
		// This list object is handed to the adapter below, so any change to it followed by
		// notifyDataSetChanged updates the rows. Replacing it with a new list would leave the
		// adapter showing the old one.
		verifyMessageList = new ArrayList<VerifyMessageBean.VerifyMessageList>();
		// The empty view is shown while the list has no rows, and tapping it retries the load
		// through onClick.
		TextView emptyView = (TextView)findViewById(R.id.vm_emptyview);
		emptyView.setOnClickListener(this);
		mListView.setEmptyView(emptyView);
		mAdapter = new AppAdapter(verifyMessageList);
		mListView.setAdapter(mAdapter);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Builds a single menu item for each swiped row, so the only index the click listener
			// receives is 0. Width and height are given in dp and converted to pixels, for example
			// 70dp wide by 65dp high.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
				// set item width
				openItem.setWidth(AbViewUtil.dip2px(context, 70f));
				// set item height
				openItem.setHeight(AbViewUtil.dip2px(context, 65f));
				// set item title
				openItem.setTitle("删除");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(0xFFFFFFFF);
				// add to menu
				menu.addMenuItem(openItem);

				
			}
		};
		// set creator
		mListView.setMenuCreator(creator);

		// step 2. listener item click event
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// Index 0 is the delete item built above. The position is passed to the callback
				// so it can copy that row's friend id at request time.
				switch (index) {
				case 0:
					// delete
					FriendApi.delVerifyMessage(app.getHttpUtil(), user.getMid(), verifyMessageList.get(position).getFriend_id()+"", new DelVerifyMegCallBack(position));
					break;
				}
				
				return false;
			}
		});
		
		// set SwipeListener
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				VerifyMessageBean.VerifyMessageList verify = verifyMessageList.get(position);
				// The chat target id is the friend id with a fixed prefix. No chat is opened when
				// RongIM.getInstance() returns null.
				String userId = "0xb"+verify.getFriend_id();
				RongIM rongIM = RongIM.getInstance();
				if (rongIM != null) {
					rongIM.startPrivateChat(context, userId, verify.getName());
				}
			}
		});
	}
	/**
	 * Handles the list load. Rows are replaced only when the body is non-null and carries a
	 * non-empty message list. A reload that returns nothing therefore leaves rows already shown in
	 * place.
	 */
	class GetVerifyMegCallBack extends AsyncHttpResponseHandler {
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
			System.out.println("VerificationMessageActivityOnSuccess--->>"+content);
			if(content!=null){
				VerifyMessageBean data = JsonUtils.getData(content,
						VerifyMessageBean.class);
				
				if(data.getDatas()!=null&&!data.getDatas().equals("")){
					if(data.getDatas().getVerifyMessageList()!=null&&data.getDatas().getVerifyMessageList().size()>0){
						// Clearing and then adding keeps the same list instance that the adapter
						// holds.
						verifyMessageList.clear();
						verifyMessageList.addAll(data.getDatas().getVerifyMessageList());
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			
		}
	}
	/**
	 * Deletes one message. On success the row with the captured friend id is dropped; otherwise the
	 * server message is toasted.
	 */
	class DelVerifyMegCallBack extends AsyncHttpResponseHandler {
		private int position;
		/**
		 * The friend id is copied when the request is made, and on success the row is searched for
		 * by this id rather than by position. A reload may reorder or replace rows before the
		 * response arrives.
		 */
		private String friendId;
		public DelVerifyMegCallBack(int position) {
			this.position = position;
			this.friendId = ""+verifyMessageList.get(position).getFriend_id();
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
			if(content!=null){
				PostResultBean data = JsonUtils.getData(content,
						PostResultBean.class);
				//判断请求结果，如果为0，则请求成功
				if(data.getResult().equals("0")){
					// Example: the user deletes position 2 with friend id 57, then a reload moves
					// 57 to the top. The search finds index 0, removes it and sends the broadcast.
					// If no row matches, for instance because a reload already dropped the
					// message, index stays -1 and nothing is removed.
					int index = -1;
					for(int i = 0; i < verifyMessageList.size(); i++){
						if(friendId.equals(""+verifyMessageList.get(i).getFriend_id())){
							index = i;
							break;
						}
					}
					if(index >= 0){
						verifyMessageList.remove(index);
						mAdapter.notifyDataSetChanged();//更新UI
						// Only removing what is currently the first row triggers the broadcast;
						// deleting any later row does not.
						if(index == 0){
							//发送广播[用于通知邀请信息界面刷新]
							sendBroadct();
						}
					}
				}else{
					showToast(""+data.getMessage());
				}
			}
			
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			
		}
	}
	/**
	 * 同意添加商友的回调
	 */
	class AgreeCallBack extends AsyncHttpResponseHandler {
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
			System.out.println("AgreeCallBackonSuccess>>>>>>>"+content);
			PostResultBean data = JsonUtils.getData(content,
					PostResultBean.class);
			//判断请求结果，如果为0，则请求成功
			if(data!=null){
				// On result "0" the whole list is reloaded, so the accepted row's new status comes
				// from the server instead of being edited locally. Otherwise a non-empty server
				// message is toasted.
				if(data.getResult().equals("0")){
					initDatas();
					sendBroadct();
				}else{
					if(!StringUtils.isEmpty(data.getMessage())){
						showToast(data.getMessage());
					}
				}
			}
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			
		}
	}
	/**
	 * 发送广播，通知信息界面刷新
	 */
	private static void sendBroadct() {
		// The broadcast goes through the application context. Being static, the method reads no
		// activity state and needs no activity instance.
		Intent mIntent = new Intent("com.cyvalor.xiaobu.notification");
		XBuApplication.getXbuClientApplication().sendBroadcast(mIntent);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.vm_emptyview:
			initDatas();
			break;

		default:
			break;
		}
	}
	/**
	 * Reads the activity's list by reference. getItemId returns the position, so item ids are not
	 * stable when the list changes.
	 */
	class AppAdapter extends BaseAdapter {
		ArrayList<VerifyMessageBean.VerifyMessageList> verifyMessageList;
		public AppAdapter(ArrayList<VerifyMessageBean.VerifyMessageList>verifyMessageList){
			this.verifyMessageList = verifyMessageList;
		}
		@Override
		public int getCount() {
			return verifyMessageList.size();
		}

		@Override
		public VerifyMessageBean.VerifyMessageList getItem(int position) {
			return verifyMessageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder that its constructor stored as the view's tag.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_ver_msg_list, null);
				holder = new ViewHolder(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final VerifyMessageBean.VerifyMessageList verify = verifyMessageList.get(position);
			ImageLoaderInitial(verify.getFace(), holder.item_ver_msg_txim);
			holder.tv_name.setText(""+verify.getName());
			// Status 1 and 4 show an added label, 3 shows a waiting label, 2 shows an accept
			// image, and any other value hides both. A non-empty server message always becomes the
			// prompt text. Without one, statuses 1 and 2 share one default text and 3 and 4 share
			// another.
			if(verifyMessageList.get(position).getStatus()==1){//已经添加为通讯录好友
				if(verifyMessageList.get(position).getMessage()!=null
						&&!verifyMessageList.get(position).getMessage().equals("")){
					holder.tishi_tv.setText(verifyMessageList.get(position).getMessage());
				}else{
					holder.tishi_tv.setText("请求添加你为商友");
				}
				holder.vermsg_has_add.setVisibility(View.VISIBLE);
				holder.vermsg_has_add.setText("已添加");
				
				holder.renzhen_accept.setVisibility(View.GONE);
			}else if(verifyMessageList.get(position).getStatus()==4){//已经添加为通讯录好友
				if(verifyMessageList.get(position).getMessage()!=null
						&&!verifyMessageList.get(position).getMessage().equals("")){
					holder.tishi_tv.setText(verifyMessageList.get(position).getMessage());
				}else{
					holder.tishi_tv.setText("申请对方成为商友");
				}
				holder.vermsg_has_add.setVisibility(View.VISIBLE);
				holder.vermsg_has_add.setText("已添加");
				
				holder.renzhen_accept.setVisibility(View.GONE);
			}else if(verifyMessageList.get(position).getStatus()==3){//等待对方验证
				if(verifyMessageList.get(position).getMessage()!=null
						&&!verifyMessageList.get(position).getMessage().equals("")){
					holder.tishi_tv.setText(verifyMessageList.get(position).getMessage());
				}else{
					holder.tishi_tv.setText("申请对方成为商友");
				}
				holder.vermsg_has_add.setVisibility(View.VISIBLE);
				holder.vermsg_has_add.setText("等待对方验证");
				holder.renzhen_accept.setVisibility(View.GONE);
			}else if(verifyMessageList.get(position).getStatus()==2){//待自己验证
				if(verifyMessageList.get(position).getMessage()!=null
						&&!verifyMessageList.get(position).getMessage().equals("")){
					holder.tishi_tv.setText(verifyMessageList.get(position).getMessage());
				}else{
					holder.tishi_tv.setText("请求添加你为商友");
				}
				// User type "1" selects the agree_buyer image; every other type gets agree_seller.
				if(user.getUserType().equals("1")){
					holder.renzhen_accept.setImageResource(R.drawable.agree_buyer);
				}else{
					holder.renzhen_accept.setImageResource(R.drawable.agree_seller);
				}
				holder.renzhen_accept.setVisibility(View.VISIBLE);
				holder.vermsg_has_add.setVisibility(View.GONE);
			}else{
				holder.renzhen_accept.setVisibility(View.GONE);
				holder.vermsg_has_add.setVisibility(View.GONE);
			}
			// Listeners are set on every bind rather than once per view, so a recycled row acts on
			// the item now shown at this position. The agree request passes the user id, the
			// friend id and the constant "1".
			holder.renzhen_accept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FriendApi.agree(app.getHttpUtil(), new AgreeCallBack(), ""+user.getMid(), ""+verify.getFriend_id(), "1");
				}
			});
			holder.item_ver_msg_txim.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(VerificationMessageActivity.this,
							FriendsDetailInforActivity.class);
					intent.putExtra("friend_id", ""+verify.getFriend_id());
					intent.putExtra("friendType", ""+verify.getFriend_type());
					// A profile counts as a friend for status 1 or 4, the same statuses labelled
					// as added above.
					intent.putExtra("is_friend", (verify.getStatus()==1||verify.getStatus()==4)?true:false);
					startActivity(intent);			
				}
			});
			
			return convertView;
		}
		
		class ViewHolder {
			AbRoundImageView item_ver_msg_txim;
			TextView tv_name;
			ImageView renzhen_accept;
			TextView vermsg_has_add;
			TextView tishi_tv;
			
			public ViewHolder(View view) {
				item_ver_msg_txim = (AbRoundImageView)view.findViewById(R.id.item_ver_msg_txim);
				tv_name = (TextView)view.findViewById(R.id.vma_name);
				tishi_tv = (TextView)view.findViewById(R.id.tishi_tv);
				vermsg_has_add = (TextView)view.findViewById(R.id.vermsg_has_add);
				renzhen_accept = (ImageView)view.findViewById(R.id.renzhen_accept);
				view.setTag(this);
			}
		}
	}
}
