/*
 * Lets the user pick a reporting period and returns it to the caller as fromDate and endDate
 * strings. Tapping one of six period rows stores its index in currentNumber, and setSwithView then
 * shows only that row's check mark. The sixth row, for any other time, also expands start and end
 * rows, and both open one shared date picker. ringhtClick runs handleDate, which turns the index
 * into two date strings, sets them as extras under result code 1970 and finishes. The picked start
 * and end dates stay in fields for as long as the screen is open.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.AbDateUtil;
import cn.cyvalor.jianye.lib.view.MonPickerDialog;
import cn.cyvalor.jianye.xbu.R;

import java.util.Calendar;

public class SellerMasterDataScreenActivity extends BaseActivity {

	//全部
	private RelativeLayout all_layout;
	//今天
	private RelativeLayout today_layout;
	//昨天
	private RelativeLayout yesterday_layout;
	//本月
	private RelativeLayout month_layout;
	//上月
	private RelativeLayout lastmonth_layout;
	//其他时间
	private RelativeLayout othertime_layout;
	//起始时间
	private RelativeLayout starttime_layout;
	//结束时间
	private RelativeLayout endtime_layout;
	//全部对钩
	private ImageView all_image;
	//今天对钩
	private ImageView today_image;
	//昨天对钩
	private ImageView yesterday_image;
	//本月对钩
	private ImageView month_image;
	//上月对钩
	private ImageView lastmonth_image;
	//其他时间对钩
	private ImageView othertime_image;
	//起始时间文本内容
	private TextView starttime_tv;
	//结束时间文本内容
	private TextView endtime_tv;
	//对钩的数组
	private ImageView[] views;
	//时间选择
	private MonPickerDialog timeDialog;
	//选中的起始时间年月日
	private int startYear,startMonth,startDay;
	//选中的结束时间年月日
	private int endYear,endMonth,endDay;
	//这个全局变量主要是记录“起始时间”和“结束时间”应该填写的数据
	private boolean isTimeTag;
	//启动本页面的时间段
	private String fromDate,endDate;
	//当前选中的下标
	private int currentNumber = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_asterdatascreen);
		fromDate = getIntent().getStringExtra("fromDate");
		endDate = getIntent().getStringExtra("endDate");
		initUi();
		initListener();
	}

	private void initUi() {
		setTitle("筛选", "确定", "", true, false, true);
		right_btn.setTextColor(getResources().getColor(R.color.black));
		all_layout = (RelativeLayout) findViewById(R.id.all_layout);
		today_layout = (RelativeLayout) findViewById(R.id.today_layout);
		yesterday_layout = (RelativeLayout) findViewById(R.id.yesterday_layout);
		month_layout = (RelativeLayout) findViewById(R.id.month_layout);
		lastmonth_layout = (RelativeLayout) findViewById(R.id.lastmonth_layout);
		othertime_layout = (RelativeLayout) findViewById(R.id.othertime_layout);
		starttime_layout = (RelativeLayout) findViewById(R.id.starttime_layout);
		endtime_layout = (RelativeLayout) findViewById(R.id.endtime_layout);
		all_image = (ImageView) findViewById(R.id.all_image);
		today_image = (ImageView) findViewById(R.id.today_image);
		yesterday_image = (ImageView) findViewById(R.id.yesterday_image);
		month_image = (ImageView) findViewById(R.id.month_image);
		lastmonth_image = (ImageView) findViewById(R.id.lastmonth_image);
		othertime_image = (ImageView) findViewById(R.id.othertime_image);
		starttime_tv = (TextView) findViewById(R.id.starttime_tv);
		endtime_tv = (TextView) findViewById(R.id.endtime_tv);
		// The array index is the period index used by onClick, handleDate and setSwithView: 0 all,
		// 1 today, 2 yesterday, 3 this month, 4 last month, 5 other time.
		views = new ImageView[6];
		views[0] = all_image;
		views[1] = today_image;
		views[2] = yesterday_image;
		views[3] = month_image;
		views[4] = lastmonth_image;
		views[5] = othertime_image;
	}

	private void initListener() {
		all_layout.setOnClickListener(this);
		today_layout.setOnClickListener(this);
		yesterday_layout.setOnClickListener(this);
		month_layout.setOnClickListener(this);
		lastmonth_layout.setOnClickListener(this);
		othertime_layout.setOnClickListener(this);
		starttime_layout.setOnClickListener(this);
		endtime_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.all_layout://全部
			// currentNumber must be set before setSwithView, which reads this field rather than
			// its argument to decide whether to collapse the start and end rows.
			currentNumber = 0;
			setSwithView(0);
			break;
		case R.id.today_layout://今天
			currentNumber = 1;
			setSwithView(1);
			break;
		case R.id.yesterday_layout://昨天
			currentNumber = 2;
			setSwithView(2);
			break;
		case R.id.month_layout://本月
			currentNumber = 3;
			setSwithView(3);
			break;
		case R.id.lastmonth_layout://上月
			currentNumber = 4;
			setSwithView(4);
			break;
		case R.id.othertime_layout://其他时间，展开
			currentNumber = 5;
			setSwithView(5);
			// isShown is false while the rows are hidden, so the first tap on other time expands
			// them and later taps leave them open.
			if(!starttime_layout.isShown()){
				starttime_layout.setVisibility(View.VISIBLE);
				endtime_layout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.starttime_layout://起始时间
			// isTimeTag tells the single shared picker dialog which pair of fields its 完成 button
			// fills.
			isTimeTag = true;
			showMonPicker();
			break;
		case R.id.endtime_layout://结束时间
			isTimeTag = false;
			showMonPicker();
			break;
		default:
			break;
		}
	}

	@Override
	public void ringhtClick() {
		super.ringhtClick();
		handleDate();
	}

	/**
	 * 传递数据
	 */
	private void handleDate() {
		//判断是否选中某些视图
		if(currentNumber == -1){
			// handleDate is the only path that sets a result and finishes; with no row tapped,
			// currentNumber is still -1, so the screen only toasts and stays open.
			showToast("请选择时间周期");
		}else{
			//判断是否是“全部”
			if(currentNumber == 0){
				// The all period sends an empty start and today's date as the end, in yyyy-MM-dd
				// form.
				fromDate = "";
				endDate = AbDateUtil.getCurrentDate("yyyy-MM-dd");
			}
			//判断是否是“今天”
			else if(currentNumber == 1){
				fromDate = AbDateUtil.getCurrentDate("yyyy-MM-dd");
				endDate = AbDateUtil.getCurrentDate("yyyy-MM-dd");
			}
			//判断是否是昨天
			else if(currentNumber == 2){
				fromDate = AbDateUtil.getLastDay("yyyy-MM-dd");
				endDate = AbDateUtil.getLastDay("yyyy-MM-dd");
			}
			//判断是否是本月
			else if(currentNumber == 3){
				fromDate = AbDateUtil.getFirstDayOfMonth("yyyy-MM-dd");
				endDate = AbDateUtil.getCurrentDate("yyyy-MM-dd");
			}
			//判断是否是上月
			else if(currentNumber == 4){
				fromDate = AbDateUtil.getPreviousLastDayOfMonth("yyyy-MM-dd");
				endDate = AbDateUtil.getPreviousOneDayOfMonth("yyyy-MM-dd");
			}
			//判断是否是其他时间
			else if(currentNumber == 5){
				// Month and day are not zero-padded, so single-digit values come out as "-3-5"
				// rather than "-03-05". A start or end that was never picked stays 0, so the
				// screen stays open and asks for both.
				if(startYear == 0 || endYear == 0){
					showToast("请选择起始时间和结束时间");
					return;
				}
				// startMonth already holds the picker month plus one, so a January pick (picker
				// month 0) is written here as 1.
				fromDate = startYear + "-" + startMonth + "-" + startDay;
				endDate = endYear + "-" + endMonth + "-" + endDay;
			}
			Intent intent = new Intent();
			intent.putExtra("fromDate",fromDate);
			intent.putExtra("endDate",endDate);
			// The caller receives result code 1970 with both extras, and every branch above except
			// the early return reaches this point.
			setResult(1970,intent);
			finish();
		}
	}

	/**
	 * 设置View是否显示
	 * @param nubmer 选中的下标
	 */
	private void setSwithView(int nubmer) {
		//判断下标是否有效
		if(nubmer >= 0){
			// Only the check mark at index nubmer stays visible, and the other five are set GONE;
			// a negative index changes nothing.
			for (int i = 0; i < views.length; i++) {
				if(nubmer == i){
					views[i].setVisibility(View.VISIBLE);
				}else{
					views[i].setVisibility(View.GONE);
				}
			}
			// Choosing any period other than 5 collapses the start and end rows, but their text
			// and the stored start and end fields are kept for a later return to other time.
			if(currentNumber != 5){
				if(starttime_layout.isShown()){
					starttime_layout.setVisibility(View.GONE);
					endtime_layout.setVisibility(View.GONE);
				}
			}
		}
	}
	

	/**
	 * 展示日期选择器
	 */
	public void showMonPicker() {
		// The dialog is built once, starting at today's date, and reused for every later start or
		// end pick.
		if (timeDialog == null) {
			Calendar localCalendar = Calendar.getInstance();
			// No date-set listener is passed, so the date is read only in the 完成 button handler
			// below.
			timeDialog = new MonPickerDialog(this, null,
					localCalendar.get(Calendar.YEAR),
					localCalendar.get(Calendar.MONTH),
					localCalendar.get(Calendar.DAY_OF_MONTH), 0);
			timeDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					"完成", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							DatePicker datePicker = timeDialog.getDatePicker();
							//是起始时间，在对起始时间重新赋值
							if(isTimeTag){
								startYear = datePicker.getYear();
								// DatePicker months are zero-based, so one is added: picker month
								// 11 is stored as 12.
								startMonth = datePicker.getMonth() + 1;
								startDay = datePicker.getDayOfMonth();
								starttime_tv.setText(startYear+"-"+startMonth+"-"+startDay);
							}//不是起始时间，在对结束时间重新赋值
							else{
								endYear = datePicker.getYear();
								endMonth = datePicker.getMonth()+1;
								endDay = datePicker.getDayOfMonth();
								endtime_tv.setText(endYear+"-"+endMonth+"-"+endDay);
							}
						}
					});
			timeDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					"取消", new DialogInterface.OnClickListener() {
						// Cancel has an empty handler, so the start or end values stored earlier
						// stay as they were.
						public void onClick(DialogInterface dialog, int which) {

						}
					});
		}
		timeDialog.show();
	}
	
	
	
}
