/*
 * Shows a product's details, looked up by the barcode in the launching intent, across three tabs,
 * and lets the user pick a sample type and a payment type to hand back to the caller. onCreate
 * reads the intent extras, initView wires both copies of the tab buttons and the selection row,
 * and initData starts the detail request whose callback fills the first tab, the image carousel
 * and processId. The second and third tabs load their tables through their own callbacks when
 * first selected. Scrolling past the tab bar attaches a floating copy of the tabs to the frame
 * layout. The is_check, payer and payerType values go back through setResult whenever the user
 * changes one of them.
 */
package cn.cyvalor.jianye.ui.jiedai;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JiedaiKehuApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyScrollView;
import cn.cyvalor.jianye.lib.view.sliding.AbSlidingPlayView;
import cn.cyvalor.jianye.lib.view.wheel.WheelView;
import cn.cyvalor.jianye.lib.view.wheel.adapters.ArrayIDNAMEWheelAdapter;
import cn.cyvalor.jianye.model.KehuProductDetailBean;
import cn.cyvalor.jianye.model.KehuProductWaigouBean;
import cn.cyvalor.jianye.model.KehuProductZizhiBean;
import cn.cyvalor.jianye.ui.jiedai.model.ID_keyvalue_NAME;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 产品详细信息
 */
public class JieDaiProductDetail extends BaseActivity implements MyScrollView.OnScrollListener{
	
	//选项卡
	private View radioGroup;
	
	//悬浮框
	private View suspendView;
	
	//FrameLayout
	private FrameLayout framaLy;
	//scrollview
	private MyScrollView scrollview;
	//控制悬浮框标志
	boolean flag = false;
	/**
	 * Each tab exists twice: the single-digit button sits in the inline tab bar and the
	 * double-digit one in the floating copy; onClick checks both so the two bars stay in step.
	 */
	private RadioButton radioBt1,radioBt11;
	private RadioButton radioBt2,radioBt22;
	private RadioButton radioBt3,radioBt33;
	
	//要展示的详情布局
	private LinearLayout jiedai_radiopage1;
	/**
	 * Only one of the three pages is visible at a time; pages 2 and 3 start hidden.
	 */
	private LinearLayout jiedai_radiopage2;
	private LinearLayout jiedai_radiopage3;
	//选项卡布局初始高度
	private int height;		
	//选项卡布局初始距离顶部距离
	private int top;	
	private AbSlidingPlayView jiedai_prodet_playview;//轮播图控件
	/**
	 * Filled by the detail callback and passed, with the tapped position, to ShowImageActivity.
	 */
	private ArrayList<String> photoUrls;//商品轮播图链接
	
	/**
	 * Parsed from cached JSON in shared preferences; stays null unless the cached string passes
	 * StringUtils.isEmpty2.
	 */
	List<ID_keyvalue_NAME> allsampletype = null;//样本类型数组
	List<ID_keyvalue_NAME> jiyang_fukuan_type = null;//付款类型数组
	
	/**
	 * These three start from the intent extras and are echoed back through setResult so the
	 * calling screen can restore its state.
	 */
	private String payer="";//付款类型，方便返回上一个界面信息
	private String sampleType="";//用于样品判断，方便返回上一个界面信息
	private boolean is_check = false;//用于判断是否是借样还是寄样，方便返回上一个界面信息
	
	private TextView showtext;
	private CheckBox kehu_goodlist_jiyang_checkbox;
	private LinearLayout kehu_goodlist_jiyang_ll;
	
	/**
	 * Empty until the detail response arrives; if the second tab is opened before then, its
	 * request is sent with an empty id.
	 */
	private String processId = "";
	/**
	 * Both flags stay true until a response with non-null data arrives, so the tab re-requests on
	 * each selection until then and never afterwards.
	 */
	private boolean loadZizhi = true;
	private boolean loadWaigou = true;
	
	
	/**产品条形码*/
	private String code_str;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_jiedai_productdetail);
		setTopTiltle("产品详情");
		//获取产品条形码
		code_str = getIntent().getStringExtra("code");
		// A missing barcode ends the activity before any view is set up, so no request is sent.
		if(StringUtils.isEmpty2(code_str)){
			showToast("产品条形码有错！");
			finish();
			return;
		}
		
		// is_check defaults to false; payer and payerType are null when those extras are absent.
		is_check = getIntent().getBooleanExtra("is_check", false);
		payer = getIntent().getStringExtra("payer");
		sampleType = getIntent().getStringExtra("payerType");	
		//初始化界面
		initView();
		//初始化信息
		initData();
	}
	
	
/*==================  初始化布局  ===================*/
	
	private void initView(){
		/** 垂直滚动控件，一个界面实现两种效果 */
		scrollview = (MyScrollView) findViewById(R.id.scrollview);
		scrollview.setOnScrollListener(this); // 设置监听
		radioGroup = findViewById(R.id.tabhost); // 选项卡
		// Inflated once here but attached to framaLy only by showSuspend.
		suspendView = LayoutInflater.from(JieDaiProductDetail.this).inflate(R.layout.buy_layout, null); // 悬浮框
		
		// All six buttons route to this activity's onClick, which dispatches on view id; because
		// each pair shares an id, either bar reaches the same case.
		radioBt1 = (RadioButton) radioGroup.findViewById(R.id.jiedaiproduct_rdbt1);
		radioBt1.setOnClickListener(this);
		radioBt2 = (RadioButton) radioGroup.findViewById(R.id.jiedaiproduct_rdbt2);
		radioBt2.setOnClickListener(this);
		radioBt3 = (RadioButton)radioGroup.findViewById(R.id.jiedaiproduct_rdbt3);
		radioBt3.setOnClickListener(this);
		radioBt11 = (RadioButton) suspendView.findViewById(R.id.jiedaiproduct_rdbt1);
		radioBt11.setOnClickListener(this);
		radioBt22 = (RadioButton)suspendView.findViewById(R.id.jiedaiproduct_rdbt2);
		radioBt22.setOnClickListener(this);
		radioBt33 = (RadioButton)suspendView.findViewById(R.id.jiedaiproduct_rdbt3);
		radioBt33.setOnClickListener(this);
		// Both bars start on the first tab, matching page 1 being the visible page.
		radioBt1.setChecked(true);
		radioBt11.setChecked(true);
		
		jiedai_radiopage1 = (LinearLayout) findViewById(R.id.jiedai_radiopage1);
		jiedai_radiopage2 = (LinearLayout) findViewById(R.id.jiedai_radiopage2);
		jiedai_radiopage3 = (LinearLayout) findViewById(R.id.jiedai_radiopage3);
		jiedai_radiopage2.setVisibility(View.GONE);
		jiedai_radiopage3.setVisibility(View.GONE);
		
		framaLy = (FrameLayout) findViewById(R.id.frame);
		
		//轮播图控件
		jiedai_prodet_playview = (AbSlidingPlayView)findViewById(R.id.jiedai_prodet_playview);
		
		//读取缓存中的样本类型
		String str_st = SharedPreferencesUtil.getStr(this, "allsampletype_str", "null");
		if(!StringUtils.isEmpty2(str_st)){
			allsampletype = JsonUtils.getIDNAMEListData(str_st, ID_keyvalue_NAME.class);
		}
		
		//付款类型记录
		jiyang_fukuan_type = new ArrayList<ID_keyvalue_NAME>();
		// Payment types are fixed in code with ids "0" and "1"; the id of the picked entry is what
		// ends up in payer.
		ID_keyvalue_NAME daofu = new ID_keyvalue_NAME();
		daofu.setId("0");
		daofu.setName("到付");
		jiyang_fukuan_type.add(daofu);		
		ID_keyvalue_NAME yufu = new ID_keyvalue_NAME();
		yufu.setId("1");
		yufu.setName("预付");
		jiyang_fukuan_type.add(yufu);
		
		//设置轮播图显示方向，右对齐
		jiedai_prodet_playview.setNavHorizontalGravity(Gravity.RIGHT);
		
		/*借样寄样信息选择*/
		showtext = (TextView) findViewById(R.id.showtext);
		kehu_goodlist_jiyang_checkbox = (CheckBox) findViewById(R.id.kehu_goodlist_jiyang_checkbox);
		kehu_goodlist_jiyang_ll = (LinearLayout) findViewById(R.id.kehu_goodlist_jiyang_ll);
		//借样寄样监听器
		kehu_goodlist_jiyang_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling flips the checkbox and is_check together, and setResult records the new
				// state with the current barcode, payer and sample type, so the caller receives it
				// whenever the activity finishes.
				boolean checked = kehu_goodlist_jiyang_checkbox.isChecked();
				kehu_goodlist_jiyang_checkbox.setChecked(!checked);
				is_check = !checked;
				
				Intent intent = new Intent();
				intent.putExtra("is_check", is_check);
				intent.putExtra("code", code_str);
				intent.putExtra("payer", payer);
				intent.putExtra("payerType", sampleType);
				JieDaiProductDetail.this.setResult(RESULT_OK, intent);
			}
		});
		
		//展示信息
		if(is_check){
			// Restores the checkbox from the is_check extra.
			kehu_goodlist_jiyang_checkbox.setChecked(true);
		}else{
			kehu_goodlist_jiyang_checkbox.setChecked(false);
		}
				
		//滑动轮
		findViewById(R.id.showwheel_ly).setOnClickListener(this);//滑轮
		
		//根据传入的样品类型和付款类型显示已选内容
		if(!StringUtils.isEmpty2(payer) && !StringUtils.isEmpty2(sampleType)){
			// Builds the label as sample name, then "、", then payment name, by matching ids;
			// showWheelView splits this same text on "、" to reposition the wheels, so both formats
			// must agree. For example payer "1" with a sample named X gives "X、预付"; if no sample
			// id matches, the label starts with "、".
			String str = "";
			for(int i = 0; i < allsampletype.size(); i++){
				ID_keyvalue_NAME sample = allsampletype.get(i);
				if(sample.getId().equals(sampleType)){
					str = sample.getName();
				}
			}
			for(int i = 0; i < jiyang_fukuan_type.size(); i++){
				ID_keyvalue_NAME fukuan = jiyang_fukuan_type.get(i);
				if(fukuan.getId().equals(payer)){
					str += "、" + fukuan.getName();
				}
			}
			showtext.setText(str);
		}else{
			// With either value missing the label is blank, and the wheels later open at their
			// first items.
			showtext.setText("");
		}		
	}

	
/*==================  初始化信息  ===================*/
	
	private void initData() {
		photoUrls = new ArrayList<String>();
		// The response is handled by ProductDetailCallBack, which fills page 1, the carousel and
		// processId.
		JiedaiKehuApi.getProductDetail(app.getHttpUtil(), ""+code_str, new ProductDetailCallBack(), context);
	}
	
	
	/*==================  监听器  ===================*/

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.showwheel_ly:
			showWheelView();
			break;
		// Each tab case checks both copies of its button and makes exactly one page visible.
		case R.id.jiedaiproduct_rdbt1:
			radioBt11.setChecked(true);
			radioBt1.setChecked(true);
			jiedai_radiopage1.setVisibility(View.VISIBLE);
			jiedai_radiopage2.setVisibility(View.GONE);
			jiedai_radiopage3.setVisibility(View.GONE);
			break;
		case R.id.jiedaiproduct_rdbt2:
			radioBt22.setChecked(true);
			radioBt2.setChecked(true);
			jiedai_radiopage1.setVisibility(View.GONE);
			jiedai_radiopage2.setVisibility(View.VISIBLE);
			jiedai_radiopage3.setVisibility(View.GONE);
			// The callback appends rows to page 2 and clears loadZizhi, after which returning to
			// this tab only shows the rows already added.
			if(loadZizhi){
				JiedaiKehuApi.getProductMadeSelf(app.getHttpUtil(), processId, new ProductMadeSelfCallBack(), context);
			}
			break;
		case R.id.jiedaiproduct_rdbt3:
			radioBt33.setChecked(true);
			radioBt3.setChecked(true);
			jiedai_radiopage1.setVisibility(View.GONE);
			jiedai_radiopage2.setVisibility(View.GONE);
			jiedai_radiopage3.setVisibility(View.VISIBLE);
			if(loadWaigou){
				// The outsourcing request is keyed by the barcode, not by processId.
				JiedaiKehuApi.getProductOurSourcing(app.getHttpUtil(), code_str, new ProductOurSourcingCallBack(), context);
			}
			break;
		default:
			break;
		}	
	}

	
	/**
	 * 获取准确的高度
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// View sizes are only known after layout, so the tab bar's height and top offset are
		// captured once the window has focus; before that both are 0.
		if(hasFocus) {
			height = radioGroup.getHeight();
			top = radioGroup.getTop();
		}
		
	}
	
	/**
	 * 滑动监听
	 */
	@Override
	public void onScroll(int scrollY) {
		System.out.println("scrollY="+scrollY);
		// At or past the tab bar's top the floating copy is attached. For example with top 600,
		// scrollY 650 attaches it and scrollY 300 falls to the else branch, whose condition holds
		// for any scrollY below top since height is never negative.
		if(scrollY >= top) {
			showSuspend();
		}else if(scrollY<=top+height) {
			removeSuspend();
		}
	} 
	
	/**显示悬浮窗口*/
	private void showSuspend(){
		if(suspendView == null){
			suspendView = LayoutInflater.from(JieDaiProductDetail.this).inflate(R.layout.buy_layout, null);
		}
		// flag keeps the view from being added twice, since ViewGroup.addView throws for a child
		// that already has a parent.
		if(!flag) {
			flag = true;
			framaLy.addView(suspendView); 
		}
	}
	
	/**移除悬浮窗口*/
	private void removeSuspend(){
		// Removes only when the floating copy is currently attached, and resets flag so it can be
		// added again.
		if(suspendView != null &&flag) {
			flag = false;
			framaLy.removeView(suspendView);
		}
		
	}
	
	
	
	/*==================  展示界面信息，自定义view  ===================*/

	/**
	 * 自制业务信息展示
	 */
	private View addPage2View(ArrayList<String> list){
		// The list needs at least eight entries in the order ProductMadeSelfCallBack builds them;
		// entry 0 goes to text1, entry 7 to text8.
		View v = inflater.inflate(R.layout.tabletitleutil_zizhi, null);
		TextView tv1 = (TextView) v.findViewById(R.id.text1);
		tv1.setText(list.get(0));
		TextView tv2 = (TextView) v.findViewById(R.id.text2);
		tv2.setText(list.get(1));
		TextView tv3 = (TextView) v.findViewById(R.id.text3);
		tv3.setText(list.get(2));
		TextView tv4 = (TextView) v.findViewById(R.id.text4);
		tv4.setText(list.get(3));
		TextView tv5 = (TextView) v.findViewById(R.id.text5);
		tv5.setText(list.get(4));
		TextView tv6 = (TextView) v.findViewById(R.id.text6);
		tv6.setText(list.get(5));
		TextView tv7 = (TextView) v.findViewById(R.id.text7);
		tv7.setText(list.get(6));
		TextView tv8 = (TextView) v.findViewById(R.id.text8);
		tv8.setText(list.get(7));
		return v;
	}

	
	/**
	 * 外购详情
	 */
	private View addPage3View(ArrayList<String> list){
		// The list needs at least eleven entries in the order ProductOurSourcingCallBack builds
		// them; entry 0 goes to wg_text1, entry 10 to wg_text11.
		View v = inflater.inflate(R.layout.tabletitleutil_waigou, null);
		TextView tv1 = (TextView) v.findViewById(R.id.wg_text1);
		tv1.setText(list.get(0));
		TextView tv2 = (TextView) v.findViewById(R.id.wg_text2);
		tv2.setText(list.get(1));
		TextView tv3 = (TextView) v.findViewById(R.id.wg_text3);
		tv3.setText(list.get(2));
		TextView tv4 = (TextView) v.findViewById(R.id.wg_text4);
		tv4.setText(list.get(3));
		TextView tv5 = (TextView) v.findViewById(R.id.wg_text5);
		tv5.setText(list.get(4));
		TextView tv6 = (TextView) v.findViewById(R.id.wg_text6);
		tv6.setText(list.get(5));
		TextView tv7 = (TextView) v.findViewById(R.id.wg_text7);
		tv7.setText(list.get(6));
		TextView tv8 = (TextView) v.findViewById(R.id.wg_text8);
		tv8.setText(list.get(7));
		TextView tv9 = (TextView) v.findViewById(R.id.wg_text9);
		tv9.setText(list.get(8));
		TextView tv10 = (TextView) v.findViewById(R.id.wg_text10);
		tv10.setText(list.get(9));
		TextView tv11 = (TextView) v.findViewById(R.id.wg_text11);
		tv11.setText(list.get(10));
		return v;
	}
	
	
	/*==================  滑轮调用  ===================*/

	/**
	 * 样本类型，付款类型滑轮
	 */
	public void showWheelView(){
		// A bottom dialog with two wheels: the first lists allsampletype, the second the payment
		// types.
		View mWheelView = inflater.inflate(R.layout.dialog_two_wheel, null);
		final WheelView mWheel1 = (WheelView) mWheelView.findViewById(R.id.wheelView1);
		final WheelView mWheel2 = (WheelView) mWheelView.findViewById(R.id.wheelView2);
		
		//设置滑轮界面数据
		mWheel1.setCyclic(false);
		mWheel1.setVisibleItems(7);
		mWheel1.setViewAdapter(new ArrayIDNAMEWheelAdapter(JieDaiProductDetail.this, allsampletype));
		
		mWheel2.setCyclic(false);
		mWheel2.setVisibleItems(7);
		mWheel2.setViewAdapter(new ArrayIDNAMEWheelAdapter(JieDaiProductDetail.this, jiyang_fukuan_type));
		
		//根据已选内容定位滑轮位置
		String str = ""+showtext.getText();
		// A blank label puts both wheels on their first items.
		if(StringUtils.isEmpty2(str)){
			mWheel1.setCurrentItem(0);
			mWheel2.setCurrentItem(0);
		}else{	 
			if(str.contains("、")){
				// split[0] is matched against sample names and split[1] against payment names; the
				// loops don't stop early, so with duplicate names the last match wins, and with no
				// match a wheel keeps its default position.
				String [] split = str.split("、");
				if(split.length > 1){
					int i;
					for(i = 0; i < allsampletype.size(); i++){
						ID_keyvalue_NAME keyvalue = allsampletype.get(i);
						if(split[0].equals(keyvalue.getName())){
							mWheel1.setCurrentItem(i);
						}
					}
					for(i = 0; i < jiyang_fukuan_type.size(); i++){
						ID_keyvalue_NAME keyvalue = jiyang_fukuan_type.get(i);
						if(split[1].equals(keyvalue.getName())){
							mWheel2.setCurrentItem(i);
						}
					}

				}
			}
		}
		
		//确定和取消按钮
		Button okBtn = (Button) mWheelView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mWheelView.findViewById(R.id.cancelBtn);
		
		//显示滑轮的确定监听器
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads both wheel positions, stores the picked ids, rewrites the label in the
				// format showWheelView parses, closes the dialog and updates the result.
				int index1 = mWheel1.getCurrentItem();
				int index2 = mWheel2.getCurrentItem();
				ID_keyvalue_NAME sample = allsampletype.get(index1);
				ID_keyvalue_NAME fukuan = jiyang_fukuan_type.get(index2);
				// Appending "" stores the id as a string, so a null id becomes "null".
				sampleType = sample.getId() + "";
				payer = fukuan.getId() + "";
				
				showtext.setText(sample.getName()+"、"+fukuan.getName());
				AbDialogUtil.removeDialog(v.getContext());//移除滑轮
				
				Intent intent = new Intent();
				intent.putExtra("is_check", is_check);
				intent.putExtra("code", code_str);
				intent.putExtra("payer", payer);
				intent.putExtra("payerType", sampleType);
				JieDaiProductDetail.this.setResult(RESULT_OK, intent);
				
			}
		});
		// Cancel closes the dialog without touching the fields or the result.
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());//移除滑轮
			}
		});
		//从底部弹出对话框
		AbDialogUtil.showDialog(mWheelView, Gravity.BOTTOM);
		
	}
	
	
	/*==================  网络回调  ===================*/
	
	/**
	 * 外购回调
	 */
	class ProductOurSourcingCallBack extends AsyncHttpResponseHandler{

		@Override
		public void onStart() {
			super.onStart();
			// Every request using this handler shows the progress dialog on start and removes it
			// in onFinish.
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
			System.out.println("ProductOurSourcingCallBack >>>>>content\n"+content);
			// A result of 0 means success; any other result shows the server's message as a toast.
			KehuProductWaigouBean data = JsonUtils.getData(content, KehuProductWaigouBean.class);
			if(data.getResult() == 0){
				if(data.getDatas() != null){
					// Cleared as soon as datas is non-null, before the rows are added.
					loadWaigou = false;			
					for(int i = 0; i < data.getDatas().getLists().size(); i++){
						KehuProductWaigouBean.Lists waigouList = data.getDatas().getLists().get(i);
						ArrayList<String> waigouString = new ArrayList<>();
						waigouString.add(""+waigouList.getName());
						waigouString.add(""+waigouList.getColor());
						waigouString.add(""+waigouList.getUnit());
						waigouString.add(""+waigouList.getSupplier());
						waigouString.add(""+waigouList.getLoss());
						waigouString.add(""+waigouList.getRemark());
						waigouString.add(""+waigouList.getEffectDate());
						waigouString.add(""+waigouList.getDisableDate());
						// Status "1" is shown as approved and any other value as pending.
						if(waigouList.getStatus().equals("1")){
							waigouString.add("已审核");
						}else{
							waigouString.add("待审核");
						}
						waigouString.add(""+waigouList.getApproveuser());
						waigouString.add(""+waigouList.getUnApproveUser());		
						View v = addPage3View(waigouString);
						// Even-indexed rows (0, 2, 4 ...) get the backgroundgrad colour, giving
						// alternating stripes.
						if(i % 2 == 0){
							v.setBackgroundColor(getResources().getColor(R.color.backgroundgrad));
						}
						jiedai_radiopage3.addView(v);
					}					
				}
			}else{
				showToast(""+data.getMesage());
			}
			
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Failure is left to the base handler; onFinish still removes the progress dialog.
			super.onFailure(error, content);
		}
		
	}
	
	/**
	 * 自制回调
	 */
	class ProductMadeSelfCallBack extends AsyncHttpResponseHandler{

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
			System.out.println("ProductMadeSelfCallBack >>>>>content\n"+content);
			KehuProductZizhiBean data = JsonUtils.getData(content, KehuProductZizhiBean.class);
			if(data.getResult() == 0){
				if(data.getDatas() != null){
					// Cleared as soon as datas is non-null, so later selections of the tab send no
					// request.
					loadZizhi = false;			
					for(int i = 0; i < data.getDatas().getMadeLists().size(); i++){
						KehuProductZizhiBean.MadeLists madeSelf = data.getDatas().getMadeLists().get(i);
						ArrayList<String> zizhiList = new ArrayList<>();
						zizhiList.add(""+madeSelf.getProcess());
						zizhiList.add(""+madeSelf.getProcessName());
						// Price source "1" is shown as 采购 and any other value as 委外.
						if(madeSelf.getPriceSources().equals("1")){
							zizhiList.add("采购");
						}else{
							zizhiList.add("委外");
						}
						zizhiList.add(""+madeSelf.getLoss());
						zizhiList.add(""+madeSelf.getRemark());
						zizhiList.add(""+madeSelf.getUnit());
						zizhiList.add(""+madeSelf.getEffectDate());
						// Unlike the outsourcing table, the status is shown as the raw value.
						zizhiList.add(""+madeSelf.getStatus());
						View v = addPage2View(zizhiList);
						if(i % 2 == 0){
							v.setBackgroundColor(getResources().getColor(R.color.backgroundgrad));
						}
						jiedai_radiopage2.addView(v);
					}					
				}
			}else{
				showToast(""+data.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
		
	}
	
	/**
	 * 产品详情
	 */
	class ProductDetailCallBack extends AsyncHttpResponseHandler{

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
			System.out.println("ProductDetailCallBack >>>>>>content\n"+content);
			KehuProductDetailBean data = JsonUtils.getData(content, KehuProductDetailBean.class);
			// Each entry is a label followed by its value; page 1 gets one TextView per entry, in
			// this order.
			ArrayList<String> detail = new ArrayList<>();

			if(data.getResult() == 0){
				
				if(data.getDatas() != null){
					detail.add("料号："+data.getDatas().getMaterialNum());
					detail.add("中文名称："+data.getDatas().getName());
					detail.add("英文名称："+data.getDatas().getEnglishName());
					detail.add("成分："+data.getDatas().getComponent());
					detail.add("幅宽："+data.getDatas().getWidth());
					detail.add("克重："+data.getDatas().getWeight());
					detail.add("商品 类别："+data.getDatas().getCategory());
					detail.add("米长："+data.getDatas().getMetersLong());
					detail.add("市场产品线："+data.getDatas().getProductLine());
					detail.add("起订量："+data.getDatas().getMoq());
					detail.add("交期："+data.getDatas().getDelivery());
					detail.add("上市时间："+data.getDatas().getMarketTime());
					detail.add("价格："+data.getDatas().getPrice());
					detail.add("市场毛重价："+data.getDatas().getGrossWeight());
					detail.add("市场净重价："+data.getDatas().getNetWeight());
					
					//获取通过料号返回的ProcessId 号
					processId = data.getDatas().getProcessId();
					
					for(int i = 0; i < detail.size(); i++){
						TextView text = new TextView(context);
						text.setTextSize(16);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.setMargins(2, 2, 2, 2);
						text.setLayoutParams(lp);
						text.setText(detail.get(i));
						text.setTextColor(getResources().getColor(R.color.black));
						jiedai_radiopage1.addView(text);
					}
					
					//轮播图
					if(data.getDatas().getPicLists() != null){
						// The collected URLs form the list that the carousel tap hands to the
						// image viewer.
						for(int i = 0; i < data.getDatas().getPicLists().size(); i++){
							photoUrls.add(""+data.getDatas().getPicLists().get(i).getPic());
						}
					}
					// One slide is added per collected URL, each loaded through the image loader
					// with the base class options.
					for (int j = 0; j < photoUrls.size(); j++) {
						View mPlayView = inflater.inflate(R.layout.item_imageview, null);
						ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
						//用imageLoader显示轮播图
						getImageLoader().displayImage(""+data.getDatas().getPicLists().get(j).getPic(), mPlayImage,options);
						jiedai_prodet_playview.addView(mPlayView);					
					}
					
					//点击事件
					jiedai_prodet_playview.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
						@Override
						public void onClick(int position) {
							// Taps do nothing when no picture URLs were collected.
							if (photoUrls != null && photoUrls.size() > 0) {
								Intent intent = new Intent(JieDaiProductDetail.this,ShowImageActivity.class);
								intent.putStringArrayListExtra("images", photoUrls);
								intent.putExtra("index", position);
								startActivity(intent);
							}
						}
					});
					
					
				}else{//没有数据
					// A successful response without datas shows a centred placeholder on page 1
					// instead of fields.
					TextView text = new TextView(context);
					text.setTextSize(16);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.setMargins(2, 2, 2, 2);
					text.setLayoutParams(lp);
					text.setText("抱歉，暂无数据");
					text.setGravity(Gravity.CENTER);
					text.setTextColor(getResources().getColor(R.color.black));
					jiedai_radiopage1.addView(text);
				}
			}else{
				// Any non-zero result shows the server's message and leaves page 1 empty.
				showToast(""+data.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
		
	}

	
	}
