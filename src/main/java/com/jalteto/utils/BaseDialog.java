/*
 * Requests the no-title feature in the constructor, which runs before any subclass calls
 * setContentView, as Android requires.
 */
package com.jalteto.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** A Dialog without a title. */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
