/*
 * Lets a seller submit a price quote for the goods item whose id arrives in the intent extra
 * "good_id". initView binds the views, shows the seller's company, phone and avatar from user, and
 * routes clicks to onClick. onClick records the three option codes as radio buttons are tapped,
 * opens the crop chooser to add photos, and on commit posts price, codes, message, photo paths and
 * goods id through ReqFeekBackApi.givePrice. OnCropSuccess appends each cropped photo path to urls
 * and a thumbnail to ly, so index i of urls matches child i of ly. givePriceCallBack parses the
 * reply and closes the screen when retCode is 0.
 */
package cn.cyvalor.jianye.ui.seller;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ReqFeekBackApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

public class SellerGivePrice extends BaseForCropActivity{
	
	private static final String TAG = "SellerGivePrice";
	private Button commit;//提交按钮
	private ImageView addIv;//添加图片按钮
	private ImageView sellerTx;//个人头像
	private TextView sellerN;//公司名称
	private TextView sellerP;//个人电话
	private EditText priceEt;//价格
	private EditText liuyanEt;//留言
	private RadioButton xianhuoRdbt1;//有现货
	private RadioButton xianhuoRdbt2;//需定货
	private RadioButton jiyangRdbt1;//包邮
	private RadioButton jiyangRdbt2;//不包
	private RadioButton jianyangRdbt1;//不检验
	private RadioButton jianyanRdbt2;//检验
	
	private String goods_id;//商品id
	
	/**
	 * Local paths of the cropped photos, in the same order as the thumbnails in ly; adding stops
	 * at 10 entries, and the whole list is sent with the quote.
	 */
	List<String> urls = new ArrayList<String>();
	/**
	 * Start values sent with the quote; xianhuo "1" matches xianhuoRdbt1, which is checked by
	 * default, and jiyang and jianyang "2" match jiyangRdbt1 and jianyangRdbt1.
	 */
	private String xianhuo = "1";
	private String jiyang = "2";
	private String jianyang = "2";
	private LinearLayout ly;
	/**
	 * One 90×90 dp size with 3 dp side margins, built once in initView and shared by both image
	 * views of every thumbnail added in OnCropSuccess.
	 */
	private FrameLayout.LayoutParams params;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_seller_giveprice);
		setTopTiltle("我要报价");
		// getStringExtra gives null when the extra is absent, and goods_id is then sent as null.
		goods_id=getIntent().getStringExtra("good_id");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//初始时键盘不显示
		initView();
	}

	private void initView() {
		// dip2px turns dp values into device pixels, so thumbnails keep the same physical size on
		// any screen density.
		params = new FrameLayout.LayoutParams(AbViewUtil.dip2px(getApplicationContext(),90), AbViewUtil.dip2px(getApplicationContext(), 90));
		params.setMargins(AbViewUtil.dip2px(getApplicationContext(), 3),0, AbViewUtil.dip2px(getApplicationContext(), 3), 0);
		priceEt=(EditText) findViewById(R.id.giveprice_price);//设置商品价格
		xianhuoRdbt1=(RadioButton) findViewById(R.id.giveprice_xianhuo_rdbt1);
		// These default checks must agree with the start values of xianhuo, jiyang and jianyang;
		// changing one default means changing the matching field too.
		xianhuoRdbt1.setChecked(true);
		xianhuoRdbt1.setOnClickListener(this);
		xianhuoRdbt2=(RadioButton) findViewById(R.id.giveprice_xianhuo_rdbt2);
		xianhuoRdbt2.setOnClickListener(this);
		jianyangRdbt1=(RadioButton) findViewById(R.id.giveprice_jianyang_rdbt1);
		jianyangRdbt1.setChecked(true);
		jianyangRdbt1.setOnClickListener(this);
		jianyanRdbt2=(RadioButton) findViewById(R.id.giveprice_jianyang_rdbt2);
		jianyanRdbt2.setOnClickListener(this);
		jiyangRdbt1=(RadioButton) findViewById(R.id.giveprice_jiyang_rdbt1);
		jiyangRdbt1.setOnClickListener(this);
		jiyangRdbt1.setChecked(true);
		jiyangRdbt2=(RadioButton) findViewById(R.id.giveprice_jiyang_rdbt2);
		jiyangRdbt2.setOnClickListener(this);
		liuyanEt=(EditText) findViewById(R.id.giveprice_liuyan_edtx);
		addIv=(ImageView) findViewById(R.id.giveprice_addimg_iv);
		addIv.setOnClickListener(this);
		ly=(LinearLayout) findViewById(R.id.giveprice_horilin_ly);
		
		sellerTx=(ImageView) findViewById(R.id.giveprice_touxiang_img);
		sellerN=(TextView) findViewById(R.id.giveprice_sellerrname_tv);
		// The "" + concatenation turns a null company or mobile into the text "null" rather than
		// throwing.
		sellerN.setText(""+user.getCompany());
		sellerP=(TextView) findViewById(R.id.giveprice_sellerphone_tv);
		sellerP.setText(""+user.getMobile());
		commit=(Button) findViewById(R.id.giveprice_commit_bt);
		commit.setOnClickListener(this);
		getImageLoader();
		imageLoader.displayImage(user.getFace(), sellerTx, options);

	}
	
	@Override
		public void onClick(View v) {
			super.onClick(v);
			// Radio taps only store a code that is read on commit; xianhuo maps its first button
			// to "1", while jiyang and jianyang map their first buttons to "2" and their second to
			// "1".
			switch (v.getId()) {
							case R.id.giveprice_xianhuo_rdbt1://有现货
								xianhuo="1";
								break;
							case R.id.giveprice_xianhuo_rdbt2://需订货
								xianhuo="2";
								break;
							case R.id.giveprice_jiyang_rdbt1://包邮
								jiyang="2";	
								break;
							case R.id.giveprice_jiyang_rdbt2://不包邮
								jiyang="1";
								break;
							case R.id.giveprice_jianyang_rdbt1://不检验
								jianyang="2";
								break;
							case R.id.giveprice_jianyang_rdbt2://检验
								jianyang="1";
								break;
							case R.id.giveprice_addimg_iv://添加图片
								// Counts photos already added, so a tenth photo is still allowed
								// and the eleventh tap shows the toast.
								if(urls.size()>=10){
									showToast("亲，图片不能超过10张哦");
								}else{
									showChoiceDialog(CropType.need_crop_use_cropimage);
								}
								break;
							case R.id.giveprice_commit_bt://提交
								// An empty price is sent as it is; a non-empty one must pass
								// StringUtils.isNumber, so "abc" only shows a toast and nothing is
								// posted.
								String price=""+priceEt.getText();
								String message=""+liuyanEt.getText();
						        if(!StringUtils.isEmpty(priceEt.getText().toString())){
						        	if(StringUtils.isNumber(price)){
										ReqFeekBackApi.givePrice(app.getHttpUtil(), new givePriceCallBack(), user.getMid(), price, xianhuo, jiyang, jianyang, message, urls, goods_id, "");
						        	}else{
						        		showToast("价格必须为数字！");
						        	}
								}else{
									ReqFeekBackApi.givePrice(app.getHttpUtil(), new givePriceCallBack(), user.getMid(), price, xianhuo, jiyang, jianyang, message, urls, goods_id, "");
								}
								break;
							default:
								break;
							}
					}
		
		@Override
			public void OnCropSuccess(String photo_path) {//添加图片
				// An empty path adds nothing, leaving urls and ly unchanged.
				if(!StringUtils.isEmpty(photo_path)){
						urls.add(photo_path);
						View v=inflater.inflate(R.layout.item_detail_xiangsibu_img, null);
						ImageView imag1=(ImageView) v.findViewById(R.id.mPlayImage);
						imag1.setLayoutParams(params);
						ImageView imag2=(ImageView) v.findViewById(R.id.mPlayImage2);
						imag2.setLayoutParams(params);
						getImageLoader();
						imageLoader.displayImage("file:///" + photo_path,imag1,options);
						// Appending at the end keeps the new child's index in ly equal to its
						// path's index in urls.
						ly.addView(v);
						v.setOnLongClickListener(new View.OnLongClickListener() {
							
							@Override
							public boolean onLongClick(View v) {
								// Removes the pressed thumbnail and the path at the same index, so
								// the view list and urls stay aligned.
								for (int i = 0; i < ly.getChildCount(); i++) {
									if(ly.getChildAt(i).isPressed()&&ly.getChildAt(i)!=null){
										ly.removeViewAt(i);
										urls.remove(i);
									}
								}
								return true;
							}
						});
						v.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								for (int i = 0; i < ly.getChildCount(); i++) {
									ly.getChildAt(i).isPressed();
								}
							}
						});
				}
			}
		
		@Override
			public void OnCropFail(String error_tx) {
				LogUtil.debugE(error_tx);
			}
		class givePriceCallBack extends AsyncHttpResponseHandler{//报价
			
			@Override
			public void onSuccess(int statusCode, String content) {
				LogUtil.debugD(TAG, "报价 onSuccess = " + content);
				// Leading byte order marks, possibly several, are stripped because the JSON parser
				// would not accept them before the opening brace.
				if(content != null){
					if(content!=null && content.startsWith("\uFEFF")){
						while(content.startsWith("\uFEFF")){
							content = content.substring(1);
						}
					}
					// A null result, for instance from content that does not parse, leaves the
					// screen open with no message.
					PostResultBean resultNodeTree = JsonUtils.getData(content, PostResultBean.class);
					System.out.println(""+resultNodeTree);
					if(resultNodeTree != null){
						int errcode =  resultNodeTree.getRetCode();
							// retCode 0 means the quote was accepted: a toast is shown and finish
							// closes this screen; any other code shows the server's message and
							// keeps the form for another try.
							if (errcode == 0) {
								showToast("报价成功");
								finish();
							}else {
								showToast(resultNodeTree.getMessage()+"");
								System.out.println(resultNodeTree.getMessage()+"");
							}
					}
				}
			}

			@Override
			public void onStart() {
				// Paired with onFinish, which removes the progress dialog shown here.
				LogUtil.debugD(TAG, "onStart");
				showProgressDialog();	
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A network failure is only logged; the user sees no toast and the form stays
				// filled.
				LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			}
			
			@Override
			public void onFinish() {
				LogUtil.debugD(TAG, "onFinish");
				removeProgressDialog();
			}
			
		}
}
