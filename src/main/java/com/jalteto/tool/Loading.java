/*
 * A loading dialog built entirely in its constructor from the loading layout and the Dialog style,
 * centered on screen.
 */
package com.jalteto.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.jalteto.activity.R;

public class Loading extends Dialog {
	private Context mContext;
	private WindowManager.LayoutParams lp;
	private LayoutInflater inflater;

	public Loading(Context context) {
		super(context, R.style.Dialog);
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.loading, null);
		setContentView(layout);
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// dimAmount 0 leaves the screen behind undarkened, and alpha 1 keeps the dialog fully
		// opaque.
		lp.dimAmount = 0;
		lp.alpha = 1;
		getWindow().setAttributes(lp);
	}
}
