/*
 * Loads the current user's invitation reward details from the server and shows them, then offers
 * ways to pass the invite on. onCreate starts the share SDK, binds the views and listeners, and
 * sends the request. inviteInfoCallBack parses the reply into an InvitationBean and hands it to
 * setView. setView fills the two reward sections with bulleted rows and stores the share payload.
 * The WeChat, QQ and shop-friend share actions depend on that payload, so until a successful reply
 * arrives they only show a toast.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.InvitationApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.model.InvitationBean;
import cn.cyvalor.jianye.model.ShareBean;
import cn.cyvalor.jianye.xbu.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 邀请有礼
 */
public class InvitePolitenessActivity extends BaseActivity
{
    private LinearLayout weixin_layout, shangyou_layout, qqfriend_layout,
            tongxl_layout;
    private HashMap<String, Object> map_qqFriend;

    private TextView tv_content;
    
    /**
     * The last parsed response, replaced on every successful callback, including ones whose
     * retCode is non-zero.
     */
    private InvitationBean datas;
    
    private TextView getaward_tv,award_tv;
    private LinearLayout award_layout_tv,getaward_layout_tv;
    
    /**
     * Null until a response includes a share object. Each share method checks it first. A later
     * response without one keeps the earlier value.
     */
    private ShareBean share;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Initialised before any click can reach ShareSDK.getPlatform in shareWeiXin or shareQQ.
        ShareSDK.initSDK(this);
        setXBContentView(R.layout.activity_invitepoliteness);
        // initView must run before initData because the response callback writes into the views
        // looked up here.
        initView();
        initData();
    }

    private void initView()
    {
        setTitle("邀请有礼", "", "", true, false, false);

        weixin_layout = (LinearLayout) findViewById(R.id.weixin_layout);
        shangyou_layout = (LinearLayout) findViewById(R.id.shangyou_layout);
        qqfriend_layout = (LinearLayout) findViewById(R.id.qqfriend_layout);
        tongxl_layout = (LinearLayout) findViewById(R.id.tongxl_layout);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // A user type of "1" picks the green button background; any other value picks orange.
        if(user.getUserType().equals("1")){
        	tv_content.setBackgroundResource(R.drawable.btn_sel_green);
        }else{
        	tv_content.setBackgroundResource(R.drawable.btn_sel_orange);
        }
        award_tv = (TextView) findViewById(R.id.award_tv);
        getaward_tv = (TextView) findViewById(R.id.getaward_tv);
        award_layout_tv = (LinearLayout) findViewById(R.id.award_layout_tv);
        getaward_layout_tv = (LinearLayout) findViewById(R.id.getaward_layout_tv);
        
        initListener();
    }

    private void initListener()
    {
        weixin_layout.setOnClickListener(this);
        shangyou_layout.setOnClickListener(this);
        qqfriend_layout.setOnClickListener(this);
        tongxl_layout.setOnClickListener(this);
        tv_content.setOnClickListener(this);
    }

    private void initData()
    {
        // The request is asynchronous, so the screen shows its static layout until
        // inviteInfoCallBack renders the result.
        InvitationApi.inviteInfo(user.getMid(), new inviteInfoCallBack());
    }
    
    private class inviteInfoCallBack extends AsyncHttpResponseHandler
    {
        @Override
        public void onStart()
        {
            super.onStart();
        };
        @Override
        public void onSuccess(int statusCode, String content)
        {
            super.onSuccess(statusCode, content);
            // an empty "lists" string is turned into null so it parses as a list
            if (content.contains("\"lists\":\"\"")) {
                // replaceAll rewrites every occurrence in the body, not only the first one, so
                // every section sent with an empty string becomes null.
                content = content.replaceAll("\"lists\":\"\"", "\"lists\":null");
            }
            datas = JsonUtils.getDatas(content, InvitationBean.class);
            // There are three outcomes: a parsed bean with retCode 0 is rendered, a parsed bean
            // with any other code shows the server's message, and a failed parse shows a generic
            // retry toast.
            if (datas != null && datas.getRetCode() == 0)
            {
            	setView(datas);
            }
            else if (datas != null)
            {
                // String concatenation shows a null message as the text "null" instead of
                // throwing.
                showToast("" + datas.getMessage());
            }
            else
            {
                showToast("数据加载失败，请稍后重试");
            }
        };
        @Override
        public void onFailure(Throwable error)
        {
            super.onFailure(error);
            // Transport failures end here without touching the views, so share stays as it was.
            showToast("网络异常，请稍后重试");
        };
        public void onFinish()
        {
            super.onFinish();
        };
    }
    
    /**
     * Each section is filled only when present. Its title is set, and its list is drawn only when
     * it is non-null and non-empty, which is why the empty-string lists rewritten to null in the
     * callback are skipped.
     */
    private void setView(InvitationBean datas){
    	if(datas != null){
    		InvitationBean.RewardRuleBean rewardRule = datas.getDatas().getRewardRule();
    		InvitationBean.GetRewardBean getReward = datas.getDatas().getGetReward();
    		if(datas.getDatas().getShare() != null)
    			share = datas.getDatas().getShare();
    		if(rewardRule != null){
    			award_tv.setText(rewardRule.getTitle());
    			if(rewardRule.getLists() != null && rewardRule.getLists().size() > 0){
    				// Reward-rule entries go into award_layout_tv; claim entries go into
    				// getaward_layout_tv below.
    				addTextView(rewardRule.getLists(),award_layout_tv,false);
    			}
    		}
    		if(getReward != null){
    			getaward_tv.setText(getReward.getTitle());
    			if(getReward.getLists() != null && getReward.getLists().size() > 0){
    				addTextView(getReward.getLists(),getaward_layout_tv,true);
    			}
    		}
    	}
    }
    
    /**
     * For each string, one horizontal row is built with a bullet TextView followed by a full-width
     * text TextView, and the row is appended to content_layout in list order. For example, three
     * strings give three rows under whatever children the container already has.
     */
    private void addTextView(ArrayList<String> list_Data,LinearLayout content_layout,boolean isTag){
    	for(int i = 0; i < list_Data.size(); i++){
    		LinearLayout layout = new LinearLayout(this);
    		layout.setOrientation(LinearLayout.HORIZONTAL);
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    		// setMargins takes raw pixels, so the 5 px gap above each row and the 3 px gap after
    		// the bullet do not scale with screen density.
    		params.setMargins(0, 5, 0, 0);
    		layout.setLayoutParams(params);
    		TextView point = new TextView(this);
    		point.setText("•");
    		point.setGravity(Gravity.CENTER_VERTICAL);

    		TextView textView = new TextView(this);
    		textView.setText(list_Data.get(i));
    		textView.setTextColor(getResources().getColor(R.color.black));
    		LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    		tv_params.setMargins(3, 0, 0, 0);
    		textView.setLayoutParams(tv_params);
    		textView.setGravity(Gravity.CENTER_VERTICAL);
    		point.setTextColor(getResources().getColor(R.color.black));
    		textView.setTextColor(getResources().getColor(R.color.black));
    		
    		layout.addView(point);
    		layout.addView(textView);
    		content_layout.addView(layout);
    	}
    }
    

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // Stays null for the three share cases, so only the navigation branches reach
        // startActivity below.
        Intent intent = null;
        switch (v.getId())
        {
            case R.id.tv_content :
                intent = new Intent(this, XiaoBuKingActivity.class);
                break;
                
            case R.id.weixin_layout :
                shareWeiXin();
                break;
            case R.id.shangyou_layout :
            	shareShangYou();
                break;
            case R.id.qqfriend_layout :
            	shareQQ();
                break;
            case R.id.tongxl_layout :
                intent = new Intent(this, PhoneContactMemberActivity.class);
                // shareShangYou passes the same is_invitepoliteness extra, set to true.
                intent.putExtra("is_invitepoliteness", true);
                break;
        }
        if (intent != null)
        {
            startActivity(intent);
        }

    }
	/**
	 * Shares the stored payload to WeChat as a web page. The payload's title, description, picture
	 * and link fill the share parameters, and the listener toasts the outcome.
	 */
	private void shareWeiXin(){
		if(share == null){
        	showToast("分享失败，请重新加载该界面");
        	return;
        }
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(share.getTitle());
		sp.setText(share.getDesc());
		sp.setTitleUrl(share.getPic());
		sp.setImageUrl(share.getPic());
		sp.setUrl(share.getUrl());
		showToast("正在启动微信，请稍等...");
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				// On error, three toasts show in turn the exception message, its localized message
				// and the action code.
				showToast("Message>>>>" + arg2.getMessage());
				showToast("LocalizedMessage" + arg2.getLocalizedMessage());
				showToast("arg1>>>" + arg1);
				System.out.println();
			}

			public void onComplete(Platform arg0, int arg1,	HashMap<String, Object> arg2) {
				showToast("分享成功");
			}

			public void onCancel(Platform arg0, int arg1) {
				System.out.println("onCancel>>>>>>");
			}
		});
		// The call returns at once; the result comes back through the listener registered above.
		wechat.share(sp);
	}
	
	/**
	 * Passes the payload as intent extras to ShareToShopFriendActivity instead of using the share
	 * SDK.
	 */
	private void shareShangYou() 
	{
		if(share == null){
        	showToast("分享失败，请重新加载该界面");
        	return;
        }
		// The four extra keys carry link, title, description and picture; the receiving screen
		// reads them by these names.
		Intent intent = new Intent(context, ShareToShopFriendActivity.class);
		intent.putExtra("share_url", share.getUrl());
		intent.putExtra("share_title", share.getTitle());
		intent.putExtra("share_content", share.getDesc());
		intent.putExtra("image_url", share.getPic());
		intent.putExtra("is_invitepoliteness", true);
		startActivity(intent);
	}
	
	private void shareQQ() {
		if(share == null){
			showToast("分享失败，请重新加载该界面");
			return;
		}
		// Uses the SDK initialised in onCreate, like shareWeiXin.
		Platform shareQQ = ShareSDK.getPlatform(QQ.NAME);
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(share.getTitle());
		sp.setText(share.getDesc());
		sp.setImageUrl(share.getPic());
		// Here both the title link and the page link point at the share URL.
		sp.setTitleUrl(share.getUrl());
		sp.setUrl(share.getUrl());
		showToast("正在启动QQ，请稍等...");

		shareQQ.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}

			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				showToast("分享成功");
			}

			public void onCancel(Platform arg0, int arg1) {
				System.out.println("onCancel>>>>>>");
			}
		});
		// As with WeChat, the outcome arrives through the listener; only completion produces a
		// toast.
		shareQQ.share(sp);
	}

}
