/*
 * Shows the signed-in seller's profile from the cached user object and lets the user edit it and
 * send it to the server. The three init methods fill the views from user, and the header's right
 * button then flips between a read-only view mode and an edit mode; leaving edit mode checks the
 * input and calls RegUserApi.updateSeller with an UpdateCallBack. The main-business choice goes
 * out to BuyerOurMainActivity and comes back in onActivityResult, which rebuilds the shared
 * product, products, Weave and describe strings. Only when the server answers with code 0 are the
 * edited values copied into user and stored through app.saveUser.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.wheel.WheelView;
import cn.cyvalor.jianye.lib.view.wheel.adapters.ArrayWheelAdapter;
import cn.cyvalor.jianye.model.ChildrenTitle;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.ui.buyer.BuyerOurMainActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SellerGerenziliaoActivity extends BaseActivity {

	private String TAG = "SellerGerenziliaoActivity";
	private EditText et_seller_name, et_seller_profession, et_seller_telephone,
			et_seller_emil, et_seller_email, et_seller_telphone,
			et_seller_phone, et_seller_buhang, et_seller_address;
	private EditText et_com_address, et_com_telphone, et_com_email; 
	private EditText et_take_delivery_address;
	private TextView tv_biaoti_username, tv_biaoti_buhang, tv_biaoti_email,
			tv_biaoti_telphone, tv_biaoti_address, tv_biaoti_phone,
			tv_biaoti_telephone, tv_biaoti_emil,
			tv_biaoti_profession, tv_biaoti_zhuyin, tv_seller_sex,
			et_seller_zhuyin;
	private TextView relation_text, take_delivery_address;
	private LinearLayout ll_seller_grzl_sex;
	private View mSexWheelView;
	private Button btn_seller_grzl_goout;
	/**
	 * The wheel's item index maps straight onto this array, so index 0 is "男" and index 1 is "女",
	 * both when preselecting and when reading the choice.
	 */
	private String[] sex_list = null;
	/**
	 * Starts from user.getSex() and otherwise changes only through the sex wheel. With no stored
	 * sex and no value picked, "男" is what gets sent and saved.
	 */
	private String xingbie = "男";
	/**
	 * False means view mode and true means edit mode; only the header's right button changes it,
	 * and a save attempt that fails validation leaves it true.
	 */
	private boolean ifEdit = false;
	private AbHttpUtils httpUtil;
	private String mid;
	private String product_name = "";
	/**
	 * product holds the combined id list with weave ids marked by a leading "w" and is what the
	 * chooser receives; products and Weave hold the plain ids split by kind; describe is the free
	 * text.
	 */
	private String product = "", products = "", Weave = "", describe = "";
	/**
	 * Used as the request code when starting the chooser, and onActivityResult compares the result
	 * code against this same value.
	 */
	private static final int OURMIAN_RECORD = 56;
	/**
	 * Built on each save as [products, Weave, describe], the same index order setProductsData
	 * reads back from user.getProducts().
	 */
	private ArrayList<String> product_list;
	private View mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_seller_gerenziliao);
		initData();
		initHeader();
		initView();
	}

	private void initData() {
		sex_list = new String[2];
		sex_list[0] = "男";
		sex_list[1] = "女";

		httpUtil = app.getHttpUtil();
		mid = user.getMid() + ""; // 得到用户Mid

	}

	private void initHeader() {
		setTitle("个人资料", "编辑", "", true, false, true);
	}

	private void initView() {
		tv_biaoti_username = ((TextView) findViewById(R.id.tv_biaoti_username));
		et_seller_name = ((EditText) findViewById(R.id.et_seller_name));
		et_seller_name.setEnabled(false);

		ll_seller_grzl_sex = ((LinearLayout) findViewById(R.id.ll_seller_grzl_sex));
		tv_seller_sex = ((TextView) findViewById(R.id.tv_seller_sex));
		ll_seller_grzl_sex.setOnClickListener(this);
		// Setting the listener makes a view clickable, so clickable is turned off after it; edit
		// mode turns it back on so the sex wheel opens only while editing.
		ll_seller_grzl_sex.setClickable(false);

		tv_biaoti_phone = ((TextView) findViewById(R.id.tv_biaoti_phone));
		et_seller_phone = ((EditText) findViewById(R.id.et_seller_phone));
		et_seller_phone.setEnabled(false);

		tv_biaoti_buhang = ((TextView) findViewById(R.id.tv_biaoti_buhang));
		et_seller_buhang = ((EditText) findViewById(R.id.et_seller_buhang));
		et_seller_buhang.setEnabled(false);

		tv_biaoti_address = ((TextView) findViewById(R.id.tv_biaoti_address));
		// This looks up the delivery-address id, so it is the same view as
		// et_take_delivery_address, and the address sent on save is whatever that field shows.
		et_seller_address = ((EditText) findViewById(R.id.et_take_delivery_address));
		et_seller_address.setEnabled(false);

		tv_biaoti_telphone = ((TextView) findViewById(R.id.tv_biaoti_telphone));
		// This id is also used for et_seller_telephone, so both fields point to one view and both
		// are filled from getTel.
		et_seller_telphone = ((EditText) findViewById(R.id.et_seller_telephone));
		et_seller_telphone.setEnabled(false);

		tv_biaoti_email = ((TextView) findViewById(R.id.tv_biaoti_email));
		// This uses the same view id as et_seller_emil. The personal email set later in initView
		// is shown here only when there is no main email.
		et_seller_email = ((EditText) findViewById(R.id.et_seller_emil));
		et_seller_email.setEnabled(false);

		tv_biaoti_zhuyin = ((TextView) findViewById(R.id.tv_biaoti_zhuyin));
		et_seller_zhuyin = ((TextView) findViewById(R.id.et_seller_zhuyin));
		// The main-business field is a TextView that is never disabled; its click handler does
		// nothing outside edit mode.
		et_seller_zhuyin.setOnClickListener(this);

		tv_biaoti_profession = ((TextView) findViewById(R.id.tv_biaoti_profession));
		et_seller_profession = ((EditText) findViewById(R.id.et_seller_profession));
		et_seller_profession.setEnabled(false);

		tv_biaoti_telephone = ((TextView) findViewById(R.id.tv_biaoti_telephone));
		et_seller_telephone = ((EditText) findViewById(R.id.et_seller_telephone));
		et_seller_telephone.setEnabled(false);

		tv_biaoti_emil = ((TextView) findViewById(R.id.tv_biaoti_emil));
		et_seller_emil = ((EditText) findViewById(R.id.et_seller_emil));
		et_seller_emil.setEnabled(false);
		
		et_com_email= ((EditText) findViewById(R.id.et_com_email));
		et_com_email.setEnabled(false);
		
		et_com_address= ((EditText) findViewById(R.id.et_com_address));
		et_com_address.setEnabled(false);
		
		et_com_telphone= ((EditText) findViewById(R.id.et_com_telphone));
		et_com_telphone.setEnabled(false);

		take_delivery_address = ((TextView) findViewById(R.id.take_delivery_address));
		et_take_delivery_address = ((EditText) findViewById(R.id.et_take_delivery_address));
		et_take_delivery_address.setEnabled(false);

		relation_text = ((TextView) findViewById(R.id.relation_text));
		relation_text.setOnClickListener(this);

		// Hides the relation link when the user's mid equals the company id.
		if (user.getMid().equals(user.getCompId())) {
			relation_text.setVisibility(View.GONE);
		}

		btn_seller_grzl_goout = ((Button) findViewById(R.id.btn_seller_grzl_goout));
		btn_seller_grzl_goout.setOnClickListener(this);

		// 为各个输入框赋值

		if (!StringUtils.isEmpty2(user.getUserName() + "")) {
			et_seller_name.setText(user.getUserName() + "");
		}

		if (!StringUtils.isEmpty2(user.getSex() + "")) {
			tv_seller_sex.setText(user.getSex() + "");
			xingbie = user.getSex() + "";
		}

		if (!StringUtils.isEmpty2(user.getMobile() + "")) {
			et_seller_phone.setText(user.getMobile() + "");
		}
		
		if (!StringUtils.isEmpty2(user.getCompanyTel()+ "")) {
			et_com_telphone.setText(user.getCompanyTel()+ "");
		}
		

		if (!StringUtils.isEmpty2(user.getTel() + "")) {
			et_seller_telphone.setText(user.getTel() + "");
		}

		if (!StringUtils.isEmpty2(user.getEmail() + "")) {
			et_seller_email.setText(user.getEmail() + "");
		}

		if (!StringUtils.isEmpty2(user.getCompanyEmail()+ "")) {
			et_com_email.setText(user.getCompanyEmail()+ "");
		}
		if (!StringUtils.isEmpty2(user.getAddress() + "")) {
			et_seller_address.setText(user.getAddress() + "");
		}

		if (!StringUtils.isEmpty2(user.getCompanyAddress()+ "")) {
			et_com_address.setText(user.getCompanyAddress()+ "");
		}
		
		if (!StringUtils.isEmpty2(user.getCompany() + "")) {
			et_seller_buhang.setText(user.getCompany() + "");
		}

		if (!StringUtils.isEmpty2(user.getProducts() + "")) {
			// 因为返回的是产品ID，所以需要转换成对应的产品名字
			String product_names = OtherUtil.getProductName(context, user
					.getProducts());

			et_seller_zhuyin.setText(product_names + "");

			// Rebuilds product, products, Weave and describe from the stored list, so saving
			// without opening the chooser resends the stored main business.
			setProductsData();
		}

		if (!StringUtils.isEmpty2(user.getOccupation() + "")) {
			et_seller_profession.setText(user.getOccupation() + "");
		}

		if (!StringUtils.isEmpty2(user.getTel() + "")) {
			et_seller_telephone.setText(user.getTel() + "");
		}

		// This writes into the view that also holds et_seller_email, whose text is saved as the
		// main email, so the personal email is shown only when there is no main email to keep.
		if (StringUtils.isEmpty2(user.getEmail() + "") && !StringUtils.isEmpty2(user.getEmailPerson() + "")) {
			et_seller_emil.setText(user.getEmailPerson() + "");
		}

		if (!StringUtils.isEmpty2(user.getAddress() + "")) {
			et_take_delivery_address.setText(user.getAddress() + "");
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.toptitle_right_btn:
			// Edit mode: this click validates and saves. In view mode the else branch switches the
			// screen into edit mode.
			if (ifEdit) {
				String sellername = "" + et_seller_name.getText();
				if (StringUtils.isEmpty(sellername)) {
					showToast("亲，您的姓名为空！");
				} else {
					String selleraddress = "" + et_seller_address.getText();
					String sellertelph = "" + et_seller_telphone.getText();
					String selleremail = "" + et_seller_email.getText();
					// An empty email passes; a non-empty one must pass StringUtils.isEmail, and
					// the break leaves edit mode on so the user can correct it.
					if (!StringUtils.isEmpty(selleremail)) {
						if (!StringUtils.isEmail(selleremail)) {

							showToast("亲，您的邮箱格式不正确！");
							break;
						}
					}
					product_list = new ArrayList<String>();
					product_list.add(products);
					product_list.add(Weave);
					product_list.add(describe);

					// 更新资料
					RegUserApi.updateSeller(app.getHttpUtil(), user.getMid(),
							sellername, selleremail, selleraddress, sellertelph,
							product_list, et_seller_buhang.getText() + "", "",
							"", "", xingbie, et_seller_profession.getText()
									+ "", "" + et_com_address.getText(), "" + et_com_email.getText(), "" + et_com_telphone.getText(),
							new UpdateCallBack());

					setRightBtnTxt("编辑");
					ll_seller_grzl_sex.setClickable(false);

					tv_biaoti_username.setText("姓名");
					et_seller_name.setEnabled(false);

					tv_biaoti_phone.setText("手机");
					et_seller_phone.setEnabled(false);

					tv_biaoti_buhang.setText("公司名称");
					et_seller_buhang.setEnabled(false);
					et_com_address.setEnabled(false);
					et_com_telphone.setEnabled(false);
					et_com_email.setEnabled(false);

					tv_biaoti_address.setText("地址");
					et_seller_address.setEnabled(false);

					tv_biaoti_telphone.setText("固定电话");
					et_seller_telphone.setEnabled(false);

					tv_biaoti_email.setText("邮箱");
					et_seller_email.setEnabled(false);

					tv_biaoti_zhuyin.setText("主营");
					tv_biaoti_profession.setText("职业");
					et_seller_profession.setEnabled(false);

					tv_biaoti_telephone.setText("固定电话");
					et_seller_telephone.setEnabled(false);

					tv_biaoti_emil.setText("邮箱");
					et_seller_emil.setEnabled(false);

					take_delivery_address.setText("收货地址");
					et_take_delivery_address.setEnabled(false);

					ifEdit = false;
				}
			} else {
				setRightBtnTxt("完成");
				// The main-business field becomes clickable here, but its handler also checks
				// ifEdit and the user type before opening the chooser.
				et_seller_zhuyin.setClickable(true);
				ll_seller_grzl_sex.setClickable(true);
				tv_biaoti_username.setText("姓名");
				et_seller_name.setEnabled(true);
				et_seller_name.setFocusable(true);

				// Company name, address, phone and email become editable only for user type "2";
				// for other types they stay read-only but are still sent on save.
				if (user.getUserType().equals("2")) {
					tv_biaoti_buhang.setText("公司名称");
					et_seller_buhang.setEnabled(true);
					et_com_address.setEnabled(true);
					et_com_telphone.setEnabled(true);
					et_com_email.setEnabled(true);
				}

				tv_biaoti_phone.setText("手机");
				tv_biaoti_buhang.setText("公司名称");
				tv_biaoti_address.setText("地址");
				tv_biaoti_telphone.setText("固定电话");
				tv_biaoti_email.setText("邮箱");
				tv_biaoti_zhuyin.setText("主营");
				tv_biaoti_profession.setText("职业");
				et_seller_profession.setEnabled(true);
				tv_biaoti_telephone.setText("固定电话");
				et_seller_telephone.setEnabled(true);
				tv_biaoti_emil.setText("邮箱");
				et_seller_emil.setEnabled(true);

				take_delivery_address.setText("收货地址");
				et_take_delivery_address.setEnabled(true);

				ifEdit = true;

				// showJianPan is called last, once the edit fields are enabled.
				showJianPan();
			}
			break;
		case R.id.ll_seller_grzl_sex:
			// The wheel view is inflated again on each open, so it always starts from the current
			// xingbie.
			initSexWheel();

			AbDialogUtil.showDialog(mSexWheelView, Gravity.BOTTOM);
			break;
		case R.id.relation_text:
			mView = inflater.inflate(R.layout.dialog_relieverelation_button,
					null);
			// The right button of this dialog only shows a toast and closes it; no request is
			// sent.
			AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
					R.animator.fragment_top_exit,
					R.animator.fragment_pop_top_enter,
					R.animator.fragment_pop_top_exit);
			TextView leftBtn = (TextView) mView.findViewById(R.id.left_btn);
			TextView rightBtn = (TextView) mView.findViewById(R.id.right_btn);
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AbDialogUtil.removeDialog(SellerGerenziliaoActivity.this);
				}
			});
			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showToast("确定");
					AbDialogUtil.removeDialog(SellerGerenziliaoActivity.this);

				}
			});
			break;
		case R.id.et_seller_zhuyin:
			// The chooser opens only in edit mode and never for user type "3".
			if (ifEdit && !user.getUserType().equals("3")) {
				Intent intent = new Intent(SellerGerenziliaoActivity.this,
						BuyerOurMainActivity.class);
				// Passing the combined id string, including "w"-marked weave ids, lets the chooser
				// show the current selection; it is left out when product is empty.
				if (product != null && !product.equals("")) {
					intent.putExtra("product_id", product);
				}
				intent.putExtra("describe", describe);
				intent.putExtra("show_addview", true);
				startActivityForResult(intent, OURMIAN_RECORD);
			}
			break;
		}

	}

	/**
	 * Builds product from the stored list. Example: entries "3,5" and "1,2" give Weave "w1", then
	 * "w2,w1", so product becomes "3,5,w2,w1". Weave is then reset to the plain "1,2" and products
	 * to "3,5".
	 */
	private void setProductsData() {
		// Index 0 is the product ids, index 1 the weave ids and index 2 the description, the order
		// written by the save click.
		if (user.getProducts() != null && user.getProducts().size() > 0) {

			String my_products = user.getProducts().get(0);
			String my_weave = user.getProducts().get(1);
			if (!my_weave.equals("")) {
				if (my_weave.contains(",")) {
					String my_weave_split[] = my_weave.split(",");
					for (int i = 0; i < my_weave_split.length; i++) {
						if (i == 0) {
							Weave = "w" + my_weave_split[i];
						} else {
							Weave = "w" + my_weave_split[i] + ","
									+ Weave;
						}

					}
				} else {
					Weave = "w" + my_weave;
				}
			}

			// The comma is added only when both parts are non-empty, so there is no leading or
			// trailing comma.
			if (my_products.equals("")) {
				product = Weave;
			} else if (Weave.equals("")) {
				product = my_products;
			} else {
				product = my_products + "," + Weave;
			}

			products = my_products;
			Weave = my_weave;
			describe = user.getProducts().get(2);
		}

	}

	public void initSexWheel() {

		mSexWheelView = inflater.inflate(R.layout.dialog_one_wheel, null);
		final WheelView sexWheel = (WheelView) mSexWheelView
				.findViewById(R.id.wheelView1);

		sexWheel.setCyclic(false);

		sexWheel.setVisibleItems(7);
		sexWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, sex_list));
		// An empty or "男" value selects index 0; any other text, including values outside
		// sex_list, selects index 1.
		if (StringUtils.isEmpty(xingbie) || xingbie.equals("男")) {
			sexWheel.setCurrentItem(0);
		} else {
			sexWheel.setCurrentItem(1);
		}
		Button okBtn = (Button) mSexWheelView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mSexWheelView.findViewById(R.id.cancelBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AbDialogUtil.removeDialog(v.getContext());
				// The choice is stored only on OK; cancel closes the dialog without touching
				// xingbie or the label.
				int index = sexWheel.getCurrentItem();
				String val = sex_list[index];
				tv_seller_sex.setText(val);
				xingbie = val;
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is read only when the returning activity set the result code to 56; any other
		// result, such as a back press, leaves the current selection as it is.
		if (resultCode == OURMIAN_RECORD) {

			@SuppressWarnings("unchecked")
			ArrayList<ChildrenTitle> sele_item = (ArrayList<ChildrenTitle>) data
					.getSerializableExtra("ourmian_list");

			describe = data.getStringExtra("describe");

			// All four strings are reset first, because the loops below prepend onto them.
			product_name = "";

			product = "";

			Weave = "";

			products = "";
			// Each new item is put in front. Example: ids "3" then "w1" with names A and B give
			// product "w1,3" and product_name "B、A".
			for (int i = 0; i < sele_item.size(); i++) {
				if (i == 0) {
					product = sele_item.get(i).getId();
					product_name = sele_item.get(i).getName();
				} else {
					product = sele_item.get(i).getId() + "," + product;

					product_name = sele_item.get(i).getName() + "、"
							+ product_name;
				}

			}

			if (!describe.equals("")) {
				// The description is appended after a "。" only when it is not empty.
				et_seller_zhuyin.setText(product_name + "。" + describe);
			} else {
				et_seller_zhuyin.setText(product_name);
			}

			// Splits product back by kind. With "w1,3", "w1" contains "w" so Weave becomes "1,",
			// and "3" makes products "3,"; the trim below then gives "1" and "3".
			if (product != null && !product.equals("")) {
				if (product.contains(",")) {
					String[] sele_items = product.split(",");
					for (int i = 0; i < sele_items.length; i++) {

						if (sele_items[i].contains("w")) {
							Weave = sele_items[i].replace("w", "") + "," + Weave;
						} else {
							products = sele_items[i] + "," + products;
						}

					}
				} else {
					if (product.contains("w")) {
						Weave = product.replace("w", "");
					} else {
						products = product;
					}
				}
			}
			// Prepending with a comma always leaves one trailing comma after the loop, which is
			// removed here.
			if (Weave.endsWith(",")) {
				Weave = Weave.substring(0,
						Weave.length() - 1);
			}
			if (products.endsWith(",")) {
				products = products.substring(0,
						products.length() - 1);
			}
		}
	}

	/**
	 * 更新用户资料回调
	 */
	class UpdateCallBack extends AsyncHttpResponseHandler {
		/**
		 * Runs after the update request succeeds at the HTTP level; the body's return code then
		 * decides whether the local user is updated.
		 */
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// 打印返回给我们的消息
			LogUtil.debugD(TAG, "forgetPswCallBack onSuccess = " + content);

			// 如果返回的消息为空
			if (null == content) {
				// 直接返回，不进行处理
				return;
			}
			// Removes every leading byte-order mark, since a body starting with one would not
			// parse as JSON.
			if (content != null && content.startsWith("\uFEFF")) {
				while (content.startsWith("\uFEFF")) {
					content = content.substring(1);
				}
			}
			PostResultBean prb = JsonUtils.getData(content, PostResultBean.class);
			int ret_code = prb.getRetCode();
			// A return code of 0 means the server accepted the update; any other code only shows
			// the server's message, and user keeps its old values.
			if (ret_code == 0) {
				showToast("资料修改成功");

				// 更新本地数据

				String sellername = et_seller_name.getText() + "";
				// These values are read from the views when the reply arrives, so they are the
				// texts shown at that time, not necessarily the ones that were sent.
				String sellertelph = et_seller_telphone.getText() + "";
				String selleremail = et_seller_email.getText() + "";
				String selleraddress = et_seller_address.getText() + "";

				user.setUserName(sellername);
				user.setTel(sellertelph);
				user.setEmail(selleremail);
				user.setSex(xingbie);
				user.setAddress(selleraddress);
				user.setProduct(product);
				user.setOccupation(et_seller_profession.getText() + "");
				user.setCompanyAddress(et_com_address.getText() + "");
				user.setCompanyEmail(et_com_email.getText() + "");
				user.setCompanyTel(et_com_telphone.getText() + "");
				
				user.setCompany(et_seller_buhang.getText() + "");
				// product_list is the list built in the save click, so the next setProductsData
				// reads back the same products, Weave and describe.
				user.setProducts(product_list);
				// Saving through app keeps the edited profile for later screens and later starts
				// of this screen.
				app.saveUser(user);
			} else {
				String ret_msg = prb.getMessage() + "";
				showToast(ret_msg);

			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			// Paired with onFinish, which runs after both success and failure, so the progress
			// dialog is always dismissed.
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			// Only a toast is shown; the screen has already returned to view mode, and the user
			// must edit again to retry.
			showToast("请求失败,请稍后重试..");
		}

		// 完成后调用，失败，成功
		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}

	}

}
