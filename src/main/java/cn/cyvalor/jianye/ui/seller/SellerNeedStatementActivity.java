/*
 * Shows the totals of a purchase or sales report for a date range: the total amount, the number of
 * orders, and the product with the highest amount. The boolean extra "Tag" selects sales (true) or
 * purchases (false). It sets the labels, the API call and the detail screen that opens. Dates come
 * from the intent, and if `fromDate` is missing both default to today. The search icon opens a
 * filter screen, and its result refetches the totals and updates the date label.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDateUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.MasketBean;
import cn.cyvalor.jianye.xbu.R;

//采购报表两个一起用倒入界面
public class SellerNeedStatementActivity extends BaseActivity{
	private TextView need_number_tv,need_highest_tv,need_highest_number,title_rigth_tv,title_left_tv;
	private TextView need_strokecount_tv,need_highest_type,need_time_tv;
	private LinearLayout detailed_layout;
	private ImageView toptitle_right_image;
	/**
	 * Fixed by the launching intent. `initUI`, `onClick` and `getNeedData` all read it.
	 */
	private boolean Tag;//判断是否是采购的还是销售的
	/**
	 * `DateContent` is the range text shown in `need_time_tv`, built from the two dates by
	 * `setDataContent`.
	 */
	private String DateContent,endDate,fromDate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_needstatement);
		initUI();
		initListener();
		getNeedData(fromDate,endDate);
	}

	private void initUI() {
		if (getIntent()!=null) {
			Tag=getIntent().getBooleanExtra("Tag", false);
			fromDate=getIntent().getStringExtra("fromDate");
			endDate=getIntent().getStringExtra("endDate");
		}
		title_rigth_tv=(TextView) findViewById(R.id.title_rigth_tv);
		title_left_tv=(TextView) findViewById(R.id.title_left_tv);
		need_highest_tv=(TextView) findViewById(R.id.need_highest_tv);
		
		// When no start date is given, both dates become today as yyyy-MM-dd, so any `endDate`
		// passed in is replaced too.
		if (StringUtils.isEmpty(fromDate)) {
			fromDate=AbDateUtil.getCurrentDate("yyyy-MM-dd");
			endDate=AbDateUtil.getCurrentDate("yyyy-MM-dd");
		}
		if (Tag) {
				setTitle("销售报表", "", "", true, false, false);
				title_rigth_tv.setText("销售额");
				title_left_tv.setText("销售笔数");
				need_highest_tv.setText("销售额最高产品");
		}else {
				setTitle("采购报表", "", "", true, false, false);
				title_rigth_tv.setText("采购额");
				title_left_tv.setText("采购笔数");
				need_highest_tv.setText("采购额最高产品");
		}
	
		need_number_tv=(TextView) findViewById(R.id.need_number_tv);
		need_strokecount_tv=(TextView) findViewById(R.id.need_strokecount_tv);
		need_time_tv=(TextView) findViewById(R.id.need_time_tv);
		need_highest_number=(TextView) findViewById(R.id.need_highest_number);
		need_highest_type=(TextView) findViewById(R.id.need_highest_type);
		toptitle_right_image=(ImageView) titleView.findViewById(R.id.toptitle_right_image);	
		detailed_layout=(LinearLayout) findViewById(R.id.detailed_layout);
		toptitle_right_image.setImageResource(R.drawable.masket_serch);
		toptitle_right_image.setVisibility(View.VISIBLE);
		// Needs the dates set above and `need_time_tv` found first, which is why it runs last.
		setDataContent();
	}
	private void initListener() {
		detailed_layout.setOnClickListener(this);
		toptitle_right_image.setOnClickListener(this);
	}
	private void setDataContent() {
		// Equal dates show one date. An empty start shows "截止到" followed by the end date.
		// Otherwise it shows "A~B" for start A and end B.
		if (fromDate.equals(endDate)) {
			DateContent=fromDate;
		}else if(fromDate.equals("")){
			DateContent="截止到"+endDate;
		}else {
			DateContent=fromDate+"~"+endDate;
		}
		need_time_tv.setText(DateContent);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch(v.getId()){
		// Sales open `SellerNewReportForms` and purchases open
		// `SellerReportFormsDetailedActivity`. Both receive the flag and the current dates.
		case R.id.detailed_layout:
			if (Tag) {
				intent =new Intent(context,SellerNewReportForms.class);
			} else {
				intent =new Intent(context,SellerReportFormsDetailedActivity.class);
			}
			intent.putExtra("Tag", Tag);
			intent.putExtra("fromDate", fromDate);
			intent.putExtra("endDate", endDate);
		// The detail case reaches here with no `break` and starts its intent. Any other id arrives
		// with a null intent and does nothing.
		default:
			if(intent!=null){
				startActivity(intent);
			}
			break;
		case R.id.toptitle_right_image:
			  intent =new Intent(context,SellerMasterDataScreenActivity.class);
			intent.putExtra("fromDate", fromDate);
			intent.putExtra("endDate", endDate);
			// Opens the filter screen with the current dates. The chosen range comes back in
			// `onActivityResult`.
			startActivityForResult(intent, 1970);
			break;
		}
		
	}
	private void getNeedData(String fromDate,String endDate) {
		// Sales totals come from `purSalTotal` and purchase totals from `purTotal`, both for the
		// user's id and company id. They share one response handler.
		if (Tag) {
			JXCApi.purSalTotal(user.getMid(), user.getCompId(), fromDate, endDate, new DataCallBack());
		}else {
			JXCApi.purTotal(user.getMid(), user.getCompId(), fromDate, endDate, new DataCallBack());
			
		}
	}
	class DataCallBack extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			if (content!=null) {
				MasketBean masketBean=JsonUtils.getDatas(content, MasketBean.class);
				if (masketBean!=null) {
					// A non-empty code of "0" fills the views. Any other non-empty code changes
					// nothing. An empty code shows the server message, or a generic error if the
					// message is also empty.
					if (StringUtils.isNoEmpty(masketBean.getRetCode())) {
						if (masketBean.getRetCode().equals("0")) {
							setData(masketBean);
						}
					}else {
						if (StringUtils.isNoEmpty(masketBean.getMessage())) {
							showToast(masketBean.getMessage());
						}else {
							showToast("数据异常，请稍后重试");
						}
					}
				}else {
					showToast("数据异常，请稍后重试");
				}
			}
		}
		
		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			showToast("网络异常，请检查网络");
		}
		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}
	}

	private void setData(MasketBean masketBean) {
		// Each value is written only when it is non-empty, so missing fields keep whatever text
		// the layout or an earlier response set.
		if (StringUtils.isNoEmpty(masketBean.getOrderMoney())) {
			need_number_tv.setText("￥"+masketBean.getOrderMoney());
		}
		if (StringUtils.isNoEmpty(masketBean.getOrderCount())) {
			need_strokecount_tv.setText(masketBean.getOrderCount()+"笔");
		}
		if (StringUtils.isNoEmpty(masketBean.getOrderTopMoney())) {
			need_highest_number.setText("￥"+masketBean.getOrderTopMoney());
		}
		if (StringUtils.isNoEmpty(masketBean.getOrderTopName())) {
			need_highest_type.setText(masketBean.getOrderTopName());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks the result code, not the request code, for 1970. The filter screen has to set
		// that code for the new dates to be used.
		if (resultCode == 1970&&data != null) {
			fromDate=data.getStringExtra("fromDate");
			endDate=data.getStringExtra("endDate");
			// Refetches and relabels only when an end date came back, so an empty end date leaves
			// the old totals on screen while the date fields still take the returned values.
			if (StringUtils.isNoEmpty(endDate)) {
				getNeedData(fromDate, endDate);
				setDataContent();
			}
		}
	}
	
	
}
