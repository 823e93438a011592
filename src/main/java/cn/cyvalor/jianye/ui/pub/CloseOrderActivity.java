/*
 * Lets the signed-in user pick one of five cancellation reasons for an order and submit it.
 * onCreate reads the "order_id" and "money" extras, and initView binds the rows into two parallel
 * five-slot arrays and relabels them by user type. onClick sends row taps to switchView, which
 * stores the chosen index in poistion. The commit button sends the selected row's text as the
 * reason through OrderApi.closeOrder. The inner callback shows progress while the request runs,
 * and on success it broadcasts, refreshes the order red point and finishes the screen.
 */
package cn.cyvalor.jianye.ui.pub;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.OrderApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.CartAndOrderDisposeUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.xbu.R;

/**
 * 取消订单界面
 */
public class CloseOrderActivity extends BaseActivity{

	private RelativeLayout no_mood_layout,wrong_information_layout,stockout_layout,ocal_see_layout,orther_layout;
	private TextView no_mood_tv,wrong_information_tv,stockout_tv,ocal_see_tv,orther_tv,money_tv;
	/**
	 * Parallel to view_hook: index i holds the label of the same row whose hook image is
	 * view_hook[i], and the indices 0–4 match the numbers onClick passes to switchView.
	 */
	private TextView [] view_tv;
	private Button commit_button;
	private ImageView no_mood_hook,wrong_information_hook,stockout_hook,ocal_see_hook,orther_hook;
	private ImageView [] view_hook;

	/**
	 * -1 means no reason has been chosen yet; commit refuses to submit while it stays -1.
	 */
	private int poistion=-1;
	
	private LinearLayout seller_money_lauout;
	
	/**
	 * getStringExtra returns null when an extra is absent, so onCreate can replace these empty
	 * defaults with null.
	 */
	private String order_id="",money="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_buyercloseorder);
		initView();
		order_id=getIntent().getStringExtra("order_id");
		money=getIntent().getStringExtra("money");
		// This runs after initView, so the money extra, not the user type set in switchUserView,
		// decides whether the amount row is finally shown.
		if (!StringUtils.isEmpty(money)) {
			seller_money_lauout.setVisibility(View.VISIBLE);
			money_tv.setText(money);
		}else {
			seller_money_lauout.setVisibility(View.GONE);
		}
	}

	private void initView() {
		setTitle("取消订单", "", "",true,false,false);
		
		no_mood_layout=(RelativeLayout) findViewById(R.id.no_mood_layout);
		wrong_information_layout=(RelativeLayout) findViewById(R.id.wrong_information_layout);
		stockout_layout=(RelativeLayout) findViewById(R.id.stockout_layout);
		ocal_see_layout=(RelativeLayout) findViewById(R.id.ocal_see_layout);
		orther_layout=(RelativeLayout) findViewById(R.id.orther_layout);
		
		seller_money_lauout=(LinearLayout) findViewById(R.id.seller_money_lauout);
		
		no_mood_tv=(TextView) findViewById(R.id.no_mood_tv);
		wrong_information_tv=(TextView) findViewById(R.id.wrong_information_tv);
		stockout_tv=(TextView) findViewById(R.id.stockout_tv);
		ocal_see_tv=(TextView) findViewById(R.id.ocal_see_tv);
		orther_tv=(TextView) findViewById(R.id.orther_tv);
		money_tv=(TextView) findViewById(R.id.money_tv);
		no_mood_hook=(ImageView) findViewById(R.id.no_mood_hook);
		wrong_information_hook=(ImageView) findViewById(R.id.wrong_information_hook);
		stockout_hook=(ImageView) findViewById(R.id.stockout_hook);
		ocal_see_hook=(ImageView) findViewById(R.id.ocal_see_hook);
		orther_hook=(ImageView) findViewById(R.id.orther_hook);
		
		commit_button=(Button) findViewById(R.id.commit_button);
		
		// The fill order here must match the indices switchView receives in onClick, or a tap
		// would highlight and submit a different reason.
		view_tv=new TextView[5];
		view_tv[0]=no_mood_tv;
		view_tv[1]=wrong_information_tv;
		view_tv[2]=stockout_tv;
		view_tv[3]=ocal_see_tv;
		view_tv[4]=orther_tv;
		
		view_hook=new ImageView[5];
		view_hook[0]=no_mood_hook;
		view_hook[1]=wrong_information_hook;
		view_hook[2]=stockout_hook;
		view_hook[3]=ocal_see_hook;
		view_hook[4]=orther_hook;
		
		// Must run after both arrays are filled, because switchUserView loops over view_hook.
		switchUserView();
		initlistener();
	}
	
	/**
	 * User type "1" gets buyer reasons and green hooks; any other value gets seller reasons and
	 * orange hooks. These label texts are what commit sends as the reason, so editing them changes
	 * the submitted value.
	 */
	private void switchUserView() {
		if (user.getUserType().equals("1")){//买家
			no_mood_tv.setText("我不想买了");
			wrong_information_tv.setText("信息填写错误，重新拍");
			stockout_tv.setText("卖家缺货");
			ocal_see_tv.setText("同城见面交易");
			orther_tv.setText("其他原因");
			for (int i = 0; i < view_hook.length; i++) {
				view_hook[i].setImageResource(R.drawable.green_hook_image);
			}
			commit_button.setTextColor(getResources().getColor(R.color.buyer_login_bg));
			seller_money_lauout.setVisibility(View.GONE);
		}else{//卖家
			no_mood_tv.setText("长时间联系不到买家，交易不成功");
			wrong_information_tv.setText("买家购买意向不明确，取消交易");
			stockout_tv.setText("买家不想购买");
			ocal_see_tv.setText("同城交易，已经见面完成交易");
			orther_tv.setText("没有货了，交易无法完成");
			for (int i = 0; i < view_hook.length; i++) {
				view_hook[i].setImageResource(R.drawable.orange_hook_image);
			}
			commit_button.setTextColor(getResources().getColor(R.color.seller_background));
			seller_money_lauout.setVisibility(View.VISIBLE);
		}
	}

	private void initlistener() {
		no_mood_layout.setOnClickListener(this);
		wrong_information_layout.setOnClickListener(this);
		stockout_layout.setOnClickListener(this);
		ocal_see_layout.setOnClickListener(this);
		orther_layout.setOnClickListener(this);
		commit_button.setOnClickListener(this);
	}
	
	/**
	 * Example: switchView(2) turns row 2 black, shows its hook and sets poistion to 2, while rows
	 * 0, 1, 3 and 4 turn grey with hooks hidden. A number outside 0–4 matches no row, so every row
	 * is greyed and poistion keeps its old value.
	 */
	private void switchView(int number) {
		for (int i = 0; i < view_tv.length; i++) {
			if (i==number) {
				view_tv[i].setTextColor(getResources().getColor(R.color.black));
				view_hook[i].setVisibility(View.VISIBLE);
				poistion=i;
			}else {
				view_tv[i].setTextColor(getResources().getColor(R.color.text_corol));
				view_hook[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.no_mood_layout: {
			switchView(0);
		}
			break;
		case R.id.wrong_information_layout:{
			switchView(1);
			}
			break;
		case R.id.stockout_layout:{
			switchView(2);
			}
			break;
		case R.id.ocal_see_layout:{
			switchView(3);
			}
			break;
		case R.id.orther_layout:{
			switchView(4);
			}
			break;
		case R.id.commit_button:{
			// Blocks submission until a row has been tapped.
			if (poistion==-1) {
             showToast("请选择取消订单的原因");
			}else {
               // The reason is read from the selected row's current label, so it follows the buyer
               // or seller wording chosen in switchUserView.
               OrderApi.closeOrder(user.getMid(), order_id, view_tv[poistion].getText().toString(), new closeOrderCallBack());
			  }
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 关闭订单回调
	 */
	class closeOrderCallBack extends AsyncHttpResponseHandler{
			/**
			 * The progress dialog opened here stays up for the whole request and is removed in
			 * onFinish.
			 */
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
				LogUtil.debugD("关闭订单>>>>>>"+content);
				// judgeDataLegal decides success. On success the code sends the RECEIVER_ORDERLIST
				// broadcast, asks CartAndOrderDisposeUtil for the order red point with a null
				// argument, then closes this screen. Otherwise the screen stays open so the user
				// can retry.
				if (JsonUtils.judgeDataLegal(content, context)) {
					Util.sendBroadcast(context, "RECEIVER_ORDERLIST");
					new CartAndOrderDisposeUtil(context, user).getOrderRedPoint(null);
					showToast("取消订单成功");
					finish();
			    }else {
			    	showToast("取消订单失败，请稍后重试");
			    }
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast("网络异常，请稍后重试");
			}
		}

}
