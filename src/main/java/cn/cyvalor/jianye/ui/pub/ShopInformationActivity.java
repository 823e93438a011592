/*
 * Shows a seller's shop details, taken from the "shopInfo" serializable extra, and opens
 * TwoCodeActivity with the seller's face, name and QR code value when the QR row is tapped.
 * initView fills the title, text views and label view once from the extra. initListener then wires
 * the QR row to onClick. If the extra is missing, the views stay as laid out and the tap does
 * nothing.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.view.MyLabelView;
import cn.cyvalor.jianye.model.SellerShopDateInfo;
import cn.cyvalor.jianye.xbu.R;

public class ShopInformationActivity extends BaseActivity {

	private TextView attes_shop_name;
	private TextView shop_address_name;
	private TextView shop_phone_number;
	private TextView shop_business_name;
	private TextView product_number;
	private MyLabelView label_view;
	private Intent intent;
	/**
	 * Null when the intent carries no "shopInfo" extra; onClick checks this before building the QR
	 * intent.
	 */
	private SellerShopDateInfo data;
	private LinearLayout erweima_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_shopinformation);
		initView();
		initListener();
	}

	private void initView() {
		attes_shop_name = (TextView) findViewById(R.id.attes_shop_name);
		shop_address_name = (TextView) findViewById(R.id.shop_address_name);
		shop_phone_number = (TextView) findViewById(R.id.shop_phone_number);
		shop_business_name = (TextView) findViewById(R.id.shop_business_name);
		product_number = (TextView) findViewById(R.id.product_number);
		label_view = (MyLabelView) findViewById(R.id.label_view);

		erweima_layout = (LinearLayout) findViewById(R.id.erweima_layout);
		intent = getIntent();
		if (intent != null) {
			data = (SellerShopDateInfo) intent.getSerializableExtra("shopInfo");
			if (data != null) {
				// The seller name becomes the title, with empty button texts and the last two
				// button flags off.
				setTitle(data.getSeller_name(), "", "", true, false, false);

				attes_shop_name.setText(data.getSeller_name());
				shop_address_name.setText(data.getSeller_address());
				shop_phone_number.setText(data.getSeller_mobile());

				// The seller's product value is turned into display text by
				// OtherUtil.getProductName using the application context.
				String product = OtherUtil.getProductName(
						XBuApplication.getXbuClientApplication(),
						data.getSeller_product());
				shop_business_name.setText(product);
				product_number.setText(data.getAllGoodsCount());
				// The label view receives four values from the shop data: popularity, guarantee,
				// certified and certified-shop.
				label_view.ShowStateText(this, data.getPopularity(),
						data.getGuarantee(), data.getCertified(),
						data.getCertifiedShop());
			}
		}
	}

	private void initListener() {
		erweima_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.erweima_layout:
			// Without shop data there is nothing to pass to TwoCodeActivity, so the tap is
			// ignored.
			if (data == null) {
				break;
			}
			Intent intents = new Intent(this, TwoCodeActivity.class);
			intents.putExtra("face", data.getSeller_face());
			intents.putExtra("name", data.getSeller_name());
			intents.putExtra("code", data.getSeller_qrcode());
			startActivity(intents);
			break;

		default:
			break;
		}
	}
}
