/*
 * Shows a print preview of one customer order as a table and sends a print request for it from the
 * header's right-hand action. onCreate reads the order parameters from the launching Intent and
 * loads lookup lists from SharedPreferences, which KehuListActivity writes after a successful
 * customer load. It then resolves the price-type name, fills the header and requests the order
 * rows. PrintPreSeeCallBack turns each returned code entry into a nine-column row, and ringhtClick
 * sends the same parameters to the print endpoint, whose outcome PrintCallBack reports by toast.
 */
package cn.cyvalor.jianye.ui.jiedai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JiedaiKehuApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.PrintPreseeBean;
import cn.cyvalor.jianye.ui.jiedai.model.ID_keyvalue_NAME;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印预览
 */
@SuppressLint("CutPasteId")
public class KeHuGoodsPrintWatchActivity extends BaseActivity {
	/**
	 * These values come straight from the Intent and are forwarded unchanged to both the preview
	 * request and the print request.
	 */
	private String	priceType = "";// 报价方式
	private String	orderId		= "";// 订单号
	private String	price			= "";// 币种
	private String	id				= "";// 客户ID
	private String	print			= "";// 如果要打印英语，该参数值为"en"
	private View		title;															// 中文标题

	private View		titleEn;														// 英文标题
	private LinearLayout	printpresee_ly;									// 表格
	private String				priceName;
	/**
	 * initDefault fills these from cached JSON. Each list stays null when its cache entry is
	 * judged empty.
	 */
	List<ID_keyvalue_NAME>	allExhibition					= null;
	List<ID_keyvalue_NAME>	allPriceType					= null;
	List<ID_keyvalue_NAME>	allPrice							= null;
	List<ID_keyvalue_NAME>	allsampletype					= null;
	List<ID_keyvalue_NAME>	jiyang_fukuan_type		= null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_kehu_goods_print_watch);
		Intent intent = getIntent();
		// getStringExtra returns null for any missing extra, which replaces the empty-string
		// initial values.
		priceType = intent.getStringExtra("priceType");
		orderId = intent.getStringExtra("orderId");
		price = intent.getStringExtra("price");
		id = intent.getStringExtra("id");
		print = intent.getStringExtra("print");

		// This must run before the loop because it fills allPriceType. The loop keeps the last
		// matching name, and priceName stays null when no id matches priceType.
		initDefault();
		if (allPriceType != null) {
			for (int i = 0; i < allPriceType.size(); i++) {
				ID_keyvalue_NAME keyvalue = allPriceType.get(i);
				if (keyvalue.getId().equals(priceType)) {
					priceName = keyvalue.getName();
				}
			}
		}
		// initHeader reads priceName, so it must follow the lookup. initView must run before
		// initData so that printpresee_ly is set before the callback adds rows to it.
		initHeader();
		initView();
		initData();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	private void initDefault() {
		// 从本地缓存读取展会、报价方式、币种、样品类型
		String str_ex = SharedPreferencesUtil.getStr(this,
				"allexhibition_str", "null");
		if (!StringUtils.isEmpty2(str_ex)) {
			this.allExhibition = JsonUtils.getIDNAMEListData(str_ex,
					ID_keyvalue_NAME.class);
		}
		String str_pt = SharedPreferencesUtil.getStr(this,
				"allpricetype_str", "null");
		if (!StringUtils.isEmpty2(str_pt)) {
			this.allPriceType = JsonUtils.getIDNAMEListData(str_pt,
					ID_keyvalue_NAME.class);
		}
		String str_p = SharedPreferencesUtil.getStr(this, "allprice_str",
				"null");
		if (!StringUtils.isEmpty2(str_p)) {
			this.allPrice = JsonUtils.getIDNAMEListData(str_p,
					ID_keyvalue_NAME.class);
		}
		String str_st = SharedPreferencesUtil.getStr(this,
				"allsampletype_str", "null");
		if (!StringUtils.isEmpty2(str_st)) {
			this.allsampletype = JsonUtils.getIDNAMEListData(str_st,
					ID_keyvalue_NAME.class);
		}
		// Payment types are built here rather than read from the cache: id "0" is 到付 and id "1" is
		// 预付.
		this.jiyang_fukuan_type = new ArrayList<ID_keyvalue_NAME>();
		ID_keyvalue_NAME daofu = new ID_keyvalue_NAME();
		daofu.setId("0");
		daofu.setName("到付");
		this.jiyang_fukuan_type.add(daofu);

		ID_keyvalue_NAME yufu = new ID_keyvalue_NAME();
		yufu.setId("1");
		yufu.setName("预付");
		this.jiyang_fukuan_type.add(yufu);
	}

	private void initHeader() {
		setTitle("打印预览", "打印", "", true, true, true);
		TextView danhao = (TextView) findViewById(R.id.dingdaohao);
		danhao.setText("订单号：" + orderId);
		TextView name = (TextView) findViewById(R.id.givepriceway);
		name.setText(priceName + "");
		title = findViewById(R.id.printpresee_table_title);
		titleEn = findViewById(R.id.printpresee_table_titleen);
		// In English mode the company and document captions, the order-number label and the table
		// header are switched, and the English title replaces the Chinese one.
		if (this.print.equals("en")) {
			((TextView) findViewById(R.id.textView1)).setText("Example Fabrics Inc.");
			((TextView) findViewById(R.id.bajojaf)).setText("Quotation");
			danhao.setText("No：" + orderId);
			title.setVisibility(View.GONE);
			titleEn.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		// The fourth argument is sent as an empty string. Rows arrive in PrintPreSeeCallBack.
		JiedaiKehuApi.getOrder(app.getHttpUtil(), user.getMid(), id, "",
				price, priceType, print, new PrintPreSeeCallBack(), this);
	}

	// 增加PrintPreSeeCallBack表格行Util
	private View getUtilView(ArrayList<String> list) {
		// The list must hold at least nine entries, where index 0 to 8 maps to pricepresee_tx1 to
		// tx9. A shorter list throws IndexOutOfBoundsException.
		View v = inflater.inflate(R.layout.tabletitleutil_printpresee, null);
		TextView tv1 = (TextView) v.findViewById(R.id.pricepresee_tx1);
		tv1.setText(list.get(0));
		TextView tv2 = (TextView) v.findViewById(R.id.pricepresee_tx2);
		tv2.setText(list.get(1));
		TextView tv3 = (TextView) v.findViewById(R.id.pricepresee_tx3);
		tv3.setText(list.get(2));
		TextView tv4 = (TextView) v.findViewById(R.id.pricepresee_tx4);
		tv4.setText(list.get(3));
		TextView tv5 = (TextView) v.findViewById(R.id.pricepresee_tx5);
		tv5.setText(list.get(4));
		TextView tv6 = (TextView) v.findViewById(R.id.pricepresee_tx6);
		tv6.setText(list.get(5));
		TextView tv7 = (TextView) v.findViewById(R.id.pricepresee_tx7);
		tv7.setText(list.get(6));
		TextView tv8 = (TextView) v.findViewById(R.id.pricepresee_tx8);
		tv8.setText(list.get(7));
		TextView tv9 = (TextView) v.findViewById(R.id.pricepresee_tx9);
		tv9.setText(list.get(8));
		return v;
	}

	private void initView() {
		printpresee_ly = (LinearLayout) findViewById(R.id.printpresee_ly);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}

	@Override
	public void ringhtClick() {
		// This reuses the preview's parameters plus orderId, so the printed order matches the one
		// shown.
		JiedaiKehuApi.print(app.getHttpUtil(), user.getMid(), id, priceType,
				price, print, orderId, new PrintCallBack(), this);

	}

	class PrintCallBack extends AsyncHttpResponseHandler {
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
			// The success toast is shown for any response that reaches onSuccess, without
			// inspecting content.
			System.out.println("PrintCallBack>>>>>>>>>" + content);
			KeHuGoodsPrintWatchActivity.this.showToast("打印成功！");

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			KeHuGoodsPrintWatchActivity.this.showToast("打印失败，请尝试检查网络设置？");
		}
	}

	class PrintPreSeeCallBack extends AsyncHttpResponseHandler {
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
			System.out.println("PrintPreSeeCallBack>>>>" + content);
			PrintPreseeBean data = JsonUtils.getData(content,
					PrintPreseeBean.class);
			// If datas or codeList is missing, the table stays empty and no message is shown.
			if (data != null && data.getDatas() != null) {
				if (data.getDatas().getCodeList() != null) {

					for (int i = 0; i < data.getDatas().getCodeList().size(); i++) {
						PrintPreseeBean.CodeList bean = data.getDatas().getCodeList().get(i);
						ArrayList<String> list = new ArrayList<String>();
						// Row numbers are 1-based: index 0 shows "1". Concatenating with "" turns
						// a null field into the text "null".
						list.add("" + (i + 1));
						list.add("" + bean.getCode());
						list.add("" + bean.getName());
						list.add("" + bean.getComponent());
						list.add("" + bean.getProductLine());
						list.add("" + bean.getWidth());
						list.add("" + bean.getWeight());
						list.add("" + bean.getPrice());
						list.add("" + bean.getUnits());
						View v = KeHuGoodsPrintWatchActivity.this
								.getUtilView(list);
						// Even indices get the backgroundgrad colour, so the 1st, 3rd and 5th rows
						// are shaded and the rows alternate.
						if (i % 2 == 0) {
							v.setBackgroundColor(getResources().getColor(
									R.color.backgroundgrad));
						}
						// Rows are appended without clearing, so each successful response adds
						// rows after the ones already shown.
						printpresee_ly.addView(v);
					}
				}
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			// On failure the table is left as it was and the user sees no message.
			super.onFailure(error, content);

		}
	}

}
