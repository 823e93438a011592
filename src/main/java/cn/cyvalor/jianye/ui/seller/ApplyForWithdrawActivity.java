/*
 * Lets a seller request a withdrawal of the amount passed in by the launching screen, and change
 * the bank card used for it. The WithdrawDepositBean from the intent fills the amount and card
 * label. Choosing to change the card shows a confirm dialog, and its right button opens
 * AddBankCardActivity; a change reported back through that class's static listener replaces the
 * bean and redraws the screen. Submitting sends the bean's rebate id to AccountApi.applyCash. On
 * success the static ApplyForWhithdrawListener is told and the screen closes.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.AccountApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.NewPostResultBean;
import cn.cyvalor.jianye.model.WithdrawDepositBean;
import cn.cyvalor.jianye.xbu.R;

public class ApplyForWithdrawActivity extends BaseActivity {
	private TextView money_edit;
	private Button commit_butotn;
	/**
	 * Current withdrawal data. It is read from the intent, replaced by any non-null bean from a
	 * card change, and supplies the rebate id that submit sends. While it is null, submit does
	 * nothing.
	 */
	private WithdrawDepositBean withdrawDepositBean;
	/**
	 * Root of the most recently shown change-card dialog; showDialog inflates a new one on each
	 * call.
	 */
	private View mView;
	private TextView change_tv;
	private TextView back_bank_name;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_applyforwithdraw);
		initView();
		initListener();
	}

	private void initView() {
		setTitle("申请提现", "", "", true, false, false);
		money_edit = (TextView) findViewById(R.id.money_edit);
		back_bank_name = (TextView) findViewById(R.id.back_bank_name);
		commit_butotn = (Button) findViewById(R.id.commit_butotn);
		change_tv = (TextView) findViewById(R.id.change_tv);
		if (getIntent() != null) {
			// The extra may be absent, and showWithdrawInfo then leaves the layout's default texts
			// in place.
			withdrawDepositBean = (WithdrawDepositBean) getIntent()
					.getSerializableExtra("withdrawDepositBean");
            showWithdrawInfo(withdrawDepositBean);
		}
	}

    /**
     * Fills only the fields whose data is non-empty, so a missing amount or card leaves the
     * current text as it was.
     */
    private void showWithdrawInfo(WithdrawDepositBean withdrawDepositBean) {
        if (withdrawDepositBean != null) {
			if (StringUtils.isNoEmpty(withdrawDepositBean.getMoney())) {
				money_edit.setText(withdrawDepositBean.getMoney());
			}
			// The card label is written only when both a bank name and a number are present.
			if (StringUtils.isNoEmpty(withdrawDepositBean.getBankName())
					&& StringUtils.isNoEmpty(withdrawDepositBean.getBankNumber())) {
                String bankNumber = withdrawDepositBean.getBankNumber();
                // Numbers of four or more characters show only their last four, so a number ending
                // in 1234 becomes "Name(1234)". Three or fewer characters are shown whole.
                if (bankNumber.length()>3){
                    bankNumber =  bankNumber.substring(bankNumber.length() - 4, bankNumber
                            .length());
                }
				back_bank_name.setText(withdrawDepositBean.getBankName() + "("
						+ bankNumber+ ")");
			}
		}
    }

	private void initListener() {
		commit_butotn.setOnClickListener(this);
		change_tv.setOnClickListener(this);
		// Card changes arrive through this static registration on AddBankCardActivity. A null bean
		// still shows the toast but keeps the held bean and redraws nothing, because
		// showWithdrawInfo ignores null.
		AddBankCardActivity
				.OnChangSuccesListener(new AddBankCardActivity.ChangSuccesListener() {

					@Override
					public void ChangSucces(WithdrawDepositBean DepositBean) {
						showToast("修改成功");
                        if (DepositBean != null) {
                            withdrawDepositBean = DepositBean;
                        }

                        showWithdrawInfo(DepositBean);
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.change_tv:
			showDialog();
			break;
		case R.id.commit_butotn:
			// Without a bean there is no rebate id, so the tap is ignored.
			if (withdrawDepositBean != null) {
				AccountApi.applyCash(user.getMid(), withdrawDepositBean.getRebate_id(),
						new applyCashCall());
			}
			break;
		// left_btn and right_btn live in the change-card dialog, and showDialog routes their
		// clicks here. The left one only closes the dialog.
		case R.id.left_btn:
			AbDialogUtil.removeDialog(context);
			break;
		case R.id.right_btn:
			AbDialogUtil.removeDialog(context);
			// The card screen gets the current bean and Tag set to true; its result comes back
			// through the listener set in initListener.
			Intent intent = new Intent(context, AddBankCardActivity.class);
			intent.putExtra("withdrawDepositBean", withdrawDepositBean);
			intent.putExtra("Tag", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation before changing the card. The single bottom button is hidden and the
	 * two-button panel is shown, and both buttons are handled in onClick.
	 */
	private void showDialog() {
		mView = inflater.inflate(R.layout.dialog_addbankcard_layout, null);
		AbDialogUtil.showDialog(mView,
				R.animator.fragment_top_enter,
				R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);
		Button bottom_button = (Button) mView.findViewById(R.id.bottom_button);
		TextView dialog_title = (TextView) mView.findViewById(R.id.dialog_title);
		TextView dialog_content = (TextView) mView.findViewById(R.id.dialog_content);
		TextView left_btn = (TextView) mView.findViewById(R.id.left_btn);
		TextView right_btn = (TextView) mView.findViewById(R.id.right_btn);
		LinearLayout btn_panel_layout = (LinearLayout) mView
				.findViewById(R.id.btn_panel_layout);
		dialog_title.setText("更换说明");
		dialog_content.setText("更换银行卡成功后，会替换现在的银行卡，是否要更换");
		bottom_button.setVisibility(View.GONE);
		btn_panel_layout.setVisibility(View.VISIBLE);
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
	}

	/**
	 * Handles the applyCash reply. A progress dialog is shown in onStart and removed in onFinish.
	 */
	class applyCashCall extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			showProgressDialog();
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// A null body shows no message at all. Only retCode "0" counts as success; any other
			// code shows the server message, or a generic one when that message is empty.
			if (content != null) {
				NewPostResultBean resultBean = JsonUtils.getData(content,
						NewPostResultBean.class);
				if (resultBean != null) {
					if (resultBean.getRetCode().equals("0")) {
						showToast("操作成功");
						// The listener is static, so another screen may have set it. It is called
						// before finish.
						if (applyForWhithdrawListener != null) {
							applyForWhithdrawListener.onSuccess();
						}
						finish();
					} else {
						if (StringUtils.isNoEmpty(resultBean.getMessage())) {
							showToast(resultBean.getMessage());
						} else {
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
			showToast("网络异常");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}
	}

    /**
     * Static, so one listener is shared by every instance and stays set after this activity
     * closes. Each call to the setter replaces it.
     */
    private static ApplyForWhithdrawListener applyForWhithdrawListener;

    public static void setOnApplyForWhithdrawListener(ApplyForWhithdrawListener applyForWhithdrawListener) {
        ApplyForWithdrawActivity.applyForWhithdrawListener = applyForWhithdrawListener;
    }

	public interface ApplyForWhithdrawListener {

        public void onSuccess();
    }
}
