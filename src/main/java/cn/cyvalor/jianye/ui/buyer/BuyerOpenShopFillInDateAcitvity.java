/*
 * Drives a seller "open shop" application across four panels (fill-in form, pending audit,
 * approved, rejected) and a three-step indicator. onCreate reads optional intent extras, builds
 * the views, pre-fills shop name and address, then asks the server for the application status, and
 * that callback chooses the panel. Submitting checks the required fields in order, combines them
 * with the category strings built from the main-business picker result and two lists of cropped
 * photo paths, and posts them. Success moves to the audit panel. An approved user can switch
 * account, which saves the returned login and restarts the tab host.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.model.ChildrenTitle;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.model.OpenShopBean;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.SearchShopInfo;
import cn.cyvalor.jianye.ui.buyer.adapter.OpenshopGridAdapter;
import cn.cyvalor.jianye.ui.buyer.adapter.OpenshopImageGridAdapter;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

import org.apache.http.Header;

public class BuyerOpenShopFillInDateAcitvity extends BaseForCropActivity
		implements View.OnClickListener, View.OnLayoutChangeListener {
	/**
	 * gv_business is bound to R.id.gv_moreImage and holds business-license photos; gv_image holds
	 * the second photo set.
	 */
	private NoScrollGridView gv_business, gv_image;
	private Button button_commit,again_verify_button;
	private TextView main_business, enterprise_number, tv_reason;
	private OpenshopGridAdapter business_Adapter;
	private OpenshopImageGridAdapter image_Adapter;
	private EditText legal_person, corporation_name, shop_name, contact_name,
			contact_phonenumber, company_address, register_time,
			register_address, Email, fax_number;
	/**
	 * Passed as the request code to the main-business picker, but onActivityResult compares it
	 * against resultCode, so the picker has to return this value as its result code.
	 */
	private static final int OURMIAN_RECORD = 0X38;
	/**
	 * The two photo-path lists are created once in initView and handed to the adapters, to
	 * ShowImageActivity and to the submit call; OnCropSuccess caps each at 3 entries. product_list
	 * is rebuilt on every submission.
	 */
	private ArrayList<String> li_fileUrl_business, li_fileUrl_image,
			product_list;
	/**
	 * Index 0 is the form, 1 audit, 2 approved, 3 rejected; setSwitchView relies on this order.
	 */
	private View[] views;
	private View openshopfillindate_layout, shenhe_layout, verifysuccess_layout,
			verifyfailure_layout;
	/**
	 * parambig (25dp) marks the current step icon; paramlit (18dp) is used for the others. Both
	 * are centred in their parent.
	 */
	RelativeLayout.LayoutParams parambig, paramlit;
	private ImageView img_buyer_rezheng_num1, img_buyer_rezheng_num2,
			img_buyer_rezheng_num3;
	int number = 0;
	/**
	 * true sends the next cropped photo to the business-license list, false to the image list; it
	 * is set by the grid click that opens the picker.
	 */
	private boolean isTag = true;
	private Button login_shop_button;

	private int screenHeight;
	/**
	 * A third of the screen height; a layout bottom change larger than this is read as the soft
	 * keyboard opening or closing, e.g. 1920px screen gives 640px.
	 */
	private int keyHeight;
	private String officePhotoCount, licenseCount;
	private String corporation, linkman, linkmobile, address, regTime, location,
			email, fax, legalPerson;
	private String shopName;
	/**
	 * product holds the picker's ids joined by commas, newest first; products keeps ids without
	 * "w", Weave keeps ids that had "w" with it removed. At least one of the two must be non-empty
	 * to submit.
	 */
	private String product = "", products = "", Weave = "";
	/**
	 * Free text from the picker; after a result it carries a leading "。" whenever it is non-empty.
	 */
	private String describe = "";
	private String product_name = "";
	private String lat, lng;
	private String compId;
	private SearchShopInfo searchShopInfo;
	private String inviteId;
	private String extra;
	private String BaiduUID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_openshopfillindate);
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		keyHeight = screenHeight / 3;
		// All extras are optional; lng is copied only when lat is non-empty, so the two are set or
		// left null together.
		if(getIntent() != null){
			searchShopInfo = (SearchShopInfo) getIntent().getSerializableExtra("searchShopInfo");
			if(searchShopInfo != null){
				if(StringUtils.isNoEmpty(searchShopInfo.getLat())){
					lat = searchShopInfo.getLat();
					lng = searchShopInfo.getLng();
				}
				if(StringUtils.isNoEmpty(searchShopInfo.getBaiduUID())){
					BaiduUID = searchShopInfo.getBaiduUID();
				}
			}
			inviteId = getIntent().getStringExtra("inviteId");
			 extra = getIntent().getStringExtra("extra");
		}
		// initView must run first: initBaiduData writes into the EditTexts and the status callback
		// toggles the panels it looks up.
		initView();
		initBaiduData();
		getSellerApplyResult();
	}

	/**
	 * Copies only non-empty name and address from the search result into the form; otherwise the
	 * fields keep their layout defaults.
	 */
	private void initBaiduData() {
		if(searchShopInfo != null){
			if(StringUtils.isNoEmpty(searchShopInfo.getName())){
				shop_name.setText(searchShopInfo.getName());
			}
			if(StringUtils.isNoEmpty(searchShopInfo.getAddress())){
				company_address.setText(searchShopInfo.getAddress());
			}
		}
	}

	/**
	 * 获取申请开店信息状态
	 */
	private void getSellerApplyResult() {
		// Asynchronous; the panel stays as laid out until getSellerApplyResultCallBack handles the
		// reply.
		RegUserApi.getSellerApplyResult(user.getMid(),
				new getSellerApplyResultCallBack());
	}

	/**
	 * Maps the reply to a panel. With retCode 0, status "0" shows audit, "1" shows approved with
	 * the company id, and any other non-empty status shows rejected with the reason. A non-zero
	 * retCode shows the empty form. A null bean or an empty status leaves the panels unchanged.
	 */
	class getSellerApplyResultCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			super.onSuccess(statusCode, headers, content);
			LogUtil.debugD(content);
			OpenShopBean bean = JsonUtils.getData(content, OpenShopBean.class);
			if (bean != null) {
				if (bean.getRetCode() == 0) {
					bean.getDatas().getStatus();
					if (bean.getDatas().getStatus() != null
							&& !bean.getDatas().getStatus().equals("")) {
						if (bean.getDatas().getStatus().equals("0")) {// 待审核
							setSwitchView(1);
							auditView();
						} else if (bean.getDatas().getStatus().equals("1")) {// 审核通过
							setSwitchView(2);
							resultView();
							img_buyer_rezheng_num3
									.setImageResource(R.drawable.stap31);

							// Looked up here rather than in initView because it is only needed on
							// the approved panel.
							enterprise_number = (TextView) findViewById(R.id.enterprise_number);
							compId = bean.getDatas().getCompId() + "";
							enterprise_number.setText(bean.getDatas()
									.getCompId()
									+ "");
						} else {
							setSwitchView(3);
							resultView();
							img_buyer_rezheng_num3
									.setImageResource(R.drawable.stap32);

							tv_reason = (TextView) findViewById(R.id.tv_reason);
							tv_reason.setText("原因："
									+ bean.getDatas().getReason());
						}
					}
				} else {
					setSwitchView(0);// 还没填写资料
					commitView();
				}
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("网络异常，请检查网络");
		}

	}

	/**
	 * 提交信息
	 */
	private void commitSellerApplyInfo() {
		getCommitData();
	}

	/**
	 * On retCode 0 moves to the audit panel and stores the "ApplyForOpenShop" preference flag; any
	 * other code shows the server message and keeps the form open.
	 */
	class sellerApplyInfoCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			super.onSuccess(statusCode, headers, content);
			LogUtil.debugD(content);
			PostResultBean bean = JsonUtils.getData(content,
					PostResultBean.class);
			if (bean != null) {
				if (bean.getRetCode() == 0) {
					setSwitchView(1);
					auditView();
					SharedPreferencesUtil.saveBoolean(context, "ApplyForOpenShop", true);
					
				} else {
					showToast(bean.getMessage());
				}
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("网络异常，请检查网络");
		}

	}

	/**
	 * Checks company, shop, contact, phone and address in that order; the first empty one shows
	 * its toast and stops. Text is trimmed, so whitespace-only input counts as empty.
	 */
	private void getCommitData() {
		if (corporation_name.getText() != null
				&& !corporation_name.getText().toString().trim().equals("")) {
			corporation = corporation_name.getText().toString().trim();
			if (shop_name.getText() != null
					&& !shop_name.getText().toString().trim().equals("")) {
				shopName = shop_name.getText().toString().trim();
				if (contact_name.getText() != null
						&& !contact_name.getText().toString().trim()
								.equals("")) {
					linkman = contact_name.getText().toString().trim();
					if (contact_phonenumber.getText() != null
							&& !contact_phonenumber.getText().toString()
									.trim().equals("")) {
						linkmobile = contact_phonenumber.getText().toString()
								.trim();
						if (company_address.getText() != null
								&& !company_address.getText().toString().trim()
										.equals("")) {
							address = company_address.getText().toString()
									.trim();

							// Needs at least one category string from the picker; register time,
							// location, email, fax and legal person are optional and read without
							// checks.
							if (products.equals("") && Weave.equals("")) {
								showToast("请选择主营业务");
							} else {
								regTime = register_time.getText().toString()
										.trim();
								location = register_address.getText()
										.toString().trim();
								email = Email.getText().toString().trim();
								fax = fax_number.getText().toString().trim();
								legalPerson = legal_person.getText().toString()
										.trim();
								// Position matters: products, then Weave, then describe, each
								// possibly empty.
								product_list = new ArrayList<String>();
								product_list.add(products);
								product_list.add(Weave);
								product_list.add(describe);
								RegUserApi.sellerApplyInfo(user.getMid(),
										corporation, shopName, linkman,
										linkmobile, address, product_list,
										regTime, location, email, fax,
										legalPerson, li_fileUrl_business,
										licenseCount, officePhotoCount,
										li_fileUrl_image, lat, lng, BaiduUID, inviteId, extra,
										new sellerApplyInfoCallBack());
							}
						} else {
							showToast("请输入公司地址");
						}
					} else {
						showToast("请输入联系人手机");
					}
				} else {
					showToast("请输入联系人名称");
				}
			} else {
				showToast("请输入店铺名称");
			}
		} else {
			showToast("请输入公司名称");
		}
	}

	private void initView() {
		setTitle("申请开店", "", "", true, false, false);

		openshopfillindate_layout = findViewById(R.id.openshopfillindate_layout);
		shenhe_layout = findViewById(R.id.shenhe_layout);
		verifysuccess_layout = findViewById(R.id.verifysuccess_layout);
		verifyfailure_layout = findViewById(R.id.verifyfailure_layout);
		// Must follow the four panel lookups above, since it copies those references into views.
		initViews();
		img_buyer_rezheng_num1 = (ImageView) findViewById(R.id.img_buyer_rezheng_num1);
		img_buyer_rezheng_num2 = (ImageView) findViewById(R.id.img_buyer_rezheng_num2);
		img_buyer_rezheng_num3 = (ImageView) findViewById(R.id.img_buyer_rezheng_num3);
		gv_business = (NoScrollGridView) findViewById(R.id.gv_moreImage);
		gv_image = (NoScrollGridView) findViewById(R.id.gv_image);
		button_commit = (Button) findViewById(R.id.button_commit);
		again_verify_button = (Button) findViewById(R.id.again_verify_button);

		main_business = (TextView) findViewById(R.id.main_business);

		legal_person = (EditText) findViewById(R.id.legal_person);
		corporation_name = (EditText) findViewById(R.id.corporation_name);
		shop_name = (EditText) findViewById(R.id.shop_name);
		contact_name = (EditText) findViewById(R.id.contact_name);
		contact_phonenumber = (EditText) findViewById(R.id.contact_phonenumber);
		company_address = (EditText) findViewById(R.id.company_address);
		register_time = (EditText) findViewById(R.id.register_time);
		register_address = (EditText) findViewById(R.id.register_address);
		Email = (EditText) findViewById(R.id.Email);
		fax_number = (EditText) findViewById(R.id.fax_number);
		legal_person = (EditText) findViewById(R.id.legal_person);

		// Step icon sizes are converted from dp so the indicator looks the same across screen
		// densities.
		parambig = new RelativeLayout.LayoutParams(
				AbViewUtil.dip2px(context, 25), AbViewUtil.dip2px(context, 25));
		parambig.addRule(RelativeLayout.CENTER_IN_PARENT);
		paramlit = new RelativeLayout.LayoutParams(
				AbViewUtil.dip2px(context, 18), AbViewUtil.dip2px(context, 18));
		login_shop_button = (Button) findViewById(R.id.login_shop_button);
		paramlit.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Lists must exist before initAdapter hands them to the adapters, and initAdapter must run
		// before initListener, which registers delete listeners on those adapters.
		li_fileUrl_business = new ArrayList<String>();
		li_fileUrl_image = new ArrayList<String>();
		imageLoader = getImageLoader();
		initAdapter();
		initListener();

	}

	private void initViews() {
		views = new View[4];
		views[0] = openshopfillindate_layout;
		views[1] = shenhe_layout;
		views[2] = verifysuccess_layout;
		views[3] = verifyfailure_layout;
	}

	private void initListener() {
		button_commit.setOnClickListener(this);
		main_business.setOnClickListener(this);
		login_shop_button.setOnClickListener(this);
		again_verify_button.setOnClickListener(this);
		// 添加gv_business监听函数
		gv_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click at index equal to the list size is the cell past the last photo and
				// opens the picker. Lower indexes open the viewer at that photo.
				if (position == li_fileUrl_business.size()) {
					isTag = true;
					showChoiceDialog(CropType.need_crop_no_cropimage);
				} else {
					Intent intent = new Intent(BuyerOpenShopFillInDateAcitvity.this,
							ShowImageActivity.class);
					intent.putStringArrayListExtra("images", li_fileUrl_business);
					intent.putExtra("index", position);
					startActivity(intent);
				}
			}
		});
		// 添加gv_image监听函数
		gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == li_fileUrl_image.size()) {
					isTag = false;
					showChoiceDialog(CropType.need_crop_no_cropimage);
				} else {
					Intent intent = new Intent(BuyerOpenShopFillInDateAcitvity.this,
							ShowImageActivity.class);
					intent.putStringArrayListExtra("images", li_fileUrl_image);
					intent.putExtra("index", position);
					startActivity(intent);
				}

			}
		});
		business_Adapter
				.setOnBusinessDeleteListener(new OpenshopGridAdapter.OnBusinessDeleteListener() {

					@Override
					public void setDeletePositoin(int position) {
						// Keeps the activity's list in step with a deletion made in the grid, so a
						// later submit sends only the remaining paths.
						if (li_fileUrl_business != null
								&& li_fileUrl_business.size() > 0) {
							li_fileUrl_business.remove(position);
						}
					}
				});
		image_Adapter.setOnImageDeleteListener(new OpenshopImageGridAdapter.OnImageDeleteListener() {

			@Override
			public void setDeletePositoin(int position) {
				if (li_fileUrl_image != null && li_fileUrl_image.size() > 0) {
					li_fileUrl_image.remove(position);
				}
			}
		});
		// Watches the form panel's bounds to detect the keyboard in onLayoutChange.
		openshopfillindate_layout.addOnLayoutChangeListener(this);
	}

	private void initAdapter() {
		// 初始化两个图片表格的Adapter
		business_Adapter = new OpenshopGridAdapter(li_fileUrl_business,
				imageLoader, options, this);
		image_Adapter = new OpenshopImageGridAdapter(li_fileUrl_image,
				imageLoader, options, this);
		gv_business.setAdapter(business_Adapter);
		gv_image.setAdapter(image_Adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_commit:
			commitSellerApplyInfo();
			break;
		case R.id.main_business:// 我们的主营
			Intent intent = new Intent(this, BuyerOurMainActivity.class);
			// The current id string is passed only when non-empty, so the picker can preselect
			// earlier choices.
			if (product != null && !product.equals("")) {
				intent.putExtra("product_id", product);
			}
			intent.putExtra("describe", describe);
			intent.putExtra("show_addview", true);
			startActivityForResult(intent, OURMIAN_RECORD);
			break;
		case R.id.again_verify_button:// 重新申请
			// Returns to the form panel without clearing it, so earlier input and photos are kept
			// for the new submission.
			setSwitchView(0);
			commitView();
			break;
		// 登录认证后店铺
		case R.id.login_shop_button:
			// The result is handled by LoginCallBack, which replaces the stored user on success.
			RegUserApi.changeAccount(new LoginCallBack(), user.getMid(), "1");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is used without a null check; any result with this code must carry the
		// "ourmian_list" and "describe" extras.
		if (resultCode == OURMIAN_RECORD) {
			ArrayList<ChildrenTitle> sele_item = (ArrayList<ChildrenTitle>) data
					.getSerializableExtra("ourmian_list");
			describe = data.getStringExtra("describe");
			product_name = "";
			product = "";
			Weave = "";
			products = "";
			// Prepends each item, so the order is reversed: picking A(id 3) then B(id 7w) gives
			// product "7w,3" and product_name "B、A".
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
				describe = "。" + describe;
			}
			main_business.setText(product_name + describe);

			if (product != null && !product.equals("")) {
				// For "7w,3" the split loop puts "7," in Weave and "3," in products. The trims
				// below then leave "7" and "3". A single id such as "7w" skips the loop and
				// becomes Weave "7" directly. replace removes every "w" in an id, not just one.
				if (!product.contains(",")) {
					if (!product.contains("w")) {
						products = product;
					} else {
						Weave = product.replace("w", "");
					}
				} else {
					String[] split = product.split(",");
					for (int i = 0; i < split.length; i++) {
						if (split[i].contains("w")) {
							Weave = split[i].replace("w", "") + "," + Weave;
						} else {
							products = split[i] + "," + products;
						}
					}
				}
			}
			// Strips the trailing comma left by the prepend loop; the single-id branch leaves
			// none, so this is then a no-op.
			if (Weave.endsWith(",")) {
				Weave = Weave.substring(0, Weave.length() - 1);
			}
			if (products.endsWith(",")) {
				products = products.substring(0, products.length() - 1);
			}
		}
	}

	/**
	 * Shows only the panel at position and hides the rest; a position outside 0–3 hides all four.
	 */
	private void setSwitchView(int position) {
		for (int i = 0; i < views.length; i++) {
			if (position == i) {
				views[i].setVisibility(View.VISIBLE);
			} else {
				views[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Form state: step 1 enlarged and active, steps 2 and 3 small.
	 */
	private void commitView() {
		img_buyer_rezheng_num1.setLayoutParams(parambig);
		img_buyer_rezheng_num1.setImageResource(R.drawable.stap11);

		img_buyer_rezheng_num2.setLayoutParams(paramlit);
		img_buyer_rezheng_num2.setImageResource(R.drawable.stap23);

		img_buyer_rezheng_num3.setLayoutParams(paramlit);
		img_buyer_rezheng_num3.setImageResource(R.drawable.stap33);

	}

	/**
	 * Audit state: step 2 enlarged, step 1 shown as done.
	 */
	private void auditView() {
		img_buyer_rezheng_num1.setLayoutParams(paramlit);
		img_buyer_rezheng_num1.setImageResource(R.drawable.stap10);

		img_buyer_rezheng_num2.setLayoutParams(parambig);
		img_buyer_rezheng_num2.setImageResource(R.drawable.stap21);

		img_buyer_rezheng_num3.setLayoutParams(paramlit);
		img_buyer_rezheng_num3.setImageResource(R.drawable.stap33);

	}

	/**
	 * Enlarges step 3 but leaves its image to the caller, which sets stap31 for approved or stap32
	 * for rejected.
	 */
	private void resultView() {
		img_buyer_rezheng_num1.setLayoutParams(paramlit);
		img_buyer_rezheng_num1.setImageResource(R.drawable.stap10);

		img_buyer_rezheng_num2.setLayoutParams(paramlit);
		img_buyer_rezheng_num2.setImageResource(R.drawable.stap20);

		img_buyer_rezheng_num3.setLayoutParams(parambig);
	}

	/**
	 * Adds the path to whichever list isTag selects and refreshes that adapter; a fourth photo is
	 * refused with a toast.
	 */
	@Override
	public void OnCropSuccess(String photo_path) {
		// 营业执照
		if (isTag) {
			if (li_fileUrl_business.size() >= 3) {
				showToast("只能上传3张图片");
			} else {
				li_fileUrl_business.add(photo_path);
				business_Adapter.updateData(li_fileUrl_business);
			}
		} else {
			if (li_fileUrl_image.size() >= 3) {
				showToast("只能上传3张图片");
			} else {
				li_fileUrl_image.add(photo_path);
				image_Adapter.updateData(li_fileUrl_image);
			}
		}
	}

	@Override
	public void OnCropFail(String error_tx) {
	}

	/**
	 * Zero bottoms (first layout) are skipped. With keyHeight 640, a bottom moving from 1800 to
	 * 1000 (shrink 800) hides the submit button, and the reverse move shows it again. Smaller
	 * changes leave it as is.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// 软键盘弹出时隐藏提交按钮，收起时再显示
		if (oldBottom != 0 && bottom != 0
				&& (oldBottom - bottom) > keyHeight) {
			button_commit.setVisibility(View.GONE);
		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom) > keyHeight) {
			button_commit.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Handles the account switch. retCode is compared as the string "0" here, unlike the int
	 * checks in the other callbacks.
	 */
	class LoginCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			if (content == null) {
				showToast("登录失败，登录失败，请退出应用重新登录");
			} else {
				// Removes every leading U+FEFF so the JSON parser sees the opening brace.
				if (content != null && content.startsWith("\uFEFF")) { // 去掉开头的BOM
					while (content.startsWith("\uFEFF")) {
						content = content.substring(1);
					}
				}

				LoginBean loginBean = JsonUtils.getData(content, LoginBean.class);
				if (loginBean == null) {
					showToast("登录失败，请退出应用重新登录");
				} else if ("0".equals(loginBean.getRetCode())) {
					// The new user is saved before the other activities are popped and the tab
					// host starts, so the next screen reads the switched account.
					app.saveUser(loginBean);
					getLeimu();
					activityStackUtil
							.popAllWithOutMeActivity(BuyerOpenShopFillInDateAcitvity.this);
					if (loginBean.getRegSuccessDialog() != null
							&& loginBean.getRegSuccessDialog().size() > 0) {
						XBuApplication.setRegSuccessDialog(loginBean
								.getRegSuccessDialog());
					}
					// Sends the logout message before the login message so the IM handler drops
					// the old session before starting the new one.
					app.imHandler.sendEmptyMessage(XBuApplication.loginOutCode);
					Intent intent = new Intent(BuyerOpenShopFillInDateAcitvity.this,
							TabHostActivity.class);
					intent.putExtra("hadCustomer", loginBean.getHadCustomer()
							+ "");
					// Makes the tab host open on its first tab.
					TabHostActivity.index_view = 0;

					app.imHandler.sendEmptyMessage(XBuApplication.loginCode);
					startActivity(intent);
					finish();
				} else {
					String errorMsg = loginBean.getMessage() + "";
					showToast(errorMsg);
				}
			}
		}

		@Override
		public void onStart() {
			// Unlike the other callbacks, onStart and onFinish here do not call super.
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("登录失败，请退出应用重新登录");
		}

		@Override
		public void onFinish() {
			removeProgressDialog();
		}
	}
}
