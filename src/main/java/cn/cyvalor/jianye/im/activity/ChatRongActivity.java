/*
 * Shows a private chat screen built around a RongIM conversation fragment. The conversation URI
 * comes from the launching intent. Its "title" query parameter fills the header, and then the URI
 * is passed to the fragment. A listener on RongCloudEvent opens a three-button dialog, which lets
 * the user share a product back to a friend as a rich message or send a friend-accept request
 * through FriendApi. Any exception during setup shows an error toast and closes the screen.
 */
package cn.cyvalor.jianye.im.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.im.RongCloudEvent;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

/**
 * Description:(好友聊天)
 */
public class ChatRongActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_toptitlebar;// 头部
	private ImageView toptitle_back_img, toptitle_right_img;
	private TextView top_title1;// 标题
	public LayoutInflater inflater;
	private String title;
	private Context context;
	/**
	 * This is taken from the application singleton when the object is constructed, before onCreate
	 * runs.
	 */
	private LoginBean user = XBuApplication.getXbuClientApplication().getUserBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rongyunchat);
		try {
			// Without a RongIM client the conversation cannot be shown. The application handler
			// gets loginCode and this screen closes.
			if (RongIM.getInstance() == null ||
					RongIM.getInstance().getRongIMClient() == null) {
				app.imHandler.sendEmptyMessage(XBuApplication.loginCode);
				finish();
				return;
			}
			// The fragment is declared in the layout, so it exists only after setContentView. It
			// is given the URI last, after the header and the dialog listener are ready.
			ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.tmd_rongyun);
			Intent intent = getIntent();
			Uri uri = intent.getData();
			// A missing "title" parameter becomes an empty title, not a null reference.
			title = uri.getQueryParameter("title") == null ? "" : uri.getQueryParameter("title");
			context = this;
			initHeader();

			inflater = LayoutInflater.from(this);
			// The dialog request carries the share fields plus friendId and goodid, and they are
			// passed straight on to showMyDialog.
			RongCloudEvent.setDialogListener(new RongCloudEvent.DialogListener() {
				@Override
				public void showDialog(final String share_title, final String share_content, final String image_url,
						final String share_url,final String friendId,final String goodid) {
					showMyDialog(share_title,share_content,image_url,share_url,friendId,goodid);
				}

			});
			fragment.setUri(uri);
		}catch (Exception e){
			showToast("数据有错，请退出后重新启动！");
			finish();
		}
	}

	/**
	 * The dialog view is inflated with the inflater set in onCreate, so this must not run before
	 * onCreate. Each button is wired with the arguments given here.
	 */
	private void showMyDialog(final String share_title, final String share_content, final String image_url,
							  final String share_url, final String friendId,final String goodid){
		View mView = inflater.inflate(R.layout.dialog_message_button, null);
		AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);
		TextView look_one = (TextView) mView.findViewById(R.id.look_one);
		TextView add_friend = (TextView) mView.findViewById(R.id.add_friend);
		TextView refuse_btn = (TextView) mView.findViewById(R.id.refuse_btn);

		// User types "2" and "3" get the seller colour on all three buttons. Other types keep the
		// layout colours.
		if(null != user && (user.getUserType().equals("2") || user.getUserType().equals("3"))){
			look_one.setTextColor(getResources().getColor(R.color.seller_background));
			add_friend.setTextColor(getResources().getColor(R.color.seller_background));
			refuse_btn.setTextColor(getResources().getColor(R.color.seller_background));
		}

		look_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareClick(share_title,share_content,image_url,share_url,friendId,goodid);
				AbDialogUtil.removeDialog(context);
			}
		});

		add_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != user) {
					// This sends the current user's mid, the friend id and the fixed value "1".
					// The dialog stays open until another button closes it.
					FriendApi.agree(app.getHttpUtil(), new AgreeCallBack(), user.getMid() + "", friendId + "", 1 + "");
				}
			}
		});

		refuse_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(context);
			}
		});
	}

	private void initHeader() {
		rl_toptitlebar = (RelativeLayout) findViewById(R.id.rl_toptitlebar);
		toptitle_back_img = (ImageView) findViewById(R.id.toptitle_back_img);
		top_title1 = (TextView) findViewById(R.id.top_title1);
		toptitle_right_img = (ImageView) findViewById(R.id.toptitle_right_img);

		toptitle_back_img.setOnClickListener(this);
		toptitle_right_img.setOnClickListener(this);
		top_title1.setText(title);
		top_title1.setTextColor(getResources().getColor(R.color.black));
		rl_toptitlebar.setBackgroundColor(getResources().getColor(R.color.totle_backgroud_color));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toptitle_back_img:
			finish();
			break;
		}
	}
	/**
	 * Handles the accept-friend reply. A result of "0" shows a success toast. Any other result
	 * shows the server message only if it is non-empty. A body that does not parse to a bean shows
	 * nothing.
	 */
	class AgreeCallBack extends AsyncHttpResponseHandler {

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
			System.out.println("AgreeCallBackonSuccess>>>>>>>" + content);
			PostResultBean bean = JsonUtils.getData(content, PostResultBean.class);
			if(null != bean){
				if(bean.getResult().equals("0")) {
					showToast("添加成功");
				}else{
					if(!StringUtils.isEmpty(bean.getMessage())) {
						showToast(bean.getMessage());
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
	 * share_title and share_url are passed in but not read. The link in the message is built from
	 * goodid and the user's mid, which is read fresh from the application.
	 */
	public void shareClick(String share_title,String share_content,String image_url,String share_url,final String friendId,String goodid) {
		final String share_urls = "action=goods&aid="+goodid
				+"&user_id="+app.getUserBean().getMid();
		// The title is the text after the first "--" in share_content. Content without "--" uses
		// the whole share_content.
		String[] content_parts = share_content.split("--");
		// For example, "a--b--c" splits into three parts, so "b" becomes the message title.
		RichContentMessage msg = new RichContentMessage(content_parts.length > 1 ? content_parts[1] : share_content,
				"这是您申请的产品", image_url,share_urls);
		msg.setExtra(share_urls);
		// With no connected client, nothing is sent and no toast appears.
		if(RongIM.getInstance() != null&&RongIM.getInstance().getRongIMClient() != null) {
			// The target id is friendId with the fixed "0xb" prefix. Both callbacks report the
			// result only by a toast.
			RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE,
					"0xb" + friendId, msg, "新的商友分享","新的商友分享",
					new RongIMClient.SendMessageCallback() {
						@Override
						public void onSuccess(Integer i) {
							showToast("推送消息发送成功");
						}

						@Override
						public void onError(Integer i, RongIMClient.ErrorCode arg1) {
							showToast("推送消息发送失败");
						}
					});
		}

	}
}
