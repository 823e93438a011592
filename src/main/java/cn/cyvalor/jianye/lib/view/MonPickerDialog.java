package cn.cyvalor.jianye.lib.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 日期选择框，可只选年月或只选年。
 * type：0 年月日，1 年月（隐藏日），2 年（隐藏月和日）。
 */
public class MonPickerDialog extends DatePickerDialog {

	private int mType;

	public MonPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, int type) {
		super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, dayOfMonth);
		mType = type;
		DatePicker picker = getDatePicker();
		picker.setCalendarViewShown(false);
		if (type >= 1) {
			hideField(picker, "day");
		}
		if (type >= 2) {
			hideField(picker, "month");
		}
		updateTitle(year, monthOfYear, dayOfMonth);
	}

	/** 隐藏日期控件里的某一栏（系统 id 为 day、month） */
	private void hideField(DatePicker picker, String name) {
		int id = Resources.getSystem().getIdentifier(name, "id", "android");
		View field = id == 0 ? null : picker.findViewById(id);
		if (field != null) {
			field.setVisibility(View.GONE);
		}
	}

	private void updateTitle(int year, int month, int day) {
		if (mType == 0) {
			setTitle(year + "年" + (month + 1) + "月" + day + "日");
		} else if (mType == 1) {
			setTitle(year + "年" + (month + 1) + "月");
		} else {
			setTitle(year + "年");
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		updateTitle(year, month, day);
	}
}
