/*
 * Parses the incoming date into selected, opens the CalendarView on it, and updates selected on
 * each day change. On the right title button it formats selected into a new WeighDataBean. One
 * format object both parses and formats, so incoming and returned text share the same pattern.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CalendarView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.model.WeighDataBean;
import cn.cyvalor.jianye.xbu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期（划算活动的开始/结束时间）。传入的 "dataBean" 是上次选的日期，日历从它打开；
 * 点“确定”以 RESULT_OK 返回，"dataBean" 的 data 为 yyyy-MM-dd 格式的日期。
 */
public class CalendarActivity extends BaseActivity {
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private CalendarView calendar_view;
	/** 当前选中的日期 */
	private Calendar selected = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_calendar);
		setTitle("选择日期", "确定", "", true, false, true);
		calendar_view = (CalendarView) findViewById(R.id.calendar_view);

		WeighDataBean bean = (WeighDataBean) getIntent().getSerializableExtra("dataBean");
		if (bean != null && bean.getData() != null) {
			try {
				// On a parse failure, selected stays at the current moment.
				selected.setTime(format.parse(bean.getData()));
			} catch (ParseException e) {
				// 格式不对就从今天开始
			}
		}
		calendar_view.setDate(selected.getTimeInMillis());
		calendar_view.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				// Month is zero-based in both APIs, so it passes straight through; the time of day
				// from the initial value is kept.
				selected.set(year, month, dayOfMonth);
			}
		});
	}

	@Override
	public void ringhtClick() {
		WeighDataBean bean = new WeighDataBean();
		// Only the date part is formatted, so the leftover time of day never shows.
		bean.setData(format.format(selected.getTime()));
		Intent intent = new Intent();
		intent.putExtra("dataBean", bean);
		setResult(RESULT_OK, intent);
		finish();
	}
}
