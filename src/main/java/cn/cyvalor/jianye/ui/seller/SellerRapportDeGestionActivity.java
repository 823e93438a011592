/*
 * Shows a business report screen with daily, monthly and yearly tabs, a period label and a details
 * button. Year, Month and Day hold the chosen date, starting at today, and currentTiem records the
 * active tab. setDadeTextView builds the label text DataTiem from these fields for the tab.
 * MonPickerDialog changes the date, and the details button derives a fromDate/endDate range from
 * the tab and date and passes it to SellerBusinessDetailsActivity.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.AbDateUtil;
import cn.cyvalor.jianye.lib.view.MonPickerDialog;
import cn.cyvalor.jianye.xbu.R;

import java.util.Calendar;

/**
 * 经营情况报告
 * 
 */
public class SellerRapportDeGestionActivity extends BaseActivity {

	private TextView daily_tv; // 日报
	private TextView monthly_tv; // 月报
	private TextView annals_tv; // 年报
	private TextView check_tv; // 查看明细
	private TextView time_tv; // 选择时间
	private RelativeLayout time_layout; // 选择时间布局
	
	private TextView[] views;
	/**
	 * Label text for the active tab; the daily report also uses it as both ends of its range.
	 */
	private String DataTiem; // 纪录时间时间
	/**
	 * 0 daily, 1 monthly, 2 yearly; it selects the picker mode and how the details range is built.
	 */
	private int currentTiem=0; // 纪录时间
	private String fromDate;
	private String endDate;
	
	/**
	 * Month is 1-based here: the picker's 0-based month gets +1 before it is stored.
	 */
	private int Year ;
	private int Month ;
	private int Day ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_rapportdegestion);
		initUi();
		initListener();
	}

	private void initUi() {
		setTitle("经营情况报告", "", "", true, false, false);
		daily_tv = (TextView) findViewById(R.id.daily_tv);
		monthly_tv = (TextView) findViewById(R.id.monthly_tv);
		annals_tv = (TextView) findViewById(R.id.annals_tv);
		check_tv = (TextView) findViewById(R.id.check_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		time_layout = (RelativeLayout) findViewById(R.id.time_layout);
		
		views = new TextView[3];
		views[0] = daily_tv;
		views[1] = monthly_tv;
		views[2] = annals_tv;
		
		fromDate = AbDateUtil.getCurrentDate("yyyy-MM-dd"); 
		endDate=  AbDateUtil .getCurrentDate("yyyy-MM-dd"); 
		
		// The "yyyy-MM-dd" text splits into three parts parsed as integers, so "06" becomes 6.
		String[] datas = endDate.split("-");
		if (datas != null && datas.length > 0) {
			Year = Integer.parseInt(datas[0]);
			Month = Integer.parseInt(datas[1]);
			Day = Integer.parseInt(datas[2]);
		}
		
		
		// The screen opens on the daily tab, with today's date in the label.
		setDadeTextView(0);
	}

	
	private void initListener() {
		daily_tv.setOnClickListener(this);
		monthly_tv.setOnClickListener(this);
		annals_tv.setOnClickListener(this);
		check_tv.setOnClickListener(this);
		time_layout.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.daily_tv:
			// Changing tabs keeps Year, Month and Day and only reformats the label.
			currentTiem=0;
			switchView(0);
			setDadeTextView(0);
			break;
		case R.id.monthly_tv:
			currentTiem=1;
			switchView(1);
			setDadeTextView(1);
			break;
		case R.id.annals_tv:
			currentTiem=2;
			switchView(2);
			setDadeTextView(2);
			break;
		case R.id.time_layout:
			// 点击选时间
			showMonPicker(currentTiem);
			break;
		case R.id.check_tv:
			// 查看明细
			Intent intent = new Intent(context,SellerBusinessDetailsActivity.class);
			String title = "";
			if(currentTiem==0){
				 title = "日报";
				 // A daily report covers one day: the label text, with fields joined by hyphens
				 // and no zero padding.
				 fromDate=DataTiem;
				 endDate=DataTiem;
			}else if(currentTiem==1){
				 title = "月报";
				 // Compares "Year-Month" built from unpadded integers; the current month covers
				 // its first day through today, any other month its first through its last day.
				 if( AbDateUtil.getCurrentMonth().equals(Year + "-" + Month)){
					 fromDate= AbDateUtil.getFirstDayOfMonth("yyyy-MM-dd");
					 endDate= AbDateUtil.getCurrentDate("yyyy-MM-dd");
				 }else{
					 fromDate= AbDateUtil.getFistDayForMonth(Year,Month);
					 endDate= AbDateUtil.getLastDayForMonth(Year,Month); 
				 }
			}else{
				// Only the yearly report also sends Year as a separate extra.
				intent.putExtra("Year", Year+"");
				 title = "年报";
				 fromDate= AbDateUtil.getFistDayforYear("yyyy-MM-dd",Year);
				 endDate= AbDateUtil.getLastDayforYear("yyyy-MM-dd",Year);
			}
			intent.putExtra("title",title);
			intent.putExtra("fromDate", fromDate);
			intent.putExtra("endDate", endDate);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * @param number
	 *            切换日报，月报，年报
	 */
	private void switchView(int number) {
		// Highlights the tab whose index matches number and greys the other two.
		for (int i = 0; i < views.length; i++) {
			if (number == i) {
				views[i].setBackground(getResources().getDrawable(R.drawable.circle_orange_shape));
				views[i].setTextColor(getResources().getColor(R.color.white));
			} else {
				views[i].setBackground(getResources().getDrawable(R.drawable.circle_gray_shape));
				views[i].setTextColor(getResources().getColor(R.color.gray));
			}
		}
	}
	
	public void showMonPicker(final int number) {
		Calendar localCalendar = Calendar.getInstance();
		// The dialog opens on today's calendar date, not the stored selection; number sets which
		// fields it lets the user pick.
		final MonPickerDialog timeDialog = new MonPickerDialog(this,null, localCalendar.get(Calendar.YEAR),
				localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH),number);
		timeDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				DatePicker datePicker = timeDialog.getDatePicker();
				Year = datePicker.getYear();
				// DatePicker months are 0-based, so +1 keeps Month 1-based, as the date helpers
				// and label expect.
				Month = datePicker.getMonth() + 1;
				Day = datePicker.getDayOfMonth();
				setDadeTextView(number);
			}
		});

		timeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		timeDialog.show();
	}
	/**
	 * @param number
	 *            设置选择时间
	 */
	private void setDadeTextView(int number) {
		// Joins the fields with hyphens without zero padding: day form for 0, year-month for 1,
		// and year alone otherwise.
		if (number == 0) {
			DataTiem = Year + "-" + Month + "-" + Day;
		} else if(number == 1){
			DataTiem = Year + "-" + Month;
		} else {
			DataTiem = "" + Year;
		} 

		time_tv.setText(DataTiem);
	}
}
