/*
 * Runs a pay-the-bill screen for one shop, reached with the shop passed as the "datas" extra. The
 * buyer types a total, can optionally enter an amount that takes no discount, and picks a coupon
 * from BuyerWalletActivity. Each edit or coupon pick re-checks the coupon against its minimum
 * spend, then recomputes the payable amount shown on the pay button. Tapping pay sends that
 * amount, the coupon's bonus id and any earlier order number to OrderApi.fullCut. A successful
 * reply opens BuyerPayActivity, and a pay-success callback closes this screen and clears the
 * "CouponPay" preference.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.OrderApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.model.BuyerWalletData;
import cn.cyvalor.jianye.model.OrderForPayBean;
import cn.cyvalor.jianye.model.SellerShopDateInfo;
import cn.cyvalor.jianye.ui.pub.PayCallBackActivity;
import cn.cyvalor.jianye.xbu.R;

import java.math.BigDecimal;

/**
 * 买单支付（可使用优惠券）
 * 
 * @ClassName: CouponPayActiviy
 */
public class CouponPayActiviy extends BaseActivity {
	/**
	 * onActivityResult matches this value against the result code, not the request code, so the
	 * wallet screen must finish with this code for a coupon pick to be read.
	 */
	private static final int REDPACKET_CORD = 10103;
	private EditText all_money, nocoupon_money;
	private TextView all_money_symbol, coupon_conditions, coupon_money,
			lessen_money;
	private LinearLayout no_coupon, add_text_layout, choose_coupon;
	private ImageView add_text, check_img;
	private SellerShopDateInfo datas;
	/**
	 * Written only when the computed payable amount is positive, as the Util.retainDigit form of
	 * total minus coupon; a successful fullCut reply replaces it with the server's total.
	 */
	private String allMoney;// 总金额
	/**
	 * An empty or null value means no coupon; it is set together with buyerWalletData and bonus_id
	 * and cleared together in clearCoupon().
	 */
	private String coupoMoney;// 计算优惠卷金额
	private Button btn_pay; // 确认支付
	/**
	 * Null until the first successful fullCut reply; later submits send the number the server
	 * returned.
	 */
	private String order_sn;// 本地订单号
	private String bonus_id;// 红包ID
	private String discount;// 折扣
	private String desc;
	/**
	 * Toggled by add_text_layout; when true, the excluded amount is taken off the total before it
	 * is sent to the coupon picker.
	 */
	private boolean isCoupon;
	private BuyerWalletData buyerWalletData;// 规则模型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_couponpay);
		iniView();
		Listener();
	}

	/**
	 * 初始化控件
	 * 
	 * @return void
	 */
	private void iniView() {
		if (getIntent() != null) {
			datas = (SellerShopDateInfo) getIntent().getSerializableExtra(
					"datas");
		}
		// datas is dereferenced here, so the screen relies on the "datas" extra being present; its
		// compId is also used for coupon lookup and the order call.
		setTitle(datas.getSeller_shop(), "", "", true, false, false);
		all_money = (EditText) findViewById(R.id.all_money);
		add_text = (ImageView) findViewById(R.id.add_text);
		all_money_symbol = (TextView) findViewById(R.id.all_money_symbol);
		no_coupon = (LinearLayout) findViewById(R.id.no_coupon);
		add_text_layout = (LinearLayout) findViewById(R.id.add_text_layout);
		nocoupon_money = (EditText) findViewById(R.id.nocoupon_money);
		coupon_money = (TextView) findViewById(R.id.coupon_money);
		choose_coupon = (LinearLayout) findViewById(R.id.choose_coupon);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		setEidtTextAttr(all_money);
		setEidtTextAttr(nocoupon_money);
	}

	/**
	 * 控件监听
	 * 
	 * @return void
	 */
	private void Listener() {
		btn_pay.setOnClickListener(this);
		choose_coupon.setOnClickListener(this);
		add_text_layout.setOnClickListener(this);
		all_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The coupon is re-validated before the button is recomputed, so a coupon dropped
				// for failing its minimum is left out of the new amount.
				nocouponMoneyOperation();
				setButtonText();
			}
		});
		nocoupon_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied excluded-amount field triggers no recalculation, so the button keeps
				// its last value until the total or the coupon changes.
				if (s != null && StringUtils.isNoEmpty(s.toString())) {
					nocouponMoneyOperation();
					setButtonText();
				}
			}
		});
		// Registered through a static setter on PayCallBackActivity; on success it blanks the
		// "CouponPay" preference if set and closes this screen.
		PayCallBackActivity
				.setCouponPayCallListenerr(new PayCallBackActivity.CouponPayCallListener() {

					@Override
					public void onSucceed() {
						if (StringUtils.isNoEmpty(SharedPreferencesUtil
								.getStr(context, "CouponPay", ""))) {
							SharedPreferencesUtil.saveStr(context,
									"CouponPay", "");
						}
						finish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_pay:
			// Blocks submitting when the coupon exceeds the total, e.g. coupon 20 and total 15
			// gives the toast instead of an order call.
			if (StringUtils.isNoEmpty(coupoMoney)
					&& Double.parseDouble(coupoMoney) > Double
							.parseDouble(getMoney(all_money))) {
				showToast("消费总额小于优惠券金额，不符合使用");
			} else {
				getfullCut();
			}
			break;
		case R.id.choose_coupon:
			// 选择优惠券
			String couponMoney = "";
			// goods_amount is the discountable amount: the total, minus the excluded amount when
			// that area is shown, floored at 0. For example, total 100 and excluded 30 gives 70,
			// while excluded 120 gives 0.
			double money = 0;
			Intent intent = new Intent(this, BuyerWalletActivity.class);
			intent.putExtra("compId", datas.getCompId());
			if (StringUtils.isNoEmpty(all_money.getText().toString())) {
				money = Double.parseDouble(getMoney(all_money));
				if (isCoupon
						&& StringUtils.isNoEmpty(nocoupon_money.getText()
								.toString())) {
					if (Double.parseDouble(getMoney(nocoupon_money)) > money) {
						money = 0;
					} else {
						money = money
								- Double.parseDouble(getMoney(nocoupon_money));
					}
				}
			}
			if (money < 0) {
				money = 0;
			}
			// If retainDigit returns null, an empty goods_amount is sent.
			BigDecimal bigDecimal = Util.retainDigit("" + money);
			if (bigDecimal != null) {
				couponMoney = bigDecimal.toString();
			}
			intent.putExtra("goods_amount", couponMoney);
			startActivityForResult(intent, REDPACKET_CORD);
			break;
		case R.id.add_text_layout:
			// Each tap flips the excluded-amount area, and switchCouponView swaps the icon between
			// add and subtraction.
			if (isCoupon) {
				isCoupon = false;
			} else {
				isCoupon = true;
			}
			switchCouponView(isCoupon);
			break;
		}
	}

	/**
	 * 切换不参与优惠金额输入区域的显示
	 * 
	 * @param isTag
	 *            true 显示
	 * @return void
	 */
	private void switchCouponView(boolean isTag) {
		if (isTag) {
			no_coupon.setVisibility(View.VISIBLE);
			add_text.setImageDrawable(getResources().getDrawable(
					R.drawable.subtraction));
		} else {
			no_coupon.setVisibility(View.GONE);
			add_text.setImageDrawable(getResources().getDrawable(
					R.drawable.add));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A pick with an empty money value leaves the previous coupon in place.
		if (resultCode == REDPACKET_CORD && data != null) {
			buyerWalletData = (BuyerWalletData) data
					.getSerializableExtra("BuyerWalletData");
			if (buyerWalletData != null
					&& StringUtils.isNoEmpty(buyerWalletData.getMoney())) {
				coupon_money.setText("-￥" + buyerWalletData.getMoney());
				coupoMoney = buyerWalletData.getMoney();
				setButtonText();
				bonus_id = buyerWalletData.getBonus_id();
			}
			// A new coupon can carry a different minimum, so an already entered excluded amount is
			// checked against it.
			if (StringUtils.isNoEmpty(nocoupon_money.getText().toString())) {
				nocouponMoneyOperation();
				setButtonText();
			}
		}
	}

	/**
	 * 设置按钮文字
	 * 
	 * @return void
	 */
	private void setButtonText() {
		// The payable amount is the total minus the coupon, or just the total with no coupon. For
		// example, 100 with coupon 20 shows "确认支付 ￥" plus the retainDigit form of 80. A result of
		// exactly 0 labels "确认买单", and a negative result shows a toast; both disable the button.
		double money = 0;
		if (StringUtils.isNoEmpty(all_money.getText().toString())
				&& StringUtils.isNoEmpty(coupoMoney)) {
			money = Double.parseDouble(getMoney(all_money))
					- Double.parseDouble(coupoMoney);

		} else if (StringUtils.isNoEmpty(all_money.getText().toString())) {
			money = Double.parseDouble(getMoney(all_money));
		}
		if (money == 0) {
			btn_pay.setText("确认买单");
			switchChange(false);
		} else if (money < 0) {
			showToast("消费总额小于优惠券金额，不符合使用");
			switchChange(false);
		} else {
			BigDecimal bigDecimal = Util.retainDigit("" + money);
			btn_pay.setText("确认支付 ￥" + bigDecimal.toString());
			allMoney = "" + bigDecimal.toString();
			switchChange(true);
		}

	}

	/**
	 * 获取金额
	 * 
	 * @param editText
	 * @return String
	 */
	private String getMoney(EditText editText) {
		// Strips a "￥" sign that may be typed into the field and returns "" for an empty field, so
		// callers check emptiness before Double.parseDouble.
		String money = "";
		if (StringUtils.isNoEmpty(editText.getText().toString())) {
			money = editText.getText().toString();
			if (money.contains("￥")) {
				money = money.replace("￥", "").trim();
			}
		}
		return money;
	}

	/**
	 * 未优惠的金额操作
	 * 
	 * @return void
	 */
	private void nocouponMoneyOperation() {
		// Testing coupoMoney first keeps buyerWalletData non-null below, since both are set
		// together on a pick and cleared together in clearCoupon(). Nothing is checked unless a
		// coupon is chosen, an excluded amount is entered and the coupon has a positive minimum.
		if (!(StringUtils.isNoEmpty(coupoMoney)
				&& StringUtils.isNoEmpty(nocoupon_money.getText().toString())
				&& StringUtils.isNoEmpty(getMoney(all_money))
				&& StringUtils.isNoEmpty(buyerWalletData.getMinAmount()) && Double
				.parseDouble(buyerWalletData.getMinAmount()) > 0)) {
			return;
		}
		// 可优惠金额低于优惠券使用门槛时清除已选优惠券
		if (Double.parseDouble(getMoney(all_money)) < Double
				.parseDouble(getMoney(nocoupon_money))) {
			// An excluded amount above the total leaves nothing to discount, so the coupon is
			// dropped.
			clearCoupon();
		} else if (Util.retainDigit(
				"" + (Double.parseDouble(getMoney(all_money)) - Double
						.parseDouble(getMoney(nocoupon_money)))).compareTo(
				Util.retainDigit(buyerWalletData.getMinAmount())) == -1) {
			// Compares the discountable amount with the minimum after both pass through
			// retainDigit. For example, total 100 and excluded 30 gives 70, below a minimum of 80,
			// so compareTo returns -1 and the coupon is cleared.
			clearCoupon();
		}
	}

	/**
	 * Resets every coupon field at once, so coupoMoney and buyerWalletData never get out of step;
	 * the caller's following setButtonText then prices the order without a coupon.
	 */
	private void clearCoupon() {
		coupoMoney = "";
		coupon_money.setText("");
		bonus_id = "";
		buyerWalletData = null;
	}

	/**
	 * 按钮状态切换
	 * 
	 * @param type
	 *            true为可以点击 false为不可以点击
	 */
	private void switchChange(boolean type) {
		// Pairs the enabled state with its background: the green selector when payable, bg_grad
		// when not.
		if (type) {
			btn_pay.setEnabled(true);
			btn_pay.setBackground(getResources().getDrawable(
					R.drawable.btn_sel_green));
		} else {
			btn_pay.setEnabled(false);
			btn_pay.setBackground(getResources().getDrawable(
					R.drawable.bg_grad));
		}
	}

	/**
	 * 设置Edittext的hint属性
	 * 
	 * @param editText
	 * @return void
	 */
	private void setEidtTextAttr(EditText editText) {
		// The hint text gets a 13dp span (the true flag means the size is in dip), independent of
		// the field's own text size.
		SpannableString ss = new SpannableString("询问店员后输入");
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		editText.setHint(new SpannedString(ss));
	}

	/**
	 * 生成本地订单号
	 * 
	 * @return void
	 */
	private void getfullCut() {
		// Sends the payable amount from setButtonText, the last server order number (null on a
		// first submit) and the chosen bonus id, which may be null or empty.
		OrderApi.fullCut(user.getMid(), datas.getCompId(), allMoney, order_sn,
				bonus_id, new getfullCutCallBack());
	}

	/**
	 * Brackets the request with the progress dialog and, on success, turns the reply into an
	 * OrderForPayBean for BuyerPayActivity.
	 */
	private class getfullCutCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String response) {
			super.onSuccess(statusCode, response);

			if (StringUtils.isNoEmpty(response)) {
				OrderForPayBean payBean = JsonUtils.getData(response,
						OrderForPayBean.class);
				if (payBean != null) {
					// A retCode of 0 means success. order_amount, when present, becomes the total,
					// with payorderId reset to 0.
					if (payBean.getRetCode() == 0) {
						if (StringUtils.isNoEmpty(payBean.getOrder_amount())) {
							payBean.setTotalMoney(payBean.getOrder_amount());
							payBean.setPayorderId(0);
						}
						if (StringUtils.isNoEmpty(payBean.getOrder_sn())
								&& StringUtils.isNoEmpty(payBean.getTotalMoney())) {
							// Keeping the returned order number means a later submit from this
							// screen sends it back rather than null.
							allMoney = payBean.getTotalMoney();
							order_sn = payBean.getOrder_sn();
							Intent intent = new Intent(
									CouponPayActiviy.this,
									BuyerPayActivity.class);
							intent.putExtra("payBean", payBean);
							// The "FormPay" extra marks the pay screen's caller as this coupon
							// flow.
							intent.putExtra("FormPay", "CouponPay");
							startActivity(intent);
						}
					} else {
						showToast(payBean.getMessage());
					}
				} else {
					// An empty response shows no message at all; only an unparseable one shows
					// this toast.
					showToast("支付失败请稍后重试");
				}
			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			showToast("网络异常，请检查网络");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blanks the "CouponPay" preference on every exit, matching what the success callback
        // does.
        if (StringUtils.isNoEmpty(SharedPreferencesUtil.getStr(context, "CouponPay", ""))) {
            SharedPreferencesUtil.saveStr(context, "CouponPay", "");
        }
    }
}
