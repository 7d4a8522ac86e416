package com.jalteto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalteto.activity.R;
import com.jalteto.utils.BaseDialog;

/**
 * A message with an OK button; OK dismisses it and calls the callback.
 */
public class TipDialog extends BaseDialog {
	private TextView info;
	private TipCallback callback;

	public interface TipCallback {
		void finish();
	}

	public TipDialog(Context context) {
		super(context);
		setContentView(R.layout.tip_dialog);
		info = (TextView) findViewById(R.id.tishiInfo);
		findViewById(R.id.yes_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// callback must be set before OK is pressed. It runs after the dialog is
				// dismissed.
				callback.finish();
			}
		});
	}

	public void setCallBack(TipCallback callback) {
		this.callback = callback;
	}

	/** Shows title as the dialog's message. */
	@Override
	public void setTitle(CharSequence title) {
		// With no title bar from BaseDialog, the title text goes into the message body.
		info.setText(title);
	}
}
