/*
 * Lets the user enter or replace the bank account used for withdrawals. onCreate reads a "Tag"
 * flag and a WithdrawDepositBean from the intent, fills the form through setNameLayout, then wires
 * clicks to onClick. Tapping the type row opens a popup that switches between personal ("0") and
 * company ("1") accounts, and each switch is gated by the bean's certification flags. next_bt
 * validates the form in updateBankCard and posts it through AccountApi. On success the callback
 * updates the bean, notifies the static listeners or opens ApplyForWithdrawActivity, and finishes.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyvalor.jianye.api.AccountApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.model.NewPostResultBean;
import cn.cyvalor.jianye.model.WithdrawDepositBean;
import cn.cyvalor.jianye.ui.buyer.BuyerAttestationActivity;
import cn.cyvalor.jianye.xbu.R;

/**
 * 添加银行卡界面
 */
public class AddBankCardActivity extends BaseActivity {

	private LinearLayout name_layout;
	private ImageView change_iamge;
	private TextView card_user;
	private TextView bank_type_tv;
	private MyEditText open_back_name;
	private MyEditText card_number;
	private MyEditText openingbank;
	private ImageView addbank_image;
	private Button next_bt;
	private PopupWindow popupWindow_leixing;
	/** 银行卡类型：0代表个人银行卡；1代表企业银行账户 */
	private String bankType = "1";
	/**
	 * Supplied by the caller and possibly null; every read checks for null first. On success it is
	 * updated with the new card and passed onward.
	 */
	private WithdrawDepositBean withdrawDepositBean;
	/**
	 * Static holder set through OnChangSuccesListener; it is called only when Tag is true.
	 */
	public static ChangSuccesListener changSuccesListener;

	/**
	 * Static holder set through OnChangToListSuccesListener; it is called on every successful
	 * save, whatever Tag is.
	 */
	public static ChangToListSuccesListener changToListSuccesListener;
	/**
	 * Holds the most recently inflated dialog view; showDialog and showCertifiedDialog both
	 * overwrite it.
	 */
	private View mView;
	/** 账户姓名 */
	private String accountName;
	/** 账户卡号 */
	private String accountNumber;
	/** 账户所属银行名称 */
	private String bankName;
	/** 银行卡开户行名称 */
	private String bankAddress;
	/**
	 * True means change mode: it picks the title, and on success the bean goes back through
	 * changSuccesListener instead of opening the withdraw screen.
	 */
	private boolean Tag;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setXBContentView(R.layout.activity_addbankcard);
		initView();
		initListener();
	}

	private void initView() {
		// Without intent extras, Tag stays false and the bean stays null, so the screen opens in
		// add mode with nothing filled in.
		if (getIntent() != null) {
			Tag = getIntent().getBooleanExtra("Tag", false);
			withdrawDepositBean = (WithdrawDepositBean) getIntent()
					.getSerializableExtra("withdrawDepositBean");
		}
		if (Tag) {
			this.setTitle("更换银行卡", "", "", true, false, false);
		} else {
			this.setTitle("添加银行卡", "", "", true, false, false);
		}
		name_layout = (LinearLayout) findViewById(R.id.name_layout);
		change_iamge = (ImageView) findViewById(R.id.change_iamge);
		card_user = (TextView) findViewById(R.id.card_user);
		bank_type_tv = (TextView) findViewById(R.id.bank_type_tv);
		open_back_name = (MyEditText) findViewById(R.id.open_back_name);
		card_number = (MyEditText) findViewById(R.id.card_number);
		openingbank = (MyEditText) findViewById(R.id.openingbank);
		addbank_image = (ImageView) findViewById(R.id.addbank_image);
		next_bt = (Button) findViewById(R.id.next_bt);
		// Must run after the findViewById calls because setNameLayout writes into these views.
		setNameLayout(withdrawDepositBean);
	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		addbank_image.setOnClickListener(this);
		next_bt.setOnClickListener(this);
		name_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.name_layout:
			iniPopuwindow();
			// The popup is rebuilt on every tap so that its single option reflects the current
			// type label; the highlight set here is undone by the popup's onDismiss.
			popupWindow_leixing.showAsDropDown(v, 0, 0);
			bank_type_tv.setTextColor(getResources().getColor(R.color.white));
			name_layout
					.setBackgroundColor(getResources().getColor(
							R.color.seller_background));
			change_iamge.setImageResource(R.drawable.withdrawdeposit_up);
			break;
		case R.id.addbank_image:
			showDialog();
			break;
		case R.id.next_bt:
			// A non-empty certification value other than "1" blocks the save. A null bean or an
			// empty flag passes through. For example, certified "2" shows a toast and returns,
			// while certified null sends the request.
			if (bankType.equals("0")) {
				if (withdrawDepositBean != null
						&& StringUtils
								.isNoEmpty(withdrawDepositBean.getCertified())) {
					if (!withdrawDepositBean.getCertified().equals("1")) {
						showToast("需认证成功之后才能更换银行卡");
						return;
					}
				}
			} else {
				if (withdrawDepositBean != null
						&& StringUtils.isNoEmpty(withdrawDepositBean
								.getShopCertified())) {
					if (!withdrawDepositBean.getShopCertified().equals("1")) {
						showToast("需认证成功之后才能更换银行卡");
						return;
					}
				}
			}
			updateBankCard();
			break;
		default:
			break;
		}
	}

	/**
	 * 根据提现信息填充界面
	 * 
	 * @param withdrawDepositBean
	 */
	private void setNameLayout(WithdrawDepositBean withdrawDepositBean) {
		if (withdrawDepositBean != null) {
			// If the bean has no bankType, bankType keeps its default "1" and the labels keep
			// their layout defaults. Any value other than "1" takes the personal branch.
			if (StringUtils.isNoEmpty(withdrawDepositBean.getBankType())) {
				if (withdrawDepositBean.getBankType().equals("1")) {
					if (withdrawDepositBean != null
							&& StringUtils.isNoEmpty(withdrawDepositBean
									.getShopCertified())) {
						if (!withdrawDepositBean.getShopCertified().equals("1")) {
							// The dialog only warns; the type is still set to company and the
							// fields are still filled.
							showCertifiedDialog(true, "");
						}
					}
					bankType = "1";
					bank_type_tv.setText("企业银行");
					if (StringUtils.isNoEmpty(withdrawDepositBean.getCompany())) {
						card_user.setText(withdrawDepositBean.getCompany());
					}
				} else {
					if (withdrawDepositBean != null
							&& StringUtils.isNoEmpty(withdrawDepositBean
									.getCertified())) {
						if (!withdrawDepositBean.getCertified().equals("1")) {
							showCertifiedDialog(false,
									withdrawDepositBean.getBuyerId());
						}
					}
					bankType = "0";
					bank_type_tv.setText("个人银行");
					if (StringUtils.isNoEmpty(withdrawDepositBean
							.getPersonName())) {
						card_user.setText(withdrawDepositBean.getPersonName());
					}
				}
			}
			// The bank fields are filled whichever branch ran above.
			if (StringUtils.isNoEmpty(withdrawDepositBean.getBankName())) {
				open_back_name.setText(withdrawDepositBean.getBankName());
			}
			if (StringUtils.isNoEmpty(withdrawDepositBean.getBankNumber())) {
				card_number.setText(withdrawDepositBean.getBankNumber());
			}
			if (StringUtils.isNoEmpty(withdrawDepositBean.getBankAddress())) {
				openingbank.setText(withdrawDepositBean.getBankAddress());
			}
		}
	}

	/**
	 * 显示添加银行卡说明对话框
	 */
	private void showDialog() {
		// Uses the same layout as showCertifiedDialog but leaves its single bottom_button, which
		// only closes the dialog.
		mView = inflater.inflate(R.layout.dialog_addbankcard_layout, null);
		AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);
		Button bottom_button = (Button) mView.findViewById(R.id.bottom_button);
		bottom_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AbDialogUtil.removeDialog(context);
			}
		});
	}

	/**
	 * 请求更换银行卡接口
	 */
	private void updateBankCard() {
		// accountName is optional: if card_user is empty, the field keeps its previous value (null
		// at first) and the request still goes out.
		if (StringUtils.isNoEmpty(card_user.getText().toString())) {
			accountName = card_user.getText().toString();
		}
		// Bank name, card number and opening bank are required in that order; the first empty one
		// shows a toast and stops the request.
		if (StringUtils.isNoEmpty(open_back_name.getText().toString())) {
			bankName = open_back_name.getText().toString();
		} else {
			showToast("请输入银行名称");
			return;
		}
		if (StringUtils.isNoEmpty(card_number.getText().toString())) {
			accountNumber = card_number.getText().toString();
		} else {
			showToast("请输入卡号");
			return;
		}
		if (StringUtils.isNoEmpty(openingbank.getText().toString())) {
			bankAddress = openingbank.getText().toString();
		} else {
			showToast("请输入开户行名称");
			return;
		}
		// bankType is whatever the constructor default, setNameLayout or the popup last set; the
		// reply is handled by updateBankCardCallBack.
		AccountApi.updateBankCard(user.getMid(), accountName, accountNumber,
				bankName, bankType, bankAddress,
				new updateBankCardCallBack());
	}

	/**
	 * onStart shows the progress dialog and onFinish removes it, so each request opens and closes
	 * exactly one progress dialog.
	 */
	class updateBankCardCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			
			super.onSuccess(statusCode, content);
			// A null body shows no message; only onFinish's cleanup runs.
			if (content != null) {
				NewPostResultBean data = JsonUtils.getData(content,
						NewPostResultBean.class);
				if (data != null) {
					// retCode "0" means success. The bean receives the values just sent so
					// receivers see the new card; accountName is not written back.
					if (data.getRetCode().equals("0")) {
						if (withdrawDepositBean != null) {
							withdrawDepositBean.setBankType(bankType);
							withdrawDepositBean.setBankAddress(bankAddress);
							withdrawDepositBean.setBankName(bankName);
							withdrawDepositBean.setBankNumber(accountNumber);
						}
						if (Tag) {
							if (changSuccesListener != null) {
								changSuccesListener
										.ChangSucces(withdrawDepositBean);
							}
						} else {
							// Add mode continues to the withdraw screen with the updated bean,
							// which may be null.
							Intent intent = new Intent(context,
									ApplyForWithdrawActivity.class);
							intent.putExtra("withdrawDepositBean",
									withdrawDepositBean);
							startActivity(intent);
						}
						// Runs in both modes, before finish closes this screen.
						if (changToListSuccesListener != null) {
							changToListSuccesListener.ChangSucces();
						}
						finish();
					} else {
						// The server's message is preferred; a generic retry text is the fallback.
						if (StringUtils.isNoEmpty(data.getMessage())) {
							showToast(data.getMessage());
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
			// The progress dialog is still removed, by onFinish.
			showToast("网络异常，请稍后重试");
		}

		@Override
		public void onFinish() {
			
			super.onFinish();
			removeProgressDialog();
		}

	}

	/**
	 * 银行卡更换成功后回传提现信息的接口
	 */
	public interface ChangSuccesListener {
		public void ChangSucces(WithdrawDepositBean withdrawDepositBean);
	}

	/**
	 * Stores the listener statically until it is replaced; it must be set before a successful save
	 * to be called.
	 */
	public static void OnChangSuccesListener(
			ChangSuccesListener changSuccesListener) {
		// Assigned to the static field, so it outlives this activity instance and later ones read
		// it.
		AddBankCardActivity.changSuccesListener = changSuccesListener;
	}

	/**
	 * 银行卡保存成功后的通知接口
	 */
	public interface ChangToListSuccesListener {
		public void ChangSucces();
	}

	public static void OnChangToListSuccesListener(
			ChangToListSuccesListener changToListSuccesListener) {
		AddBankCardActivity.changToListSuccesListener = changToListSuccesListener;
	}

	/**
	 * 初始化popuwindow
	 */
	private void iniPopuwindow() {
		View view = inflater.inflate(R.layout.popuwindow_leixing, null);
		popupWindow_leixing = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable lets a tap outside the popup close it.
		popupWindow_leixing.setFocusable(true);
		popupWindow_leixing.setOutsideTouchable(true);
		popupWindow_leixing.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				
				change_iamge.setImageResource(R.drawable.arrow_down);
				name_layout.setBackgroundColor(getResources().getColor(
						R.color.white));
				bank_type_tv.setTextColor(getResources()
						.getColor(R.color.black));
			}
		});
		// A background drawable is set so that outside touches dismiss the popup.
		popupWindow_leixing.setBackgroundDrawable(new BitmapDrawable());
		final TextView btn_company_tv = (TextView) view
				.findViewById(R.id.btn_company_tv);
		// Offers only the opposite of the current type. Any label other than the personal one,
		// including the layout's initial text, offers personal.
		if (bank_type_tv.getText().equals("个人银行")) {
			btn_company_tv.setText("企业银行");
		} else {
			btn_company_tv.setText("个人银行");
		}
		btn_company_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Switching to personal needs certified "1", and switching to company needs
				// shopCertified "1". Otherwise the certification dialog opens and bankType stays
				// as it was. A null bean opens the dialog with an empty buyer id.
				if (btn_company_tv.getText().equals("个人银行")) {
					if (withdrawDepositBean != null
							&& StringUtils.isNoEmpty(withdrawDepositBean
									.getCertified())) {
						if (withdrawDepositBean.getCertified().equals("1")) {
							bankType = "0";
							bank_type_tv.setText("个人银行");
							if (StringUtils.isNoEmpty(withdrawDepositBean
									.getPersonName())) {
								card_user.setText(withdrawDepositBean
										.getPersonName());
							}
						} else {
							showCertifiedDialog(false,
									withdrawDepositBean.getBuyerId());
						}
					} else {
						showCertifiedDialog(false,
								withdrawDepositBean != null ? withdrawDepositBean
										.getBuyerId() : "");
					}
				} else {
					if (withdrawDepositBean != null
							&& StringUtils.isNoEmpty(withdrawDepositBean
									.getShopCertified())) {
						if (withdrawDepositBean.getShopCertified().equals("1")) {
							bankType = "1";
							bank_type_tv.setText("企业银行");
							if (StringUtils.isNoEmpty(withdrawDepositBean
									.getCompany())) {
								card_user.setText(withdrawDepositBean
										.getCompany());
							}
						} else {
							showCertifiedDialog(true, "");
						}
					} else {
						showCertifiedDialog(true, "");
					}
				}
				// Dismissed in every branch, which triggers onDismiss and restores the row's
				// styling.
				popupWindow_leixing.dismiss();
			}
		});

	}

	/**
	 * 用户未认证提示信息
	 * 
	 * @param isTag
	 * @param buyID
	 */
	private void showCertifiedDialog(final boolean isTag, final String buyID) {
		// Reuses the explanation layout, but hides bottom_button and shows the two-button panel in
		// its place.
		mView = inflater.inflate(R.layout.dialog_addbankcard_layout, null);
		AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);
		Button bottom_button = (Button) mView.findViewById(R.id.bottom_button);
		TextView dialog_title = (TextView) mView
				.findViewById(R.id.dialog_title);
		TextView dialog_content = (TextView) mView
				.findViewById(R.id.dialog_content);
		final TextView left_btn = (TextView) mView.findViewById(R.id.left_btn);
		TextView right_btn = (TextView) mView.findViewById(R.id.right_btn);
		LinearLayout btn_panel_layout = (LinearLayout) mView
				.findViewById(R.id.btn_panel_layout);
		String title = "";
		String content = "";
		if (isTag) {
			title = "添加企业账户说明";
			content = "为保证账户安全，必须通过店铺认证才可进行提现操作";
		} else {
			title = "添加个人账户说明";
			content = "为保证账户安全，必须通过个人认证才可进行提现操作";
		}
		dialog_title.setText(title);
		dialog_content.setText(content);
		bottom_button.setVisibility(View.GONE);
		btn_panel_layout.setVisibility(View.VISIBLE);
		left_btn.setText("取消");
		right_btn.setText("去认证");
		left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				AbDialogUtil.removeDialog(context);
			}
		});
		right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				Intent intent = null;
				// isTag true opens shop certification. false opens buyer attestation with buyID as
				// the "userMid" extra. The dialog closes after the launch.
				if (isTag) {
					intent = new Intent(context, SellerRenzhengActivity.class);
				} else {
					intent = new Intent(context,
							BuyerAttestationActivity.class);
					intent.putExtra("userMid", buyID);
				}
				startActivity(intent);
				AbDialogUtil.removeDialog(context);
			}
		});
	}

}
