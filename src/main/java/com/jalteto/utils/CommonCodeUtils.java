package com.jalteto.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.jalteto.activity.R;

public class CommonCodeUtils {

	/** Sets the layout without a window title bar; a non-null title goes into the layout's title_text. */
	public static void setTitle(String title, Activity activity, int layoutResID) {
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.setContentView(layoutResID);
		if (title != null) {
			((TextView) activity.findViewById(R.id.title_text)).setText(title);
		}
	}

	public static ProgressDialog getProgressDialog(String title, String message, Context context) {
		// Only built here; the caller shows it.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		return dialog;
	}
}
