package com.zenvinor.customview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 只选年和月的日期对话框：隐藏 DatePicker 的日列，回调的 dayOfMonth 为 1。
 */
public class DatePickerDialogWithoutDay extends DatePickerDialog {

	public DatePickerDialogWithoutDay(Context context, OnDateSetListener callBack, int year,
			int monthOfYear) {
		super(context, callBack, year, monthOfYear, 1);
		DatePicker picker = getDatePicker();
		picker.setCalendarViewShown(false);
		View day = picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
		if (day != null) {
			day.setVisibility(View.GONE);
		}
		setTitle(year + "-" + (monthOfYear + 1));
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
		super.onDateChanged(view, year, month, dayOfMonth);
		setTitle(year + "-" + (month + 1));
	}
}
