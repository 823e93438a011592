/*
 * Runs a buyer's screen for asking a refund of money or a return of goods for one order item, then
 * sends the request to the server. The order and item come in the launching Intent, and from them
 * the screen derives a refund cap and a per-unit money share. Picking the "refund" or "return" row
 * sets FLAG, which decides the hint, the reason list offered in a bottom wheel dialog, and the
 * checks run on submit. Up to three cropped proof photos are kept as file paths in applypic, and
 * the three photo slots are redrawn from that list. RegUserApi.applyRefund sends the form, and
 * ApplyRefundcallback closes the screen with a result code once the server answers.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.config.XBconfig;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Tools;
import cn.cyvalor.jianye.lib.view.wheel.OnWheelChangedListener;
import cn.cyvalor.jianye.lib.view.wheel.WheelView;
import cn.cyvalor.jianye.lib.view.wheel.adapters.ArrayWheelAdapter;
import cn.cyvalor.jianye.model.OrderLIstModel;
import cn.cyvalor.jianye.model.ShopCartInfo;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.Header;

public class BuyerApplyRefund extends BaseForCropActivity implements
		OnWheelChangedListener {
	/**
	 * Request type chosen by the user: 0 until a row is tapped, 4 after "refund", 1 after
	 * "return"; it is also sent to the server as the type string.
	 */
	private int FLAG = 0;
	private LinearLayout buyer_apply_refund_ll, buyer_apply_return_ll,
			buyer_refund_reason, buyer_add_view_ll,buyer_apply_detail_ll;
	private TextView buyer_apply_refund, buyer_apply_return_goods,
			buyer_refund_reason_tv, buyer_apply_how_tv,
			buyer_explain_shownumber, buyer_refund_cancle_tv, buyer_refund_ok,tv_buyer_apply_showmoney;
	private LinearLayout  rl_add_money_number;
	private TextView goods_number,return_money_or_number;
	private ImageView buyer_refund_choice, buyer_goods_choice,
			img_buyer_apply_voucher1, img_buyer_apply_dele1,
			img_buyer_apply_voucher2, img_buyer_apply_dele2,
			img_buyer_apply_voucher3, img_buyer_apply_dele3;
	private RelativeLayout rl_buyer_apply_show1, rl_buyer_apply_show2,
			rl_buyer_apply_show3;
	private EditText buyer_apply_number_et, buyer_apply_explain;
	private Button buyer_apply_up;
	/**
	 * Local file paths of the cropped proof photos, in slot order; showapplypic reads at most
	 * three of them.
	 */
	private ArrayList<String> applypic;
	private View mmview;
	private WheelView reasonwheel;
	/**
	 * Quantity or amount last parsed from buyer_apply_number_et; it stays null until the field
	 * first holds text, which the return check on submit relies on.
	 */
	private Double how;
	private OrderLIstModel orderlistmodel;
	private ShopCartInfo goods;
	/**
	 * goods_price is overwritten in initview with maxBonus divided by Goods, the item count, so it
	 * becomes the refundable share per unit rather than the list price.
	 */
	private double goods_price,Goods,maxBonus;
	/**
	 * Unit label shown after the item count; initview replaces it with the item's own units.
	 */
	private String units="米";
	/**
	 * 申请退款成功
	 */
	private static final int ReimburseCode = 6670;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_buyer_apply_refund_head);
		setTopTiltle("申请退款");
		initview();
	}

	public void initview() {
		applypic = new ArrayList<String>();
		buyer_apply_refund = (TextView) findViewById(R.id.buyer_apply_refund);
		buyer_apply_refund_ll = (LinearLayout) findViewById(R.id.buyer_apply_refund_ll);
		buyer_refund_choice = (ImageView) findViewById(R.id.buyer_refund_choice);
		buyer_apply_return_goods = (TextView) findViewById(R.id.buyer_apply_return_goods);
		buyer_apply_return_ll = (LinearLayout) findViewById(R.id.buyer_apply_return_ll);
		buyer_goods_choice = (ImageView) findViewById(R.id.buyer_goods_choice);
		buyer_refund_reason = (LinearLayout) findViewById(R.id.buyer_refund_reason);
		buyer_refund_reason_tv = (TextView) findViewById(R.id.buyer_refund_reason_tv);
		buyer_apply_how_tv = (TextView) findViewById(R.id.buyer_apply_how_tv);
		buyer_apply_number_et = (EditText) findViewById(R.id.buyer_apply_number_et);
		buyer_apply_explain = (EditText) findViewById(R.id.buyer_apply_explain);
		buyer_explain_shownumber = (TextView) findViewById(R.id.buyer_explain_shownumber);
		tv_buyer_apply_showmoney = (TextView) findViewById(R.id.tv_buyer_apply_showmoney);

		rl_add_money_number=(LinearLayout) findViewById(R.id.rl_add_money_number);
		goods_number=(TextView) findViewById(R.id.goods_number);
		return_money_or_number=(TextView) findViewById(R.id.return_money_or_number);


		rl_buyer_apply_show1 = (RelativeLayout) findViewById(R.id.rl_buyer_apply_show1);
		img_buyer_apply_voucher1 = (ImageView) findViewById(R.id.img_buyer_apply_voucher1);
		img_buyer_apply_dele1 = (ImageView) findViewById(R.id.img_buyer_apply_dele1);
		rl_buyer_apply_show2 = (RelativeLayout) findViewById(R.id.rl_buyer_apply_show2);
		img_buyer_apply_voucher2 = (ImageView) findViewById(R.id.img_buyer_apply_voucher2);
		img_buyer_apply_dele2 = (ImageView) findViewById(R.id.img_buyer_apply_dele2);
		rl_buyer_apply_show3 = (RelativeLayout) findViewById(R.id.rl_buyer_apply_show3);
		img_buyer_apply_voucher3 = (ImageView) findViewById(R.id.img_buyer_apply_voucher3);
		img_buyer_apply_dele3 = (ImageView) findViewById(R.id.img_buyer_apply_dele3);
		buyer_apply_up = (Button) findViewById(R.id.buyer_apply_up);

		buyer_add_view_ll = (LinearLayout) findViewById(R.id.buyer_add_view_ll);
		buyer_apply_detail_ll=(LinearLayout) findViewById(R.id.buyer_apply_detail_ll);

		showtv();
		/** 申请退款 */
		buyer_apply_up.setOnClickListener(this);
		/** 选择退款方式 */
		buyer_apply_refund_ll.setOnClickListener(this);
		buyer_apply_return_ll.setOnClickListener(this);
		buyer_refund_reason.setOnClickListener(this);
		/** 添加、查看、删除图片 */
		rl_buyer_apply_show1.setOnClickListener(this);
		img_buyer_apply_dele1.setOnClickListener(this);
		rl_buyer_apply_show2.setOnClickListener(this);
		img_buyer_apply_dele2.setOnClickListener(this);
		rl_buyer_apply_show3.setOnClickListener(this);
		img_buyer_apply_dele3.setOnClickListener(this);

		// Both extras must be present: the "goods" item is read at once, and parsing its price,
		// count and refund fields assumes they hold numeric text.
		orderlistmodel=(OrderLIstModel) getIntent().getSerializableExtra("bonus");
		goods=(ShopCartInfo) getIntent().getSerializableExtra("goods");
		goods_price=Double.parseDouble(goods.getGoods_price());
		Goods=Double.parseDouble(goods.getGoods_number());
		units=goods.getUnits();
		// The cap is the item's maximum refund plus its refund shipping fee when one is given; for
		// example, 90 plus 10 gives a maxBonus of 100.
		if(StringUtils.isNoEmpty(goods.getRefund_shipping_fee())){
			maxBonus=Double.parseDouble(goods.getMaxRefundMoney())+Double.parseDouble(goods.getRefund_shipping_fee());
		}else{
			maxBonus=Double.parseDouble(goods.getMaxRefundMoney());
		}
		// Splits the cap evenly over the items; a cap of 100 over 4 items gives 25 per item.
		goods_price=maxBonus/Goods;
		DecimalFormat df = new DecimalFormat("0.00");
		buyer_apply_how_tv.setText("￥"+df.format(maxBonus));
		// Recomputes the money shown for the entered number on each edit, so goods_number always
		// matches the field.
		buyer_apply_number_et.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (StringUtils.isEmpty(buyer_apply_number_et
						.getText().toString()) == false) {
					how = Double.parseDouble(buyer_apply_number_et
							.getText().toString());
					DecimalFormat dff = new DecimalFormat("0.00");
					// Caps the result at maxBonus: with 25 per item, entering 3 shows 75.00, while
					// entering 5 gives 125, which is over 100, so "100.0" is shown unformatted.
					if(how*goods_price>=maxBonus){
						goods_number.setText(""+maxBonus);
					}else{
						goods_number.setText(""+ dff.format(how*goods_price));
					}

				}else{
					goods_number.setText("0.00");
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 退款/退货原因
		case R.id.buyer_refund_reason: {
			// The reason wheel opens only once a type is chosen (FLAG 1 or 4); with FLAG 0 a toast
			// asks for the type instead.
			if (FLAG != 1)
			{
				if(FLAG !=4)
				showToast("请选择退款类型");
				else
				RefundWheel();
			}
			else
				RefundWheel();
			break;

		}
		// 退款
		case R.id.buyer_apply_refund_ll: {
			// Resetting the reason to its placeholder forces a fresh choice, since refund and
			// return use different reason lists.
			buyer_refund_reason_tv.setTextColor(Color.parseColor("#d1d1d0"));
			buyer_refund_reason_tv.setText("请选择退款原因");
			FLAG = 4;
			buyer_apply_number_et.setHint("请输入退款金额");
			DecimalFormat df = new DecimalFormat("0.00");
			buyer_apply_how_tv.setText("￥" + df.format(maxBonus));
			buyer_apply_refund.setTextColor(Color.parseColor("#99CC33"));
			buyer_apply_return_goods.setTextColor(Color.parseColor("#000000"));
			buyer_refund_choice.setVisibility(View.VISIBLE);
			buyer_goods_choice.setVisibility(View.GONE);
			// Refund mode hides the computed-money row because the number field holds the amount
			// itself.
			rl_add_money_number.setVisibility(View.GONE);
			break;
		}
		// 退货
		case R.id.buyer_apply_return_ll: {
			buyer_refund_reason_tv.setTextColor(Color.parseColor("#d1d1d0"));
			buyer_refund_reason_tv.setText("请选择退货原因");
			FLAG = 1;
      // Return mode shows the quantity next to its computed money and shows the full item count
      // with units as the upper bound.
      buyer_apply_number_et.setEnabled(true);
			buyer_apply_number_et.setHint("请输入退货数量");
			return_money_or_number.setText("退货数量*");
			buyer_apply_how_tv.setText(goods.getGoods_number()+units);
			buyer_apply_return_goods.setTextColor(Color.parseColor("#99CC33"));
			buyer_apply_refund.setTextColor(Color.parseColor("#000000"));
			buyer_refund_choice.setVisibility(View.GONE);
			buyer_goods_choice.setVisibility(View.VISIBLE);
			buyer_apply_detail_ll.setVisibility(View.GONE);
			rl_add_money_number.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.rl_buyer_apply_show1: {
			// A slot adds a photo when the list does not yet reach it and otherwise opens the
			// viewer at that index; slot 2 checks size <= 1, slot 3 size <= 2.
			if (applypic.size() <= 0) {
				addpic(img_buyer_apply_voucher1);
			} else {
				showpic(0);
			}
			break;
		}
		case R.id.img_buyer_apply_dele1: {
			// Removing by index shifts later photos down one place, and showapplypic then redraws
			// all slots from the shorter list.
			applypic.remove(0);
			showapplypic();
			break;
		}
		case R.id.rl_buyer_apply_show2: {
			if (applypic.size() <= 1) {
				addpic(img_buyer_apply_voucher2);
			} else {
				showpic(1);
			}
			break;
		}
		case R.id.img_buyer_apply_dele2: {
			applypic.remove(1);
			showapplypic();
			break;
		}
		case R.id.rl_buyer_apply_show3: {
			if (applypic.size() <= 2) {
				addpic(img_buyer_apply_voucher3);
			} else {
				showpic(2);
			}
			break;
		}
		case R.id.img_buyer_apply_dele3: {
			applypic.remove(2);
			showapplypic();
			break;
		}
		case R.id.buyer_apply_up: {

			String reason = buyer_refund_reason_tv.getText().toString();
			String money_number = buyer_apply_number_et.getText().toString();
			String remark = buyer_apply_explain.getText().toString();
			String order_id = goods.getOrder_id();
			String goods_id = goods.getGoodsId();
			String picid=goods.getPicId();
			// number holds the cap minus the entered amount, so a negative value means the amount
			// is over maxBonus; it stays 0 when the field is empty.
			double number=0;
			if(StringUtils.isEmpty(buyer_apply_number_et
					.getText().toString())){

			}else{
				number=maxBonus-Double.parseDouble(buyer_apply_number_et
						.getText().toString());
			}
			if(FLAG==4){
				// A refund amount must be present, non-zero and no more than maxBonus; with a cap
				// of 100, entering 120 gives number -20 and is rejected.
				if (number<0 ||StringUtils.isEmpty(buyer_apply_number_et
						.getText().toString())==true || Double.parseDouble(buyer_apply_number_et
						.getText().toString())==0) {
					showToast("请填写正确退款金额");
				}else{
					if (reason.equals("请选择退款原因")) {
						showToast("请填写退款原因");
					} else if (FLAG == 0) {
						showToast("请填写退款类型");
					} else {
						// For a refund, the entered amount goes in the money argument and the
						// quantity argument is left empty.
						RegUserApi.applyRefund(user.getMid(), order_id,
								goods_id, "" + FLAG, picid, reason, "", money_number,
								remark,goods.getOrder_goods_id(), applypic, new ApplyRefundcallback());
					}
				}
			}else{
				// The return check applies whenever FLAG is not 4, including 0; the quantity must
				// be non-zero and not above the item count, and how must have been set by the
				// watcher.
				if (how == null || StringUtils.isEmpty(buyer_apply_number_et
						.getText().toString()) || how > Goods || Double.parseDouble(buyer_apply_number_et
						.getText().toString())==0) {
					showToast("请填写正确的退货数量");
				} else {
					// Both placeholders are checked because the label text is the only record of
					// whether a reason was picked.
					if (reason.equals("请选择退货原因") || reason.equals("请选择退款原因")) {
						showToast("请填写退款原因");
					} else if (FLAG == 0) {
						showToast("请填写退款类型");
					} else {
						// The money sent for a return is read back from the text the watcher
						// wrote, so it carries the same cap; the quantity goes in the argument
						// before it.
						double goods_money=Double.parseDouble(goods_number.getText().toString());
						RegUserApi.applyRefund(user.getMid(), order_id,
								goods_id, "" + FLAG, picid, reason, money_number, "" + goods_money,
								remark,goods.getOrder_goods_id(), applypic, new ApplyRefundcallback());
					}

				}
			}
			break;
		}
		case R.id.buyer_refund_cancle_tv: {
			AbDialogUtil.removeDialog(this);
			break;
		}
		case R.id.buyer_refund_ok: {
			// show_reason is the entry onChanged last recorded from the wheel; black text marks
			// that a real reason replaced the placeholder.
			buyer_refund_reason_tv.setText(show_reason);
			buyer_refund_reason_tv.setTextColor(Color.BLACK);
			AbDialogUtil.removeDialog(this);
			break;
		}
		}
	}

	public void addpic(ImageView view) {
		// The chosen picture comes back through OnCropSuccess, which appends its path; the view
		// argument passes the slot's ImageView to the dialog.
		this.showChoiceDialog(CropType.need_crop_use_cropimage, view);
	}

	public void showpic(int index) {
		Intent intent = new Intent(this, ShowImageActivity.class);
		// The viewer gets the whole path list plus a start index, so it can page through every
		// attached photo.
		intent.putStringArrayListExtra("images", applypic);
		intent.putExtra("index", index);
		startActivity(intent);
	}

	/** 
	 * 显示申请退款图片
	 * */
	public void showapplypic() {
		// Exactly one slot beyond the filled ones is shown with the add icon, up to three slots;
		// with three photos all slots show images and delete buttons.
		int count = applypic.size();
		switch (count) {
		case 0: {
			rl_buyer_apply_show1.setVisibility(View.VISIBLE);
			rl_buyer_apply_show2.setVisibility(View.GONE);
			rl_buyer_apply_show3.setVisibility(View.GONE);
			img_buyer_apply_dele1.setVisibility(View.GONE);
			img_buyer_apply_dele2.setVisibility(View.GONE);
			img_buyer_apply_dele3.setVisibility(View.GONE);
			img_buyer_apply_voucher1.setImageResource(R.drawable.jia_icon);
			break;
		}
		case 1: {
			rl_buyer_apply_show1.setVisibility(View.VISIBLE);
			rl_buyer_apply_show2.setVisibility(View.VISIBLE);
			rl_buyer_apply_show3.setVisibility(View.GONE);
			img_buyer_apply_dele1.setVisibility(View.VISIBLE);
			img_buyer_apply_dele2.setVisibility(View.GONE);
			img_buyer_apply_dele3.setVisibility(View.GONE);
			// Paths are plain file paths, so a file URI prefix is added before loading them into
			// the slot.
			ImageLoaderInitial("file:///" + applypic.get(0),
					img_buyer_apply_voucher1);
			img_buyer_apply_voucher2.setImageResource(R.drawable.jia_icon);
			break;
		}
		case 2: {
			rl_buyer_apply_show1.setVisibility(View.VISIBLE);
			rl_buyer_apply_show2.setVisibility(View.VISIBLE);
			rl_buyer_apply_show3.setVisibility(View.VISIBLE);
			img_buyer_apply_dele1.setVisibility(View.VISIBLE);
			img_buyer_apply_dele2.setVisibility(View.VISIBLE);
			img_buyer_apply_dele3.setVisibility(View.GONE);
			ImageLoaderInitial("file:///" + applypic.get(0),
					img_buyer_apply_voucher1);
			ImageLoaderInitial("file:///" + applypic.get(1),
					img_buyer_apply_voucher2);
			img_buyer_apply_voucher3.setImageResource(R.drawable.jia_icon);
			break;
		}
		case 3: {
			rl_buyer_apply_show1.setVisibility(View.VISIBLE);
			rl_buyer_apply_show2.setVisibility(View.VISIBLE);
			rl_buyer_apply_show3.setVisibility(View.VISIBLE);
			img_buyer_apply_dele1.setVisibility(View.VISIBLE);
			img_buyer_apply_dele2.setVisibility(View.VISIBLE);
			img_buyer_apply_dele3.setVisibility(View.VISIBLE);
			ImageLoaderInitial("file:///" + applypic.get(0),
					img_buyer_apply_voucher1);
			ImageLoaderInitial("file:///" + applypic.get(1),
					img_buyer_apply_voucher2);
			ImageLoaderInitial("file:///" + applypic.get(2),
					img_buyer_apply_voucher3);
			break;
		}
		}
	}

	/**
	 * 填写说明的字数显示
	 */
	public void showtv() {
		buyer_apply_explain.addTextChangedListener(new TextWatcher() {
			int inlong = 0;

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Shows how many of the 200 allowed characters remain; 150 typed shows 50, and a
				// longer text shows a negative count.
				inlong = 200 - buyer_apply_explain.length();
				buyer_explain_shownumber.setText(inlong + "");
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}


	public void RefundWheel() {
		// A new dialog view is inflated on each opening, so the cancel and ok fields always point
		// at the current dialog's buttons.
		mmview = inflater.inflate(R.layout.buyer_apply_refund_wheel, null);
		reasonwheel = (WheelView) mmview.findViewById(R.id.buyer_apply_wheel);
		buyer_refund_cancle_tv = (TextView) mmview
				.findViewById(R.id.buyer_refund_cancle_tv);
		buyer_refund_cancle_tv.setOnClickListener(this);
		buyer_refund_ok = (TextView) mmview.findViewById(R.id.buyer_refund_ok);
		buyer_refund_ok.setOnClickListener(this);
		reasonwheel.addChangingListener(this);
		// The refund type uses the list from SaveReason and the return type the one from
		// SaveGoods; both fill the reason array the adapter then reads.
		if(FLAG==4){
			SaveReason();
			reasonwheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
					reason));
		}else{
			SaveGoods();
			reasonwheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
					reason));
		}
		reasonwheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
				reason));
		reasonwheel.setVisibleItems(7);
		AbDialogUtil.showDialog(mmview, Gravity.BOTTOM);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The choice is only recorded here; the label changes when the ok button is tapped.
		show_reason = reason[newValue];
	}

	@Override
	public void OnCropSuccess(String photo_path) {
		// An empty path adds nothing, so a cancelled crop leaves the slots unchanged.
		if (StringUtils.isEmpty(photo_path) ==  false) {
			applypic.add(photo_path);
			showapplypic();
		}
	}

	@Override
	public void OnCropFail(String error_tx) {
	}

	private class ApplyRefundcallback extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			// The progress dialog opens in onStart and is removed in onFinish, so it closes after
			// success or failure alike.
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
			showToast("网络数据异常，请检查网络");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String content) {
			super.onSuccess(statusCode, headers, content);
			LogUtil.debugD("退款详情============="+content);
			// Any non-null response body counts as success; its contents are only logged, not
			// checked.
			if (content !=  null) {
				showToast("成功");
				Intent intent=new Intent();
				// The "Indicate" extra and ReimburseCode tell the caller a request was filed.
				intent.putExtra("Indicate",true);
				setResult(ReimburseCode, intent);
				// Once the upload is done, the folder of cropped images is cleared, but only when
				// photos were attached.
				if(applypic.size() !=  0){
					Tools.delAllFile(XBconfig.FILEPATH_ZOOM_IMAGE);
				}
				finish();
			}
		}
	}
}
