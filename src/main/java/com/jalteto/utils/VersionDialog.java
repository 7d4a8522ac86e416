/*
 * A two-button dialog: cancel just closes it, while yes passes the stored position to the callback
 * and then closes it.
 */
package com.jalteto.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteto.activity.R;

public class VersionDialog extends BaseDialog implements android.view.View.OnClickListener {

	TextView cancel, yes;
	int num, pos;
	Callback mCallback = null;

	Context context;

	public VersionDialog(Context context) {
		super(context);
		this.context = context;
		initUI();
	}

	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}

	public void initUI() {

		View v = getLayoutInflater().inflate(R.layout.dialog_version, null, false);
		// Fixed size of 400 by 200 pixels for the inflated content.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(400, 200);

		cancel = (TextView) v.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		yes = (TextView) v.findViewById(R.id.yes);
		yes.setOnClickListener(this);

		addContentView(v, lp);
	}

	/**
	 * Receives the position given to setInt when the user confirms.
	 */
	public interface Callback {
		void setPosition(int position);
	}

	public void setInt(int position) {
		this.pos = position;
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		super.addContentView(view, params);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.yes:
			// setCallback must have run before this tap, or mCallback is null and this throws; pos
			// is 0 unless setInt ran first.
			mCallback.setPosition(pos);
			dismiss();
			break;
		}

	}
}
