/*
 * Shows the buyer's view of one refund request by reading an order id and an order goods id from
 * the launching intent, asking the server for that refund's details and filling the screen from
 * the parsed reply. onCreate binds the views and reads the extras in initview, then sends the
 * request in initData; initview must come first because the request uses the ids it stores. The
 * inner handler shows a progress dialog while the request runs, and on success fills in the
 * seller, amounts, reason, dates, evidence pictures and status. The evidence picture list it
 * builds into mypic is shared with onClick, which opens a full-screen viewer at the tapped
 * picture.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.BuyerRefundDetailBean;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class BuyerRefundDetail extends BaseActivity {
	/**
	 * Filled from the "Order_id" intent extra in initview and sent with the refund detail request.
	 */
	private String OrderId;
	private String order_goods_id;

	private TextView buyer_refund_name, buyer_refund_number, buyer_refund_money, buyer_refund_reason,
			buyer_refund_remark, show_tv, buyer_refund_time, buyer_refund_state, buyer_refund_refuse_reason_textview,
			buyer_refund_handle_time, buyer_refund_result,buyer_reruen_goods_number;
	private ImageView buyer_refund_evidence1, buyer_refund_evidence2, buyer_refund_evidence3;
	private LinearLayout show_buyer_refund_state, buyer_refund_refuse_reason_layout,show_goodsnumber;
	private RelativeLayout show_rl_seller;
	private LinearLayout refund_detial_button_ll;
	private LinearLayout show_xb;

	/**
	 * pic1 to pic3 hold the raw evidence paths from the reply; onClick checks them before opening
	 * the viewer, so they stay null until a reply with that many pictures has arrived.
	 */
	private String pic1;
	private String pic2;
	private String pic3;
	private Button refund_left_bt, refund_right_bt;

	/**
	 * Normalized evidence URIs in the same order as the reply's picture array, so position i
	 * matches evidence view i+1; null until onSuccess builds it.
	 */
	private ArrayList<String> mypic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_buyer_apply_refund_details);
		setTopTiltle("退款详情");
		// initview must run before initData, because the request reads OrderId and order_goods_id,
		// which initview sets.
		initview();
		initData();

	}

	/**
	 * Binds every view this screen fills and registers the activity as click listener on the three
	 * evidence images, which onClick then dispatches by view id.
	 */
	public void initview() {
		show_xb = (LinearLayout) findViewById(R.id.show_xb);
		refund_detial_button_ll = (LinearLayout) findViewById(R.id.refund_detial_button_ll);
		refund_left_bt = (Button) findViewById(R.id.refund_left_bt);
		refund_right_bt = (Button) findViewById(R.id.refund_right_bt);
		// The action button row starts hidden, and every status branch in onSuccess keeps it
		// hidden.
		refund_detial_button_ll.setVisibility(View.GONE);
		show_buyer_refund_state = (LinearLayout) findViewById(R.id.show_buyer_refund_state);
		show_rl_seller = (RelativeLayout) findViewById(R.id.show_rl_seller);
		show_goodsnumber= (LinearLayout) findViewById(R.id.show_goodsnumber);
		buyer_reruen_goods_number=(TextView) findViewById(R.id.buyer_reruen_goods_number);
		buyer_refund_result = (TextView) findViewById(R.id.buyer_refund_result);
		buyer_refund_name = (TextView) findViewById(R.id.buyer_refund_name);
		buyer_refund_number = (TextView) findViewById(R.id.buyer_refund_number);
		buyer_refund_money = (TextView) findViewById(R.id.buyer_refund_money);
		buyer_refund_refuse_reason_layout = (LinearLayout) findViewById(R.id.buyer_refund_refuse_reason_layout);
		buyer_refund_reason = (TextView) findViewById(R.id.buyer_refund_reason);
		buyer_refund_remark = (TextView) findViewById(R.id.buyer_refund_remark);
		show_tv = (TextView) findViewById(R.id.show_tv);
		buyer_refund_evidence1 = (ImageView) findViewById(R.id.buyer_refund_evidence1);
		buyer_refund_evidence2 = (ImageView) findViewById(R.id.buyer_refund_evidence2);
		buyer_refund_evidence3 = (ImageView) findViewById(R.id.buyer_refund_evidence3);
		buyer_refund_time = (TextView) findViewById(R.id.buyer_refund_time);
		buyer_refund_state = (TextView) findViewById(R.id.buyer_refund_state);
		buyer_refund_refuse_reason_textview = (TextView) findViewById(R.id.buyer_refund_refuse_reason_textview);
		buyer_refund_handle_time = (TextView) findViewById(R.id.buyer_refund_handle_time);
		buyer_refund_evidence1.setOnClickListener(this);
		buyer_refund_evidence2.setOnClickListener(this);
		buyer_refund_evidence3.setOnClickListener(this);

		// These keys must match the ones the launching screen puts into the intent, or both ids
		// arrive null.
		OrderId = getIntent().getStringExtra("Order_id");
		order_goods_id = getIntent().getStringExtra("Order_goods_id");
	}

	@Override
	public void onClick(View v) {
		// The base activity gets the click first, then the switch handles this screen's own views.
		super.onClick(v);
		switch (v.getId()) {

		// Each evidence image opens the viewer with the whole list plus its own position, so
		// paging can start at the tapped picture; tapping the third image, for example, passes
		// index 2.
		case R.id.buyer_refund_evidence1:
			if (!(StringUtils.isEmpty(pic1))) {
				Intent intent = new Intent(BuyerRefundDetail.this, ShowImageActivity.class);
				intent.putStringArrayListExtra("images", mypic);
				intent.putExtra("index", 0);
				startActivity(intent);
			} else {
				showToast("地址为空");
			}
			break;
		case R.id.buyer_refund_evidence2:
			if (!(StringUtils.isEmpty(pic2))) {
				Intent intent = new Intent(BuyerRefundDetail.this, ShowImageActivity.class);
				intent.putStringArrayListExtra("images", mypic);
				intent.putExtra("index", 1);
				startActivity(intent);
			}
			break;

		case R.id.buyer_refund_evidence3:
			if (!(StringUtils.isEmpty(pic3))) {
				Intent intent = new Intent(BuyerRefundDetail.this, ShowImageActivity.class);
				intent.putStringArrayListExtra("images", mypic);
				intent.putExtra("index", 2);
				startActivity(intent);
			}
			break;
		case R.id.refund_left_bt:
			showToast("拒绝");
			break;
		default:
			break;
		}
	}

	public void initData() {

		// Sends the member id and user type from the base class's user together with the two ids;
		// GetRefundDetail receives the reply.
		RegUserApi.refundDetail(user.getMid(), OrderId, order_goods_id, user.getUserType(), new GetRefundDetail());

	}

	/**
	 * onStart shows the progress dialog and onFinish removes it, so the dialog stays up for the
	 * request's whole lifetime whether it succeeds or fails.
	 */
	class GetRefundDetail extends AsyncHttpResponseHandler {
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
		public void onFailure(Throwable error) {
			super.onFailure(error);
			// On failure only a network-error toast appears, and every field keeps its layout
			// default.
			showToast("数据异常，请检查网络");
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// A null body skips all field filling, but the seller row below is still made visible.
			if (content != null) {
				BuyerRefundDetailBean mBuyerRefundDetailBean = JsonUtils.getData(content, BuyerRefundDetailBean.class);
				if (mBuyerRefundDetailBean.getDatas() != null) {
					buyer_refund_name.setText(mBuyerRefundDetailBean.getDatas().getSeller_name());
					buyer_refund_number.setText(mBuyerRefundDetailBean.getDatas().getBack_id());
					buyer_refund_money.setText(mBuyerRefundDetailBean.getDatas().getRefund_money());
					buyer_refund_reason.setText(mBuyerRefundDetailBean.getDatas().getRefund_reason());
					buyer_refund_remark.setText(mBuyerRefundDetailBean.getDatas().getRefund_remark());
					// The returned-goods quantity row is shown only when number_units is
					// non-empty; otherwise it keeps its layout visibility.
					if(!mBuyerRefundDetailBean.getDatas().getNumber_units().equals("")){
						show_goodsnumber.setVisibility(View.VISIBLE);
						buyer_reruen_goods_number.setText(mBuyerRefundDetailBean.getDatas().getNumber_units());
					}
					// The pattern yields year, month and day with Chinese unit labels and 24-hour
					// time, formatted in the device's default time zone.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
					// timestamps arrive in seconds
					long mis = Long.parseLong(mBuyerRefundDetailBean.getDatas().getApply_time()) * 1000L;
					// Worked example: an apply_time of "1500000000" becomes 1500000000000
					// milliseconds, which is the unit format() expects for a Date-like number.
					buyer_refund_time.setText(sdf.format(mis) + "");

					mypic = new ArrayList<String>();
					for (int i = 0; i < mBuyerRefundDetailBean.getDatas().getPicArr().size(); i++) {
						if (mBuyerRefundDetailBean.getDatas().getPicArr().get(i).startsWith("http")) {

							mypic.add(mBuyerRefundDetailBean.getDatas().getPicArr().get(i));
						} else {

							mypic.add("file:///" + mBuyerRefundDetailBean.getDatas().getPicArr().get(i));
						}

					}

					// An empty first entry means no evidence, so only the placeholder text show_tv
					// appears; otherwise the array size of 1, 2 or 3 decides how many evidence
					// images become visible, and each loads its raw path rather than the
					// normalized one in mypic.
					if (StringUtils.isEmpty(mBuyerRefundDetailBean.getDatas().getPicArr().get(0))) {
						show_tv.setVisibility(View.VISIBLE);
					} else if (mBuyerRefundDetailBean.getDatas().getPicArr().size() == 1) {
						buyer_refund_evidence1.setVisibility(View.VISIBLE);

						LogUtil.debugD("图片+" + mBuyerRefundDetailBean.getDatas().getPicArr().get(0));
						pic1 = mBuyerRefundDetailBean.getDatas().getPicArr().get(0);
						XBuApplication.getXbuClientApplication().ImageLoaderInitial(
								mBuyerRefundDetailBean.getDatas().getPicArr().get(0), buyer_refund_evidence1);
					} else if (mBuyerRefundDetailBean.getDatas().getPicArr().size() == 2) {
						buyer_refund_evidence1.setVisibility(View.VISIBLE);
						buyer_refund_evidence2.setVisibility(View.VISIBLE);
						pic1 = mBuyerRefundDetailBean.getDatas().getPicArr().get(0);
						pic2 = mBuyerRefundDetailBean.getDatas().getPicArr().get(1);
						XBuApplication.getXbuClientApplication().ImageLoaderInitial(
								mBuyerRefundDetailBean.getDatas().getPicArr().get(0), buyer_refund_evidence1);
						XBuApplication.getXbuClientApplication().ImageLoaderInitial(
								mBuyerRefundDetailBean.getDatas().getPicArr().get(1), buyer_refund_evidence2);
					} else if (mBuyerRefundDetailBean.getDatas().getPicArr().size() == 3) {
						buyer_refund_evidence1.setVisibility(View.VISIBLE);
						buyer_refund_evidence2.setVisibility(View.VISIBLE);
						buyer_refund_evidence3.setVisibility(View.VISIBLE);
						pic1 = mBuyerRefundDetailBean.getDatas().getPicArr().get(0);
						pic2 = mBuyerRefundDetailBean.getDatas().getPicArr().get(1);
						pic3 = mBuyerRefundDetailBean.getDatas().getPicArr().get(2);
						XBuApplication.getXbuClientApplication().ImageLoaderInitial(
								mBuyerRefundDetailBean.getDatas().getPicArr().get(0), buyer_refund_evidence1);
						XBuApplication.getXbuClientApplication().ImageLoaderInitial(
								mBuyerRefundDetailBean.getDatas().getPicArr().get(1), buyer_refund_evidence2);
						XBuApplication.getXbuClientApplication().ImageLoaderInitial(
								mBuyerRefundDetailBean.getDatas().getPicArr().get(2), buyer_refund_evidence3);
					}

					// Status "0" means the refund is still pending, so the handling block with
					// handler time and reason stays hidden.
					if (mBuyerRefundDetailBean.getDatas().getStatus().equals("0")) {
						buyer_refund_result.setText("退款处理中");
						show_buyer_refund_state.setVisibility(View.GONE);
						refund_detial_button_ll.setVisibility(View.GONE);
						show_xb.setVisibility(View.VISIBLE);

					} else if (mBuyerRefundDetailBean.getDatas().getStatus().equals("1")) {
						buyer_refund_result.setText("卖家已经同意退款，货款将退回买家账户上，请确认货款是否已到账。");
						buyer_refund_state.setText("卖家已同意");
						long mis1 = Long.parseLong(mBuyerRefundDetailBean.getDatas().getModify_time()) * 1000L;
						buyer_refund_handle_time.setText(sdf.format(mis1) + "");
						show_buyer_refund_state.setVisibility(View.VISIBLE);
						buyer_refund_refuse_reason_layout.setVisibility(View.GONE);
						refund_detial_button_ll.setVisibility(View.GONE);
						show_xb.setVisibility(View.VISIBLE);
					} else {
						buyer_refund_result.setText("卖家已拒绝退款");
						buyer_refund_state.setText("退款已拒绝");
						long mis2 = Long.parseLong(mBuyerRefundDetailBean.getDatas().getModify_time()) * 1000L;
						buyer_refund_handle_time.setText(sdf.format(mis2) + "");
						buyer_refund_refuse_reason_textview.setText(mBuyerRefundDetailBean.getDatas().getRefuse_reason());
						show_buyer_refund_state.setVisibility(View.VISIBLE);
						refund_detial_button_ll.setVisibility(View.GONE);
						show_xb.setVisibility(View.VISIBLE);

					}

				}
			}
			// This runs after every successful callback, including one whose body was null.
			show_rl_seller.setVisibility(View.VISIBLE);

		}
	}

}
