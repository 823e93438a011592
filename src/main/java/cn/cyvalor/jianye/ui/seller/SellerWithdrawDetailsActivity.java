/*
 * Shows one withdrawal record: the rebate_id from the intent is sent to AccountApi.cashDetail.
 * cashDetailCallBack stores the returned record in datas and, when it has a status, calls
 * setViewStatus. setViewStatus picks the visible sections from the status code, sharing the 待提现
 * and 提现中 work with setUnfinishedViewStatus. It then fills the amount, bank, order number, time
 * and receipt image. Tapping the receipt image opens it full screen through ShowImageActivity.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.AccountApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.CashDetailBean;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 卖家提现详情
 *
 */
public class SellerWithdrawDetailsActivity extends BaseActivity{

	private ImageView ithdraw_status_image;
	private TextView status_tv;
	private TextView succed_tv;
	private TextView withdra_money;
	private TextView back_bank_card;
	private TextView order_number;
	private TextView applyfor_tiem;
	private RelativeLayout defeated_layout;
	private RelativeLayout arrive_layout;
	private RelativeLayout certificate_layout;
	private TextView defeated_cause;
	private TextView arrive_time;
	private String rebate_id;
	/**
	 * Record from the last successful reply; read by setViewStatus and by the receipt image tap.
	 */
	private CashDetailBean.CashDetailInfo datas;
	private ImageView certificate_image;
	/**
	 * One-item list holding the receipt picture string, handed to ShowImageActivity.
	 */
	private ArrayList<String> list;
	private LinearLayout money_layout;
	private RelativeLayout time_layout;
	private RelativeLayout back_bank_card_layout;
	
	//常量
	private final String STATUS_STAY = "2";//待提现
	private final String STATUS_WITHDRAW_DEPOSIT = "3";//提现中
	private final String STATUS_SUCCED = "4";//提现成功
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_withdrawdetails);
		initView();
	}

	//初始化UI
	private void initView() {
		if(getIntent() != null) {
			// getStringExtra gives null when the key is absent; the value is sent to the server as
			// it is.
			rebate_id = getIntent().getStringExtra("rebate_id");
		}
		setTitle("提现详情", "","", true, false, false);
		ithdraw_status_image = (ImageView)findViewById(R.id.ithdraw_status_image);//图片
		status_tv = (TextView)findViewById(R.id.status_tv);//状态
		succed_tv = (TextView)findViewById(R.id.succed_tv);//状态文字
		withdra_money = (TextView)findViewById(R.id.withdra_money);//提现金额
		back_bank_card = (TextView)findViewById(R.id.back_bank_card);//返现银行卡
		order_number = (TextView)findViewById(R.id.order_number);//订单编号
		applyfor_tiem = (TextView)findViewById(R.id.applyfor_tiem);//申请时间
		defeated_layout = (RelativeLayout)findViewById(R.id.defeated_layout);//失败原因
		arrive_layout = (RelativeLayout)findViewById(R.id.arrive_layout);
		certificate_layout = (RelativeLayout)findViewById(R.id.certificate_layout);
		defeated_cause = (TextView)findViewById(R.id.defeated_cause);//失败原因内容
		arrive_time = (TextView)findViewById(R.id.arrive_time);
		certificate_image = (ImageView)findViewById(R.id.certificate_image);
		money_layout = (LinearLayout)findViewById(R.id.money_layout);
		time_layout = (RelativeLayout)findViewById(R.id.time_layout);
		back_bank_card_layout = (RelativeLayout)findViewById(R.id.back_bank_card_layout);
		// A tap on the receipt image is handled by this class's onClick.
		certificate_image.setOnClickListener(this);
		initData();
	}

	//网络请求
	private void initData() {
		AccountApi.cashDetail(user.getMid(), rebate_id, new cashDetailCallBack());
	}
	
	//根据不同的状态，设置界面的不同状态
	private void setViewStatus(String status) {
		// Only "2", "3" and "4" change section visibility; any other code keeps the layout's own
		// visibility but still fills the detail fields below.
		if(status.equals(STATUS_WITHDRAW_DEPOSIT)) {
			//提现中
			setUnfinishedViewStatus(status);
		}else if(status.equals(STATUS_SUCCED)) {
			//提现成功
			ithdraw_status_image.setVisibility(View.VISIBLE);
			back_bank_card_layout.setVisibility(View.VISIBLE);
			succed_tv.setVisibility(View.VISIBLE);
			certificate_layout.setVisibility(View.VISIBLE);
			defeated_layout.setVisibility(View.GONE);
			status_tv.setVisibility(View.VISIBLE);
			time_layout.setVisibility(View.VISIBLE);
			status_tv.setText("提现成功");
		}else if(status.equals(STATUS_STAY)) {
			//待提现
			setUnfinishedViewStatus(status);
		}
		// These fields are filled whatever the status; an empty value leaves the view's existing
		// text.
		if(StringUtils.isNoEmpty(datas.getMoney())) {
			money_layout.setVisibility(View.VISIBLE);
			withdra_money.setVisibility(View.VISIBLE);
			withdra_money.setText(datas.getMoney());
		}
		if(StringUtils.isNoEmpty(datas.getBank())) {
			back_bank_card.setText(datas.getBank());
		}
		
		if(StringUtils.isNoEmpty(datas.getOrder_sn())) {
			order_number.setText(datas.getOrder_sn());
		}
		
		if(StringUtils.isNoEmpty(datas.getAddTime())) {
			applyfor_tiem.setText(datas.getAddTime());
		}
		
		if(StringUtils.isNoEmpty(datas.getPic())) {
			// Loads the receipt picture into certificate_image.
			ImageLoaderInitial(datas.getPic(), certificate_image);
		}
		
	}

	//提现中、待提现两种状态共用的View处理
	private void setUnfinishedViewStatus(String status) {
		ithdraw_status_image.setVisibility(View.GONE);
		succed_tv.setVisibility(View.GONE);
		defeated_layout.setVisibility(View.GONE);
		arrive_layout.setVisibility(View.GONE);
		certificate_layout.setVisibility(View.GONE);
		status_tv.setVisibility(View.VISIBLE);
		// In progress shows the time and bank card rows; waiting hides the time row and leaves the
		// bank card row as it was.
		if(status.equals(STATUS_WITHDRAW_DEPOSIT)) {
			status_tv.setText("提现中");
			time_layout.setVisibility(View.VISIBLE);
			back_bank_card_layout.setVisibility(View.VISIBLE);
		}else if(status.equals(STATUS_STAY)) {
			status_tv.setText("待提现");
			time_layout.setVisibility(View.GONE);
		}
		status_tv.setTextColor(getResources().getColor(R.color.black));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.certificate_image:
			//查看大图
			if(StringUtils.isNoEmpty(datas.getPic())) {
				// The list is created once and emptied on later taps, so it holds just the current
				// picture and index 0 points at it.
				if(list == null) {
					list = new ArrayList<String>();
				}else {
					list.removeAll(list);
				}
				list.add(datas.getPic());
				Intent intent = new Intent(context, ShowImageActivity.class);
				intent.putStringArrayListExtra("images", list);
				intent.putExtra("index", 0);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	//详情接口回调
	class cashDetailCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			if (content != null) {
				// retCode "0" is success; any other code shows the server message, or a generic
				// toast when that is empty.
				CashDetailBean data = JsonUtils.getData(content, CashDetailBean.class);
				if (data != null) {
					if (data.getRetCode().equals("0")) {
						if(data.getDatas() != null) {
							datas = data.getDatas();
							if(StringUtils.isNoEmpty(datas.getStatus())) {
								setViewStatus(datas.getStatus());
							}
						}
					} else {
						if(StringUtils.isNoEmpty(data.getMessage())) {
							showToast(data.getMessage());
						}else {
							showToast("操作异常，请稍后重试");
						}
					}
				} else {
					showToast("操作异常，请稍后重试");
				}

			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			// A network failure only shows a toast; the screen keeps its layout defaults.
			showToast("网络异常");
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
