/*
 * Lets a seller build and send a quote for a buyer request: a linked product, either spot-goods
 * pricing (up to three wholesale tiers or one fixed price) or customization pricing, a tax flag,
 * same style/model/color options, a voice note and extra images. Switch widgets and click handlers
 * keep the visible price sections in step with the string flags goodsStatus, bargain and taxRate,
 * and getData reads those flags when the quote is submitted. Picked images go to Tools.zoomImage,
 * which reports back through handler. Choosing a product fills the form through initProductView.
 * The quote is posted with ReqFeekBackApi.sellOrders, and CommitDateCallBack finishes the screen
 * when retCode is 0.
 */
package cn.cyvalor.jianye.ui.seller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ReqFeekBackApi;
import cn.cyvalor.jianye.config.XBconfig;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Tools;
import cn.cyvalor.jianye.lib.view.MyRecordView;
import cn.cyvalor.jianye.lib.view.MyRecordView.OnRecordOverListener;
import cn.cyvalor.jianye.lib.view.MySwitchoverWidget;
import cn.cyvalor.jianye.lib.view.MySwitchoverWidget.OnSwitchListener;
import cn.cyvalor.jianye.lib.view.MyTextView;
import cn.cyvalor.jianye.lib.view.MyWheelView;
import cn.cyvalor.jianye.lib.view.MyWheelView.OnSpinnerSelectItemListener;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.lib.view.PlayVoiceView;
import cn.cyvalor.jianye.lib.view.PlayVoiceView.OnDelePlayListener;
import cn.cyvalor.jianye.model.SellerProductDetailBean;
import cn.cyvalor.jianye.model.SellerProductDetailBean.Photos;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.pub.PublishSelectPictureAcivity;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.ui.seller.adapter.QuotedPriceAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家新版报价界面
 */
public class SellerNewQuotedPriceActivity extends BaseForCropActivity implements
		OnClickListener {

	/**
	 * Grid adapter built in initView over the same li_imageUrl list that the handlers below edit
	 * in place.
	 */
	private QuotedPriceAdapter moreImageAdapter;

	/** 用户选择图片之后压缩的图片的完整路径 */
	private Map<String, String> imageMap = new HashMap<String, String>();// 选择图片后存的文件url和路径

	/**
	 * Original paths of the latest picked batch sent for compression; replaced with a new list for
	 * each batch.
	 */
	List<String> urls = new ArrayList<String>();
	/**
	 * Compressed paths from the latest batch, appended to li_imageUrl by handler; cleared when a
	 * product is chosen.
	 */
	List<String> li_zoomImage = new ArrayList<String>();
	/** 更多图片展示的值 **/
	private ArrayList<String> li_imageUrl;
	/** 更多图片列表 **/
	private NoScrollGridView gv_moreImage;
	/** 换货状态开关 **/
	private MySwitchoverWidget good_status_switbt;
	/** 价格单位spinner **/
	private MyWheelView dahuo_spinner, min_order_two_units, min_order_three_units, sale_price_spinner;
	/** 定制单位spinner **/
	private MyWheelView customization_spinner;
	/** 同款 同型号 同颜色 **/
	private MyTextView provide_style, provide_drop, provide_color;
	/** 含税开关 **/
	private MySwitchoverWidget is_tax_amount,sale_price_switbt;
	/** 同款 同型号 同颜色 layout **/
	private RelativeLayout need_layout;
	/** 批发价view **/
	private View min_order_layout;
	/**
	 * Customization, fixed-price and product fields whose text getData reads when the quote is
	 * submitted.
	 */
	private EditText customization_number,s_commit_pro_name, referencevalue, open_price,
			sale_price_number,fixed_price,original_price,kilogrammeter;
	/** 大货起定量 **/
	private EditText min_order_one_edit, min_order_one_price;
	/** 大货起定量2 **/
	private EditText min_order_two_edit, min_order_two_price;

	/** 大货起定量3 **/
	private EditText min_order_three_edit, min_order_three_price;
	/** 查看商品 **/
	private ImageView product_result_photo;
	/**
	 * Card that appears once a product is chosen; clicking it opens that product's detail screen.
	 */
	private View product_layouts;

	/**
	 * 定制
	 */
	private LinearLayout customization_correlationview_layout;

	/**
	 * sale_price_layout holds the spot-goods price area; line_image is hidden once a product is
	 * chosen.
	 */
	private LinearLayout sale_price_layout, line_image;
	/** 添加批发价档位按钮 **/
	private TextView add_view_text;
	/** 报价留言 **/
	private EditText quotedprice_leaveword;
	/** 报价按钮 **/
	private Button commit_price;
	/** 语音 **/
	private MyRecordView quotedpriduct_recordview;
	/**
	 * Playback view that replaces the recorder once a recording exists; its delete button brings
	 * the recorder back.
	 */
	private PlayVoiceView purchase_playVoiceView;
	/** 商品状态 取反（现货按钮） **/
	private String goodsStatus = "1";
	/**
	 * message is read from the leave-word box at submit; old_price keeps the chosen product's
	 * price string and is sent unchanged.
	 */
	private String message, old_price = "";
	/** 是否大货减少 **/
	private ImageView order_two_del, order_three_del;
	/**
	 * Code passed to startActivityForResult, but onActivityResult compares it against resultCode.
	 */
	private static final int SELECT_PRODUCT = 0x08; // 选择商品 imageview跳到选择商品界面

	/**
	 * Kept so the adapter receives this activity as its context.
	 */
	private Context mContext;
	/** 单位 **/
	private String units = "米";
	/** 是否一口价 **/
	private String bargain = "";
	/** 当前页面选择的商品ID **/
	private String goodsId = "";
	/** 当前页面选择的商品图片id **/
	private String goodsImages = "";

	/** 当前商品售出价格 原价 **/
	private String price;
	/** 当前商品定制价格 **/
	private String priceBig;
	/** 接口特需的参数值 同款 同型号 同颜色 **/
	private String need = "", style = "", drop = "", color = "";

	/** 接口扩展字段 **/

	private String order_quantity1_low;
	/**
	 * Tier, customization and price fields are filled by getData; each branch blanks the fields of
	 * the other modes, so only the active mode's values reach the request.
	 */
	private String order_quantity1_price;
	private String order_quantity2_low;
	private String order_quantity2_price;
	private String order_quantity3_low;
	private String order_quantity3_price;

	private String min_order_quantity;
	private String reference_price;
	private String sample_price;
	/** 含税与否 默认0位不含税 **/
	private String taxRate = "0";

	/** 传递过来的信息 **/
	private Intent intent;
	/**
	 * reqId comes from the "goodId" extra and buyerId from "buyerId"; both are sent with the quote
	 * unchanged.
	 */
	private String reqId;
	private String buyerId;

	/** 当前语音路径 **/
	private String descSound = "";

	/** 图片压缩完成 **/
	private static final int SELECT_IMGAGE_FINISH = 31;
	/**
	 * onActivityResult matches this against resultCode, not requestCode, when the image viewer
	 * returns.
	 */
	private static final int CHECK_OR_DELETE_IMAGE = 0x02;// 查看图片和删除
	/** 选择图片调用系统图库的标记 **/
	private static final int SELECTIMAGE = 0x01;
	/**
	 * Result code returned to the caller after the server accepts the quote.
	 */
	private static final int SELLER_QUOTED_SUCCESS = 0x61;
	/**
	 * Product returned by the product picker; initProductView copies its fields into the form.
	 */
	private SellerProductDetailBean GoodData;
	/**
	 * Wholesale tier rows. Rows two and three are shown by setAddMinOrderView or initProductView
	 * and hidden by the delete buttons.
	 */
	private LinearLayout min_order_one, min_order_two, min_order_three;

	/** 图片压缩完成后刷新图片列表 **/
	Handler handler = new Handler() {
		// Receives the result of Tools.zoomImage, which is given this handler and
		// SELECT_IMGAGE_FINISH.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SELECT_IMGAGE_FINISH:
				// Closes the wait dialog that onActivityResult opened when compression started.
				mProgressDialog.dismiss();
				List<String> zoomImages = (List<String>) msg.obj;
				// An empty list signals that compression failed; a toast is shown and the grid is
				// left unchanged.
				if (zoomImages.size() == 0) {
					showToast("很抱歉,图片处理出错,请重试.");
					break;
				}
				li_zoomImage = zoomImages;
				// The "add" placeholder is taken out before the new paths are appended and then
				// added back, so it stays last: [a, add] plus [b, c] becomes [a, b, c, add].
				for (int i = 0; i < li_imageUrl.size(); i++) {
					if (li_imageUrl.get(i).equals("add")) {
						li_imageUrl.remove(i);
					}
				}
				li_imageUrl.addAll(li_zoomImage);
				li_imageUrl.add("add");
				if (moreImageAdapter != null) {
					moreImageAdapter.updateData(li_imageUrl);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up its views.
		setXBContentView(R.layout.activity_newsellerquotedprice);
		mContext = this;
		initView();

	}

	/**
	 * Reads the request extras, binds every view, sets the initial switch and visibility states,
	 * and attaches the image grid to an empty list before listeners are registered.
	 */
	private void initView() {

		setTitle("报价", "", "", true, false, false);
		intent = getIntent();
		if (intent != null) {
			reqId = intent.getStringExtra("goodId");
			buyerId = intent.getStringExtra("buyerId");
		}

		line_image = (LinearLayout) findViewById(R.id.line_image);
		// 换货 多图片
		gv_moreImage = (NoScrollGridView) findViewById(R.id.gv_moreImage);
		// 换货
		good_status_switbt = (MySwitchoverWidget) findViewById(R.id.good_status_switbt);
		sale_price_switbt = (MySwitchoverWidget) findViewById(R.id.sale_price_switbt);
		is_tax_amount = (MySwitchoverWidget) findViewById(R.id.is_tax_amount);
		
		s_commit_pro_name=(EditText) findViewById(R.id.s_commit_pro_name);
		
		// Starts the tax switch on its right side, matching the untaxed default of taxRate "0".
		is_tax_amount.setRigthButtonCheck();
		sale_price_layout = (LinearLayout) findViewById(R.id.sale_price_layout);
		need_layout = (RelativeLayout) findViewById(R.id.need_layout);

		provide_style = (MyTextView) findViewById(R.id.provide_style);
		provide_drop = (MyTextView) findViewById(R.id.provide_drop);
		provide_color = (MyTextView) findViewById(R.id.provide_color);

		customization_correlationview_layout = (LinearLayout) findViewById(R.id.customization_correlationview_layout);
		customization_number = (EditText) findViewById(R.id.customization_number);
		referencevalue = (EditText) findViewById(R.id.referencevalue);
		open_price = (EditText) findViewById(R.id.open_price);
		
		sale_price_edit_layout=(LinearLayout) findViewById(R.id.sale_price_edit_layout);
		sale_price_number=(EditText) findViewById(R.id.sale_price_number);
		referencevalue=(EditText) findViewById(R.id.referencevalue);
		fixed_price=(EditText) findViewById(R.id.fixed_price);
		original_price=(EditText) findViewById(R.id.original_price);

		// 批发价
		min_order_layout = findViewById(R.id.min_order_layout);
		min_order_one = (LinearLayout) findViewById(R.id.min_order_one);
		min_order_two = (LinearLayout) findViewById(R.id.min_order_two);
		min_order_three = (LinearLayout) findViewById(R.id.min_order_three);
		add_view_text = (TextView) findViewById(R.id.add_view_text);
		
		min_order_one_edit = (EditText) findViewById(R.id.min_order_one_edit);
		min_order_one_price = (EditText) findViewById(R.id.min_order_one_price);
		min_order_two_edit = (EditText) findViewById(R.id.min_order_two_edit);
		min_order_two_price = (EditText) findViewById(R.id.min_order_two_price);
		min_order_three_edit = (EditText) findViewById(R.id.min_order_three_edit);
		min_order_three_price = (EditText) findViewById(R.id.min_order_three_price);

		order_two_del = (ImageView) findViewById(R.id.order_two_del);
		order_three_del = (ImageView) findViewById(R.id.order_three_del);
		
		//公斤米
		kilogrammeter=(EditText) findViewById(R.id.kilogrammeter);
		
		//(换货)散件售价
		scattered_price_layout = (LinearLayout) findViewById(R.id.scattered_price_layout);
		// The loose-piece price section is not used on this screen and stays hidden.
		scattered_price_layout.setVisibility(View.GONE);
		
		dahuo_spinner = (MyWheelView) findViewById(R.id.dahuo_spinner);
		min_order_two_units = (MyWheelView) findViewById(R.id.min_order_two_units);
		min_order_three_units = (MyWheelView) findViewById(R.id.min_order_three_units);
		// Tier two and three units cannot be edited by hand; the dahuo_spinner listener copies the
		// tier one unit into them.
		min_order_two_units.setEditable(false);
		min_order_three_units.setEditable(false);
		customization_spinner = (MyWheelView) findViewById(R.id.customization_spinner);
		sale_price_spinner = (MyWheelView) findViewById(R.id.sale_price_spinner);

		quotedprice_leaveword = (EditText) findViewById(R.id.quotedprice_leaveword);
		commit_price = (Button) findViewById(R.id.commit_price);
		quotedpriduct_recordview = (MyRecordView) findViewById(R.id.quotedpriduct_recordview);
		purchase_playVoiceView = (PlayVoiceView) findViewById(R.id.purchase_playVoiceView);

		product_layouts = findViewById(R.id.product_layouts);

		// A transparent selector removes the grid's pressed highlight.
		gv_moreImage.setSelector(new ColorDrawable(0));
		li_imageUrl = new ArrayList<String>();

		// The adapter is given the li_imageUrl list itself, so edits to that list are what
		// updateData and setListDate display.
		moreImageAdapter = new QuotedPriceAdapter(li_imageUrl, getImageLoader(), options, mContext, true);
		gv_moreImage.setAdapter(moreImageAdapter);
		gv_moreImage.setOnItemClickListener(gridImageItemClick);
		initListener();
	}

	/**
	 * Attaches the switch, click, recording and unit listeners that keep the form's flags and
	 * sections consistent.
	 */
	private void initListener() {

		// The fixed-price switch starts on its right side, matching the defaults is_sale_price
		// false and bargain "".
		sale_price_switbt.setRigthButtonCheck();

		// true selects spot goods and false selects customization; setswitchView swaps the
		// sections and sets goodsStatus.
		good_status_switbt.setOnSwitchListener(new OnSwitchListener() {
			@Override
			public void setTag(boolean tag) {
				setswitchView(tag);
			}
		});
		

		//批发价是否一口价
		sale_price_switbt.setOnSwitchListener(new OnSwitchListener() {
			
			@Override
			public void setTag(boolean tag) {
				setSwitchSalePriceView(tag);
			}
		});

		provide_style.setOnClickListener(this);
		provide_drop.setOnClickListener(this);
		provide_color.setOnClickListener(this);
		add_view_text.setOnClickListener(this);

		product_layouts.setOnClickListener(this);

		commit_price.setOnClickListener(this);

		purchase_playVoiceView.setOnDelePlayListener(new OnDelePlayListener() {

			@Override
			public void delePlay() {
				// Brings the recorder back and clears the recorded path.
				descSound = "";
				quotedpriduct_recordview.setVisibility(View.VISIBLE);
				purchase_playVoiceView.setVisibility(View.GONE);
			}

		});

		quotedpriduct_recordview
				.setOnRecordOverListener(new OnRecordOverListener() {
					@Override
					public void setdescSoundPath(String descSoundPath) {
						// An empty path from the recorder is ignored, so the recorder stays
						// visible and descSound keeps its previous value.
						if (!StringUtils.isEmpty(descSoundPath)) {
							quotedpriduct_recordview.setVisibility(View.GONE);
							purchase_playVoiceView.setVisibility(View.VISIBLE);
							purchase_playVoiceView.showDeleButton();
							purchase_playVoiceView
									.setdescSoundPath(descSoundPath);
							descSound = descSoundPath;
						}
					}
				});
		//含税开关
		is_tax_amount.setOnSwitchListener(new OnSwitchListener() {
			@Override
			public void setTag(boolean tag) {
				// The server receives "1" for taxed and "0" for untaxed.
				if (tag) {
					taxRate = "1";
				} else {
					taxRate = "0";
				}
			}
		});
		//多个批发单位更改其他单位适应大货单位
		dahuo_spinner
				.setOnSpinnerSelectItemListener(new OnSpinnerSelectItemListener() {
					@Override
					public void setSelectItem(String seleItem) {
						// The tier one unit becomes the quote unit, and tiers two and three follow
						// it.
						units = seleItem;
						min_order_two_units.setContent(seleItem);
						min_order_three_units.setContent(seleItem);
					}
				});
		
		

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// goodsId stays empty until a product has been chosen, so the detail screen receives ""
		// before then.
		case R.id.product_layouts:
			// 跳转到供应商品详细界面
			Intent intent = new Intent(SellerNewQuotedPriceActivity.this,
					ProductDetailsActivityForPub.class);
			intent.putExtra("goodsId", goodsId);
			intent.putExtra("lookBy", "self");
			intent.putExtra("sellerId", user.getMid());
			startActivity(intent);
			break;
		case R.id.provide_style:
			// Each option adds its own code: style "1,", drop "2,", color "3". getData joins them,
			// so style plus color gives "1,3", and style plus drop gives "1,2," before the
			// trailing comma is cut.
			myTextViewSwitch(provide_style);
			if (provide_style.isChecked()) {
				style = "1,";
			} else {
				style = "";
			}
			break;
		case R.id.provide_drop:
			myTextViewSwitch(provide_drop);
			if (provide_drop.isChecked()) {
				drop = "2,";
			} else {
				drop = "";
			}
			break;
		case R.id.provide_color:
			myTextViewSwitch(provide_color);
			if (provide_color.isChecked()) {
				color = "3";
			} else {
				color = "";
			}
			break;
		case R.id.commit_price:
			commitData();
			break;
		// Starts the product picker; its answer is handled in the SELECT_PRODUCT branch of
		// onActivityResult.
		case R.id.choose_product: // 选择商品
			Intent intentProduct = new Intent(this,
					SelectProductActivity.class); // 跳转选择商品页面
			startActivityForResult(intentProduct, SELECT_PRODUCT);
			AbDialogUtil.removeDialog(context);
			break;

		// Shows the playback view with its delete button.
		case R.id.seller_publish_yuyin_ly:
			purchase_playVoiceView.setVisibility(View.VISIBLE);
			purchase_playVoiceView.showDeleButton();
			break;

		case R.id.add_view_text:
			setAddMinOrderView();
			break;
		// When row three is visible, its values move into row two and row three is cleared, so the
		// visible rows stay contiguous: tiers 100/200/500 with row two deleted become 100/500.
		// With only two rows, row two is hidden and cleared.
		case R.id.order_two_del:
				//将两个改回一个
			if(min_order_three.getVisibility()==View.VISIBLE){
				min_order_two_edit.setText(min_order_three_edit.getText().toString());
				min_order_two_price.setText(min_order_three_price.getText().toString());
				min_order_three.setVisibility(View.GONE);
				min_order_three_edit.setText("");
				min_order_three_price.setText("");
				// With at most two rows left, the add button is shown again.
				add_view_text.setVisibility(View.VISIBLE);
			}else{
				min_order_two.setVisibility(View.GONE);
				min_order_two_edit.setText("");
				min_order_two_price.setText("");
			}
			break;
		// Removing the last row frees a slot, so the add button returns.
		case R.id.order_three_del:
			min_order_three.setVisibility(View.GONE);
			add_view_text.setVisibility(View.VISIBLE);
			min_order_three_edit.setText("");
			min_order_three_price.setText("");

			break;
		default:
			break;
		}

	}

	/**
	 * Flips the checked state of the given text view; null is ignored.
	 */
	private void myTextViewSwitch(MyTextView textView) {
		if (textView != null) {
			if (textView.isChecked()) {
				textView.setChecked(false);
			} else {
				textView.setChecked(true);
			}
		}
	}

	/** 换货和定制切换界面 **/
	private boolean is_sale_price = false;
	private LinearLayout sale_price_edit_layout;
	/**
	 * true shows the spot-goods sections, or reapplies the fixed-price layout if that was chosen
	 * earlier; false hides every spot-goods section, shows the customization section, and sets
	 * goodsStatus to "2".
	 */
	private void setswitchView(boolean tag) {
		if (tag) {
			if (is_sale_price) {
				sale_price_layout.setVisibility(View.VISIBLE);
				setSwitchSalePriceView(is_sale_price);
				
			}else {
				customization_correlationview_layout.setVisibility(View.GONE);
				sale_price_layout.setVisibility(View.VISIBLE);

				need_layout.setVisibility(View.VISIBLE);
				min_order_layout.setVisibility(View.VISIBLE);// 批发起订量
			}
			
			goodsStatus = "1";
		} else {
			sale_price_layout.setVisibility(View.GONE);
			need_layout.setVisibility(View.GONE);

			min_order_layout.setVisibility(View.GONE);// 批发起订量
			sale_price_edit_layout.setVisibility(View.GONE);
			
			customization_correlationview_layout.setVisibility(View.VISIBLE);
			goodsStatus = "2";
		}
	}

	/** 判断批发价是否为一口价，显示不同布局 变量：是否一口价 **/
	private void setSwitchSalePriceView(boolean tag) {
		if (tag) {
			customization_correlationview_layout.setVisibility(View.GONE);
			min_order_layout.setVisibility(View.GONE);// 批发起订量
			sale_price_edit_layout.setVisibility(View.VISIBLE);

			is_sale_price = true;
			bargain="1";
			
		}else {
			customization_correlationview_layout.setVisibility(View.GONE);
			sale_price_edit_layout.setVisibility(View.GONE);
			
			sale_price_layout.setVisibility(View.VISIBLE);
			min_order_layout.setVisibility(View.VISIBLE);// 批发起订量
			
			is_sale_price = false;
			bargain="";
		}
	}
	
	/** 添加大货view **/
	private void setAddMinOrderView() {
		if(!min_order_two.isShown()){
			if (min_order_one_edit.getText().toString().equals("")) {
				showToast("请输入大货起订数量");
			}else if(min_order_one_price.getText().toString().equals("")){
				showToast("请输入大货价格");
			}else {
				min_order_two.setVisibility(View.VISIBLE);
				// The delete button is only wired when its row is revealed.
				order_two_del.setOnClickListener(this);
			}
		}else if (min_order_two.isShown() && !min_order_three.isShown()) {
			if (min_order_two_edit.getText().toString().equals("")) {
				showToast("请输入大货2起订数量");
			}else if(min_order_two_price.getText().toString().equals("")){
				showToast("请输入大货2价格");
			}else {
				min_order_three.setVisibility(View.VISIBLE);
				order_three_del.setOnClickListener(this);
				add_view_text.setVisibility(View.GONE);
			}

		}

	}

	/** 选择图片 **/
	public void showSelectPhonePopuoWindow(View view) {
		// The picker limit is 10 minus the list size, and the list may include the "add"
		// placeholder: [a, b, c, add] has size 4, so 6 more can be picked, for 9 images in all.
		PublishSelectPictureAcivity.currentCunt = 10 - li_imageUrl.size();// 当前选中后需要处理的数量
		showChoiceDialog(CropType.need_corp_use_cropimage_other_album, true);

	}

	// 给九宫图的加号设置的
	OnItemClickListener gridImageItemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The plus tile opens the picker; any other tile opens the viewer at that position
			// with deletion enabled.
			if (li_imageUrl.get(position).equals("add")) {
				showSelectPhonePopuoWindow(view);
			} else {
				Intent intent = new Intent(SellerNewQuotedPriceActivity.this,
						ShowImageActivity.class);
				// The placeholder is removed from the shared list before it goes to the viewer;
				// the delete branch of onActivityResult adds it back.
				for (int i = 0; i < li_imageUrl.size(); i++) {
					if (li_imageUrl.get(i).equals("add")) {
						li_imageUrl.remove(i);
					}
				}
				intent.putStringArrayListExtra("images", li_imageUrl);
				intent.putExtra("index", position);

				intent.putExtra("hasDel", true);
				startActivityForResult(intent, CHECK_OR_DELETE_IMAGE);
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Image picks arrive with RESULT_OK and requestCode SELECTIMAGE; the viewer and product
		// picker results are told apart by resultCode instead.
		if (resultCode == RESULT_OK) {

			if (requestCode == SELECTIMAGE) {

				List<String> li_myImageUrl = data
						.getStringArrayListExtra("fileUrls");// 获取用户选择中图片的url
				if (li_myImageUrl != null && li_myImageUrl.size() > 0) {

					urls = new ArrayList<String>();
					/** 压缩路径 命名 **/
					for (int i = 0; i < li_myImageUrl.size(); i++) {// 循环压缩图片 并将压缩后的路径存入imageMap
						// imageMap is only ever added to, so this cap counts every image picked so
						// far on this screen, not just the current batch.
						if (imageMap.size() >= 10) {
							showToast("最多选择9张图片");
							break;
						}
						urls.add(li_myImageUrl.get(i));
						// Each source path is mapped to a target in the zoom folder named with a
						// timestamp plus the loop index, so images in the same batch that share a
						// timestamp still get distinct names.
						imageMap.put(
								li_myImageUrl.get(i),
								XBconfig.FILEPATH_ZOOM_IMAGE
										+ "/"
										+ StringUtils
												.getDate("yyyyMMddHHmmssss")
										+ i + ".png");
					}
					if (!urls.isEmpty() && urls.size() != 0) {
						// The progress dialog shown here is dismissed by handler once compression
						// reports back.
						Tools.zoomImage(urls, imageMap, handler,
								SELECT_IMGAGE_FINISH); // 多图片处理
						mProgressDialog = ProgressDialog.show(this, null,
								"请稍后...");// 进行等待处理.
					}
					return;
				}
			}
		} else {
			if (resultCode == CHECK_OR_DELETE_IMAGE) {

				// Each index in "afterDel" is removed from the list, then the placeholder is added
				// back because it was taken out before the viewer opened.
				ArrayList<Integer> delList = data
						.getIntegerArrayListExtra("afterDel");

				for (int i = 0; i < delList.size(); i++) {
					int index = delList.get(i);
					li_imageUrl.remove(index);
				}

				li_imageUrl.add("add");

				if (moreImageAdapter != null) {
					moreImageAdapter.setListDate(li_imageUrl);
					moreImageAdapter.notifyDataSetChanged();
				}

			} else if (resultCode == SELECT_PRODUCT) {
				if (data != null) {
					GoodData = (SellerProductDetailBean) data
							.getSerializableExtra("GoodData"); // 接收选中商品Id及图片
					product_layouts.setVisibility(View.VISIBLE);
					line_image.setVisibility(View.GONE);
					initProductView(GoodData);

					// goodsId, which is sent with the quote, is set from the chosen product.
					goodsId = GoodData.getGoods_id();

					List<Photos> photos = GoodData.getPhotos();

					li_zoomImage.clear();

					// Each photo id is placed in front of the earlier ones, so ids 5, 6, 7 give
					// "7,6,5," and then "7,6,5" once the trailing comma is cut.
					if (photos != null && photos.size() > 0) {
						goodsImages = "";
						for (int i = 0; i < photos.size(); i++) {
							goodsImages = photos.get(i).getId() + ","
									+ goodsImages;
						}

						if (goodsImages.endsWith(",")) {
							goodsImages = goodsImages.substring(0,
									goodsImages.length() - 1);
						}

						goodsImages.toString().trim();
					}
				}

			}

		}
	}

	/**
	 * Copies the chosen product into the form: preview image, name, price, meters per kilogram,
	 * then the spot-goods or customization values, the tax flag and the same style/model/color
	 * options.
	 */
	private void initProductView(SellerProductDetailBean GoodData) {
		product_result_photo = (ImageView) findViewById(R.id.product_result_photo);

		if (GoodData.getPhotos() != null		
				&& !GoodData.getPhotos().isEmpty()
				&& GoodData.getPhotos().get(0).getLitpic() != null) {
			ImageLoaderInitial(GoodData.getPhotos().get(0).getLitpic(),
					product_result_photo);
		}
		if (GoodData.getGoods_name() != null) {
			s_commit_pro_name.setText(GoodData.getGoods_name()+"");
		}
		if(StringUtils.isNoEmpty(""+GoodData.getPrice())){
			old_price=""+GoodData.getPrice();
		}
		
		if(StringUtils.isNoEmpty(GoodData.getMetersLong())){
			kilogrammeter.setText(GoodData.getMetersLong());
		}

		/** 初始化信息 **/
		if (GoodData.getGoodstatus() != null && !GoodData.getGoodstatus().equals("")) {//是否为供货
			if (GoodData.getGoodstatus().equals("1")) {//是否为现货
				//一口价信息
				if(GoodData.getBargain().equals("1")){
					sale_price_switbt.setLeftButtonCheck();
					setSwitchSalePriceView(true);
					sale_price_number.setText(GoodData.getOrder_quantity1_low());
					original_price.setText(""+GoodData.getPrice());
					fixed_price.setText(GoodData.getPrice_big());
					
					bargain = "1";
					if(StringUtils.isNoEmpty(GoodData.getUnits())){
						sale_price_spinner.setContent(GoodData.getUnits());
					}
				
				}else{
					bargain="";
					setswitchView(true);
					if (GoodData.getOrder_quantity1_low() != null && GoodData.getOrder_quantity1_price() != null) {
						// 一档
						min_order_one_edit.setText(GoodData.getOrder_quantity1_low());
						min_order_one_price.setText(GoodData.getOrder_quantity1_price());
						dahuo_spinner.setContent(GoodData.getUnits_big());
						
					}
					// The bulk unit becomes the default quote unit even when no tier one values
					// are present.
					units=GoodData.getUnits_big();//赋值默认为大货单位
					// 二档
					if (GoodData.getOrder_quantity2_low() != null && !GoodData.getOrder_quantity2_low().equals("") && Double.parseDouble(GoodData.getOrder_quantity2_price())>0) {
						min_order_two.setVisibility(View.VISIBLE);
						min_order_two_edit.setText(GoodData.getOrder_quantity2_low());
						min_order_two_price.setText(GoodData.getOrder_quantity2_price());
						min_order_two_units.setContent(GoodData.getUnits_big());
						order_two_del.setOnClickListener(this);
					}
					// 三档
					if (GoodData.getOrder_quantity3_low() != null && !GoodData.getOrder_quantity3_low().equals("") && Double.parseDouble(GoodData.getOrder_quantity3_price())>0) {
						min_order_three.setVisibility(View.VISIBLE);
						min_order_three_edit.setText(GoodData.getOrder_quantity3_low());
						min_order_three_price.setText(GoodData.getOrder_quantity3_price());
						min_order_three_units.setContent(GoodData.getUnits_big());
						order_three_del.setOnClickListener(this);
						//若有第三档去掉添加按钮
						add_view_text.setVisibility(View.GONE);
					}
				}
				
				goodsStatus = "1";

			} else {// 为定制
				// A product that is not spot goods fills the customization quantity, reference
				// price, sample price and unit.
				good_status_switbt.setRigthButtonCheck();
				setswitchView(false);

				customization_number.setText(GoodData.getMin_order_quantity());
				referencevalue.setText(GoodData.getReference_price());
				open_price.setText(GoodData.getSample_price());
				goodsStatus = "2";
				// 定制的单位名称(米,公斤等)
				if (StringUtils.isNoEmpty(GoodData.getUnits())) {
					customization_spinner.setContent(GoodData.getUnits());
				}

			}

		}

		// 含税与否
		if (StringUtils.isNoEmpty(GoodData.getTaxRate())) {
			// Only "1" counts as taxed; any other value, or an empty one, sets the switch to
			// untaxed with taxRate "0".
			if (GoodData.getTaxRate().equals("1")) {// 含税
				is_tax_amount.setLeftButtonCheck();
				taxRate = "1";
			} else {
				is_tax_amount.setRigthButtonCheck();
				taxRate = "0";
			}
		} else {
			is_tax_amount.setRigthButtonCheck();
			taxRate = "0";
		}

		// 接口特需字段(同款 同型号 同颜色)
		if (GoodData.getNeed() != null && !GoodData.getNeed().equals("")) {

			// A single code such as "2" checks only that option and unchecks the others. A list
			// such as "1,3" checks style and color, while options not in the list keep their
			// earlier state.
			if (!GoodData.getNeed().contains(",")) {
				// 在该条件下，单个类型选的时候，不会有逗号出现
				if (GoodData.getNeed().equals("1")) {
					style = "1,";
					provide_style.setChecked(true);
				} else {
					style = "";
					provide_style.setChecked(false);
				}
				if (GoodData.getNeed().equals("2")) {
					drop = "2,";
					provide_drop.setChecked(true);
				} else {
					drop = "";
					provide_drop.setChecked(false);
				}
				if (GoodData.getNeed().equals("3")) {
					color = "3";
					provide_color.setChecked(true);
				} else {
					color = "";
					provide_color.setChecked(false);
				}
			}

			else {

				// 当有逗号出现时执行
				String[] split = GoodData.getNeed().split(",");
				if (split != null && split.length > 0) {
					for (int i = 0; i < split.length; i++) {
						if (split[i].equals("1")) {
							style = "1,";
							provide_style.setChecked(true);
						} else if (split[i].equals("2")) {
							drop = "2,";
							provide_drop.setChecked(true);
						} else if (split[i].equals("3")) {
							color = "3";
							provide_color.setChecked(true);
						}
					}
				}

			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Deletes the compressed image files when the screen is destroyed.
		Tools.delAllFile(XBconfig.FILEPATH_ZOOM_IMAGE);
	}

	@Override
	public void OnCropSuccess(String photo_path) {
		for (int i = 0; i < li_imageUrl.size(); i++) {
			if (li_imageUrl.get(i).equals("add")) {
				li_imageUrl.remove(i);
			}
		}
		li_imageUrl.add(photo_path);
		li_imageUrl.add("add");
		if (moreImageAdapter != null) {
			moreImageAdapter.updateData(li_imageUrl);
		}
	}

	@Override
	public void OnCropFail(String error_tx) {

	}

	@Override
	protected void onStop() {
		// Stops any recording or playback in progress when the screen leaves the foreground.
		super.onStop();
		if (quotedpriduct_recordview != null) {
			quotedpriduct_recordview.onStop();
		}
		if (purchase_playVoiceView != null) {
			purchase_playVoiceView.playStop();
		}

	}
	
	private LinearLayout scattered_price_layout;
	/**
	 * 提交报价
	 */
	private void commitData() {
		getData();
	}

	/**
	 * Collects the form into request fields for the mode chosen by goodsStatus and bargain, checks
	 * the wholesale tiers, and posts the quote. A failed check shows a toast and returns before
	 * any request is made.
	 */
	private void getData() {
		
		message = quotedprice_leaveword.getText().toString().trim();

		// 同款 同型号 同颜色传入接口
		need = style + drop + color;
		if (!need.equals("")) {

			// Cuts a trailing comma left when color is not chosen: "1,2," becomes "1,2".
			if (need.endsWith(",")) {
				need = need.substring(0, need.length() - 1);
			}
			need.toString().trim();
		}
		if (goodsStatus.equals("1")) {// 判断是否定制.
			
			// In fixed-price mode, only the quantity, original price, fixed price and the
			// fixed-price unit are sent; every tier and customization field is blanked.
			if(bargain.equals("1")){
				order_quantity1_low=sale_price_number.getText().toString();
				price=original_price.getText().toString();
				priceBig=fixed_price.getText().toString();
				
				
				order_quantity1_price="";//原批发价
				order_quantity2_low="";
				order_quantity2_price="";
				order_quantity3_low="";
				order_quantity3_price="";
				min_order_quantity="";
				reference_price="";
				sample_price="";
				units=sale_price_spinner.getContent();
			}else{
				order_quantity1_low = min_order_one_edit.getText().toString();
				order_quantity1_price = min_order_one_price.getText().toString();
				order_quantity2_low = min_order_two_edit.getText().toString();
				order_quantity2_price = min_order_two_price.getText().toString();
				order_quantity3_low = min_order_three_edit.getText().toString();
				order_quantity3_price = min_order_three_price.getText().toString();
				
				
				/** 批发数量档次设置不能低的小于高的 **/
				if (order_quantity1_low.equals("")&& !order_quantity1_price.equals("")) {
					showToast("请输入大货起订数量");
					return;
				} else if (!order_quantity1_low.equals("")&& order_quantity1_price.equals("")) {
					showToast("请输入大货起价格");
					return;
				} else if (order_quantity2_low.equals("")&& !order_quantity2_price.equals("")) {
					showToast("请输入大货2起订数量");
					return;
				} else if (!order_quantity2_low.equals("")&& order_quantity2_price.equals("")) {
					showToast("请输入大货2价格");
					return;
				} else if (order_quantity3_low.equals("")&& !order_quantity3_price.equals("")) {
					showToast("请输入大货3起订数量");
					return;
				} else if (!order_quantity3_low.equals("")&& order_quantity3_price.equals("")) {
					showToast("请输入大货3价格");
					return;
				} else if (StringUtils.isNoEmpty(order_quantity3_low)) {
					// Quantities are compared as integers, and equal values pass: tiers 100 then
					// 50 are rejected with the tier two message, while 100 then 100 are accepted.
					if (StringUtils.isNoEmpty(order_quantity2_low)&&Integer.parseInt(order_quantity3_low)<Integer.parseInt(order_quantity2_low)) {
						showToast("大货3起订量不能小于大货2起订量");
						return;
					}else if (StringUtils.isNoEmpty(order_quantity1_low)&&Integer.parseInt(order_quantity3_low)<Integer.parseInt(order_quantity1_low)) {
						showToast("大货3起订量不能小于大货1起订量");
						return;
					}
				}
				if (StringUtils.isNoEmpty(order_quantity2_low)&&StringUtils.isNoEmpty(order_quantity1_low)&&Integer.parseInt(order_quantity2_low)<Integer.parseInt(order_quantity1_low)) {
					showToast("大货2起订量不能小于大货1起订量");
					return;
				}
				// In tier mode the unit comes from the tier one wheel, and the fixed-price and
				// customization fields are blanked.
				units=dahuo_spinner.getContent();
				
				min_order_quantity="";//定制数量
				reference_price="";//定制参考价
				sample_price="";//定制打样价
				price="";
				priceBig="";
				
			}
			
			
		} else {// 为定制
			// In customization mode, only the quantity, reference price, sample price and
			// customization unit are sent.
			bargain="";
			min_order_quantity = customization_number.getText().toString();
			reference_price = referencevalue.getText().toString();
			sample_price = open_price.getText().toString();

			price = "";
			priceBig = "";

			order_quantity1_price = "";
			order_quantity1_low = "";
			order_quantity2_low = "";
			order_quantity2_price = "";
			order_quantity3_low = "";
			order_quantity3_price = "";
			units = customization_spinner.getContent();

		}
		
		// Drops the plus-tile entry from a copy of the list so that it is not sent as an image
		// and the grid keeps it. remove(Object) takes out only the first "add".
		ArrayList<String> uploadImages = new ArrayList<String>(li_imageUrl);
		if(uploadImages.contains("add")){
			uploadImages.remove("add");
		}

		// The callback shows and hides the progress dialog and closes the screen when the server
		// accepts the quote.
		ReqFeekBackApi.sellOrders(new CommitDateCallBack(),
				user.getMid(), price, goodsStatus, message, uploadImages,reqId,
				buyerId, descSound, goodsId, goodsImages, priceBig, need,
				order_quantity1_low, order_quantity1_price,
				order_quantity2_low, order_quantity2_price,
				order_quantity3_low, order_quantity3_price, min_order_quantity,
				reference_price, sample_price, taxRate, units,s_commit_pro_name.getText().toString(),
				old_price,bargain,kilogrammeter.getText().toString().trim());

	}

	/**
	 * Handles the quote response. The progress dialog opens on start and is removed on both
	 * failure and finish.
	 */
	class CommitDateCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			removeProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// When the response does not parse into a bean, nothing is shown and the screen stays
			// open.
			SellerProductDetailBean data = JsonUtils.getData(content,
					SellerProductDetailBean.class);
			LogUtil.debugD("报价>>>", content);
			if (data != null) {
				LogUtil.debugD("报价>>>", data.getMessage());
				if (data.getRetCode() == 0) {
					// retCode 0 means success: the result code is returned, the screen finishes,
					// and compressed files are deleted if any images were listed.
					setResult(SELLER_QUOTED_SUCCESS);
					finish();

					// 删除压缩后的图片
					if (SellerNewQuotedPriceActivity.this.li_imageUrl != null
							&& SellerNewQuotedPriceActivity.this.li_imageUrl
									.size() > 0) {
						Tools.delAllFile(XBconfig.FILEPATH_ZOOM_IMAGE);
					}

				} else {
					// Any other retCode shows the server's message and keeps the form for another
					// try.
					showToast(data.getMessage());
				}
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}
	}

}
