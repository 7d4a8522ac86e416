/*
 * The dialog is built only through its Builder, which creates it and then sets the title and the
 * two buttons. Five NumberPickers start at the current year, month, day, hour and minute. Changing
 * the year or month recomputes the day wheel's maximum for that month. getSetCalendar reads the
 * five wheels back into a Calendar with seconds set to zero.
 */
package com.jalteto.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.jalteto.activity.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 年、月、日、时、分五个滚轮选日期与时间的对话框
 */
public class DatePickWheelDialog extends Dialog {

	private NumberPicker year, month, day, hour, mins;

	private DatePickWheelDialog(Context context) {
		super(context);
		setContentView(R.layout.time_layout);
		Calendar c = Calendar.getInstance();
		year = wheel(R.id.year, 1900, 2100, c.get(Calendar.YEAR));
		month = wheel(R.id.month, 1, 12, c.get(Calendar.MONTH) + 1);
		// The day range starts at the current month's length; in February of a non-leap year it is
		// 1 to 28.
		day = wheel(R.id.day, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH));
		hour = wheel(R.id.hour, 0, 23, c.get(Calendar.HOUR_OF_DAY));
		mins = wheel(R.id.mins, 0, 59, c.get(Calendar.MINUTE));
		NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The month wheel counts from 1, while GregorianCalendar counts from 0, hence the
				// −1; month 2 of a leap year gives 29. NumberPicker lowers a day above the new
				// maximum down to that maximum.
				day.setMaxValue(new GregorianCalendar(year.getValue(), month.getValue() - 1, 1)
						.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		};
		year.setOnValueChangedListener(days);
		month.setOnValueChangedListener(days);
	}

	private NumberPicker wheel(int id, int min, int max, int value) {
		NumberPicker picker = (NumberPicker) findViewById(id);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		return picker;
	}

	private void setButton(int id, String text, View.OnClickListener listener) {
		Button button = (Button) findViewById(id);
		button.setText(text);
		// A null listener falls back to one that only dismisses, so each button set here does at
		// least that.
		button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public Calendar getSetCalendar() {
		Calendar c = Calendar.getInstance();
		// Month −1 converts to Calendar's 0-based months. Seconds are set to 0, but milliseconds
		// keep the value from getInstance.
		c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), mins.getValue(), 0);
		return c;
	}

	public static class Builder {
		private DatePickWheelDialog dialog;

		public Builder(Context context) {
			dialog = new DatePickWheelDialog(context);
		}

		public Builder setTitle(String title) {
			dialog.setTitle(title);
			return this;
		}

		public Builder setPositiveButton(String text, View.OnClickListener listener) {
			dialog.setButton(R.id.btn_datetime_sure, text, listener);
			return this;
		}

		public Builder setNegativeButton(String text, View.OnClickListener listener) {
			dialog.setButton(R.id.btn_datetime_cancel, text, listener);
			return this;
		}

		public DatePickWheelDialog create() {
			return dialog;
		}
	}
}
