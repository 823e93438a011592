/*
 * Shows a seller's company profile as three tabbed pages: basic information, certification details
 * and contact details. onCreate needs a sellerId extra and starts an asynchronous request through
 * RegUserApi. initView builds all three pages once, and the radio buttons only swap which prebuilt
 * page sits in the container. The callback's onSuccess stores the parsed bean in the shared data
 * field and fills the text views on all pages. The QR-code row on the first page opens a dialog
 * only once that field has been set.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.BuyerGetSellerShopDetailBean;
import cn.cyvalor.jianye.xbu.R;

public class ShopMainActivity extends BaseActivity{
	
	private static final String TAG = "ShopMainActivity";
	
	private RadioButton radioBt1, radioBt2, radioBt3;
	
	private LinearLayout lin;
	private CustomDialog erweimaDialog;
	private View childView1,childView2,childView3;
	/**
	 * Read from the "sellerId" intent extra in onCreate and sent as the id of the profile to
	 * fetch.
	 */
	private String sellerId;//买家所查看的公司

	private TextView buyerlooksellershop_name_tv,buyerlooksellershop_address_tv,buyerlooksellershop_product_tv;
	private RelativeLayout buyerlooksellershop_erweima_ly;

	/**
	 * Null until onSuccess parses a response; the QR-code click checks it so the dialog does not
	 * open before any response has been parsed.
	 */
	BuyerGetSellerShopDetailBean data;
	
	private TextView page2Daibiao,page2Address,page2Product;
	private RelativeLayout renzhen;
	
	private ImageView page2Imag1,page2Imag2,page2Imag3;
	
	private TextView lianxir,guhua,phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_shop_main);
		setTopTiltle("公司信息");
		// A missing or empty id ends the screen with a toast instead of sending a request;
		// otherwise the request is sent with type "2" and its reply arrives in
		// getSellerInfoCallBack.
		sellerId = getIntent().getStringExtra("sellerId");
		if(StringUtils.isEmpty(sellerId))
		{
			showToast("缺少商家Id！");
			finish();
		} else {
			RegUserApi.getAuthenticationInfo(app.getHttpUtil(), new getSellerInfoCallBack(), sellerId, "2");
		}
		initView();
	}

	/**
	 * Inflates the three pages once and keeps references to their views, so the callback can fill
	 * every page whichever one is showing; only the first page is attached at start and its radio
	 * button is checked.
	 */
	private void initView() {
		//1:买家；2:卖家 ；3：买卖家
		if(user.getUserType().equals("2")||user.getUserType().equals("3"))
		{
			setTopTitleColor(getResources().getColor(R.color.seller_background));
		}
		radioBt1 = (RadioButton)findViewById(R.id.shopmain_radiobt1);
		radioBt1.setOnClickListener(this);
		radioBt2 = (RadioButton)findViewById(R.id.shopmain_radiobt2);
		radioBt2.setOnClickListener(this);
		radioBt3 = (RadioButton)findViewById(R.id.shopmain_radiobt3);
		radioBt3.setOnClickListener(this);
		lin = (LinearLayout)findViewById(R.id.shop_childcontainer);
		childView1 = inflater.inflate(R.layout.item_bsd_basicinformation, null);

		buyerlooksellershop_name_tv = (TextView)childView1.findViewById(R.id.buyerlooksellershop_name_tv);
		buyerlooksellershop_address_tv = (TextView)childView1.findViewById(R.id.buyerlooksellershop_address_tv);
		buyerlooksellershop_product_tv = (TextView)childView1.findViewById(R.id.buyerlooksellershop_product_tv);
		buyerlooksellershop_erweima_ly = (RelativeLayout)childView1.findViewById(R.id.buyerlooksellershop_erweima_ly);
		buyerlooksellershop_erweima_ly.setOnClickListener(this);
		childView2 = inflater.inflate(R.layout.item_bsd_renzhenginformation, null);

		page2Daibiao = (TextView)childView2.findViewById(R.id.shopdetailpage2_daibiao_tv);
		page2Address = (TextView)childView2.findViewById(R.id.shopdetailpage2_address_tv);
		page2Product = (TextView)childView2.findViewById(R.id.shopdetailpage2_product_tv);
		renzhen = (RelativeLayout)childView2.findViewById(R.id.shopdetailpage2_renzhen_ly);
		page2Imag1 = (ImageView)childView2.findViewById(R.id.shopdetailpage2_img1);
		page2Imag2 = (ImageView)childView2.findViewById(R.id.shopdetailpage2_img2);
		page2Imag3 = (ImageView)childView2.findViewById(R.id.shopdetailpage2_img3);
		childView3 = inflater.inflate(R.layout.item_bsd_sellerlianxifangshi, null);

		lianxir = (TextView)childView3.findViewById(R.id.shopdetailpage3_tv_lianxir);
		guhua = (TextView)childView3.findViewById(R.id.shopdetailpage3_tv_guhua);
		phone = (TextView)childView3.findViewById(R.id.shopdetailpage3_tv_phone);


		lin.addView(childView1);
		radioBt1.setChecked(true);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each tab removes whatever page is attached before adding its own, so the container holds
		// one page at a time; the same page objects are re-added and keep the text already filled
		// in.
		switch (v.getId()) {
		case R.id.shopmain_radiobt1:
			lin.removeAllViews();
			lin.addView(childView1);
			break;
		case R.id.shopmain_radiobt2:
			lin.removeAllViews();
			lin.addView(childView2);
			break;
		case R.id.shopmain_radiobt3:
			lin.removeAllViews();
			lin.addView(childView3);
			break;
			// The QR dialog reuses a shared layout: the photo, number and time views are hidden
			// and only the image is loaded from the bean's QR-code address. A new dialog is built
			// on every tap.
			case R.id.buyerlooksellershop_erweima_ly:
				if (data == null) {
					break;
				}
				View dialogview = inflater.inflate(R.layout.dialog_erweima, null);
				AbRoundImageView lianxifangshi_photo_img = (AbRoundImageView) dialogview.findViewById(R.id.lianxifangshi_photo_img);
				lianxifangshi_photo_img.setVisibility(View.GONE);
				TextView huohao_tv = (TextView)dialogview.findViewById(R.id.huohao_tv);
				TextView huofan_time = (TextView)dialogview.findViewById(R.id.huofan_time);
				ImageView chanping_erweima_img = (ImageView)dialogview.findViewById(R.id.chanping_erweima_img);
				huohao_tv.setVisibility(View.GONE);
				huofan_time.setVisibility(View.GONE);

				ImageLoaderInitial(data.getQrCode() + "", chanping_erweima_img);

				erweimaDialog = new CustomDialog(this, R.style.customDialog, dialogview);
				erweimaDialog.setCancelable(true);
				erweimaDialog.show();
				break;
		default:
			break;
		}
		
	}
	/**
	 * Handles the profile reply; onStart, onFinish and onFailure only defer to the base handler,
	 * so a failed request leaves every page with the text it had from its layout.
	 */
	public class getSellerInfoCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}
		@Override
		public void onSuccess(int statusCode, String content){
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);
			// The parsed bean goes into the activity's data field, which the QR-code click reads
			// later.
			data = JsonUtils.getData(content, BuyerGetSellerShopDetailBean.class);
			System.out.println("ShopMainActivity getSellerInfoonSuccess>>>>" + data);

			while(content.startsWith("\uFEFF")){
				content = content.substring(1);
			}
			// A result of 0 fills all three pages; any other result only shows the server message,
			// and a null parse shows nothing.
			if(data != null && data.getResult() == 0){
				// Certified "0" hides the certification row and "1" shows it; any other value
				// leaves the row as it was.
				if (data.getCertified().equals("0"))
				{
					renzhen.setVisibility(View.GONE);
				} else if (data.getCertified().equals("1")) {

					renzhen.setVisibility(View.VISIBLE);
				}
				// Every field falls back to the same placeholder text when empty. Address and
				// product are written to both the first and the second page.
				if(!StringUtils.isEmpty(data.getCompany())) {
					buyerlooksellershop_name_tv.setText(data.getCompany());
				} else {
					buyerlooksellershop_name_tv.setText("暂无");
				}

				if(!StringUtils.isEmpty(data.getAddress())){
					buyerlooksellershop_address_tv.setText(data.getAddress());
				}
				else
				{
					buyerlooksellershop_address_tv.setText("暂无");
				}
				if(!StringUtils.isEmpty(data.getProduct())){
					buyerlooksellershop_product_tv.setText(data.getProduct());
				}else
				{
					buyerlooksellershop_product_tv.setText("暂无");
				}

				if(!StringUtils.isEmpty(data.getLegalPerson())){
					page2Daibiao.setText(data.getLegalPerson());
				}
				else
				{
					page2Daibiao.setText("暂无");
				}

				if(!StringUtils.isEmpty(data.getAddress())){
					page2Address.setText(data.getAddress());
				}
				else
				{
					page2Address.setText("暂无");}

				if(!StringUtils.isEmpty(data.getProduct())){
					page2Product.setText(data.getProduct());
				}
				else
				{
					page2Product.setText("暂无");}
				// Contact page: the linkman, tel and mobile values go to lianxir, guhua and phone
				// in that order.
				if(!StringUtils.isEmpty(data.getLinkman())){
					lianxir.setText(data.getLinkman());
				}
				else
				{
					lianxir.setText("暂无");}
				if(!StringUtils.isEmpty(data.getTel())){
					guhua.setText(data.getTel());
				} else
				{
					guhua.setText("暂无");}
				if(!StringUtils.isEmpty(data.getMobile())){
					phone.setText(data.getMobile());
				}else
				{
					phone.setText("暂无");}


				getImageLoader();

			}else if (data != null) {
				showToast(data.getMessage() + "");
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}
	
	

}
