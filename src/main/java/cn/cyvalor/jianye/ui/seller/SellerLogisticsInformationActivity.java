/*
 * Lets a seller enter the shipping company and tracking number for one order and submit them.
 * onCreate builds the view and reads the order id from the launching intent. A submit click checks
 * both fields and then calls OrderApi.shipGoods, and the inner callback shows a progress dialog
 * while the request runs. On a zero return code the screen hands a result back to its caller,
 * closes, and then asks for the order badge counts to be refreshed.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.cyvalor.jianye.api.OrderApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.CartAndOrderDisposeUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.xbu.R;

/**
 * 描述:
 * 卖家通过此界面录入订单的物流信息
 */
public class SellerLogisticsInformationActivity extends BaseActivity {
	private EditText company_name,order_numbers;
	private Button commit_button;
	/**
	 * Read from the "order_id" intent extra. While it is null or empty, a submit that passes both
	 * field checks sends no request and shows no message.
	 */
	private String order_id;
	/**
	 * Result code passed to setResult on success, so the launching screen can match it.
	 */
	private static final int shipmentsCode = 0x00001a0b;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_logisticsinformation);
		initView();
		if(getIntent() != null){
			order_id = getIntent().getStringExtra("order_id");
		}

	}

	private void initView(){
		setTitle("物流信息","","",true,false,false);

		company_name = (EditText)findViewById(R.id.company_name);

		order_numbers = (EditText)findViewById(R.id.order_numbers);

		commit_button = (Button)findViewById(R.id.commit_button);
		commit_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

			case R.id.commit_button:
				String shipping_name = company_name.getText().toString();
				String invoice_no = order_numbers.getText().toString();
				// The company is checked before the tracking number, so when both are empty only
				// the company prompt is shown.
				if(shipping_name == null || shipping_name.equals("") ){
					showToast("请输入物流公司");
				}else if(invoice_no == null || invoice_no.equals("")){
					showToast("请输入物流单号");
				}else {
					//发请求提交物流信息
					if(order_id != null && !order_id.equals("")){
						OrderApi.shipGoods(user.getMid(), order_id, shipping_name, invoice_no, new shipGoodsCallBack());
					}


				}

				break;
			default:
				break;
		}
	}
	class shipGoodsCallBack extends AsyncHttpResponseHandler{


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
			LogUtil.debugD("物流信息--->>"+content);
			if(content != null && !content.equals("")){
				// Only a zero retCode counts as success, and any other code shows the server's
				// message. An empty body or a null parse result shows nothing.
				PostResultBean resultBean = JsonUtils.getData(content,PostResultBean.class);
				if(resultBean != null){
					if(resultBean.getRetCode() == 0){
						showToast("发货数据提交成功");
						Intent intent = new Intent();
						// The caller receives "Indicate" as true together with shipmentsCode.
						intent.putExtra("Indicate",true);
						SellerLogisticsInformationActivity.this.setResult(shipmentsCode,intent);
						SellerLogisticsInformationActivity.this.finish();

						//请求接口更新小红点
						new CartAndOrderDisposeUtil(context,user).getOrderRedPoint(null);
					}else {
						showToast(""+resultBean.getMessage());
					}
				}
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			// A toast is shown on failure; the progress dialog is still dismissed in onFinish.
			super.onFailure(error, content);
			showToast("发货数据提交失败，请重试");

		}
	}
}
