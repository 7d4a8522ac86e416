/*
 * showDialog stores the id and shows the dialog. Either button dismisses it, but only the confirm
 * button passes the picker's date with that id to the callback, so one dialog can serve several
 * date fields.
 */
package com.jalteto.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.jalteto.activity.R;

/**
 * 选择日期的对话框，确定后以 yyyy-MM-dd 交回打开它的按钮 id
 */
public class DateDialog extends Dialog implements View.OnClickListener {

	public interface Callback {
		void getResult(int id, String result);
	}

	private Callback callback;
	private DatePicker picker;
	private int id;

	public DateDialog(Context context) {
		super(context);
		setTitle("请选择日期");
		setContentView(R.layout.dialog_date);
		picker = (DatePicker) findViewById(R.id.calendar_main);
		findViewById(R.id.btn_datetime_sure).setOnClickListener(this);
		findViewById(R.id.btn_datetime_cancel).setOnClickListener(this);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void showDialog(int id) {
		this.id = id;
		show();
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.btn_datetime_sure) {
			// DatePicker months run from 0 to 11, hence the +1. The padding turns month index 2
			// and day 5 into -03-05. The callback must be set before confirm is pressed.
			callback.getResult(id, String.format("%04d-%02d-%02d", picker.getYear(),
					picker.getMonth() + 1, picker.getDayOfMonth()));
		}
	}
}
