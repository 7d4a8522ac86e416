/*
 * Button that counts down after a click through TimeOnclickListener: a background thread posts
 * messages, and a Handler on the button's thread changes text and tag. Call setTime and setSubText
 * first, since counting starts from tempTime and every label uses subText. The tag is GONING_TAG
 * while counting, so a click then starts nothing, and END_TAG afterwards.
 */
package com.jalteto.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 自定义计时按钮
 */
public class TimeButton extends Button {

	private int time;
	private int tempTime;
	private String subText;

	public TimeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeButton(Context context) {
		super(context);
	}

	public void setTime(int time) {
		this.time = time;
		tempTime = time;
	}

	public void setSubText(String subText) {
		this.subText = subText;
	}

	public class TimeOnclickListener implements OnClickListener {
		public boolean END_TAG = true;

		@Override
		public void onClick(View v) {
			if (v.getTag() == null || !v.getTag().equals(GONING_TAG)) {
				TimeButton.this.setText(tempTime + "");
				new Thread(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessage(TIME_START);
						// The loop has no decrement of its own; it ends once the handler's
						// TIME_REDUCE cases bring tempTime below 0, e.g. time 3 shows 3, 2, 1, 0,
						// then TIME_END restores subText and resets tempTime.
						while (tempTime >= 0) {
							handler.sendEmptyMessage(TIME_REDUCE);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						END_TAG = true;
						handler.sendEmptyMessage(TIME_END);
					}
				}).start();
			} else {
				END_TAG = false;
			}

		}

	}

	public final int TIME_START = 0x10;
	public final int TIME_REDUCE = 0x11;
	public final int TIME_END = 0x12;
	public final String GONING_TAG = "TAG_GONGING";
	public final String END_TAG = "TAG_END";

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TIME_START:
					setTag(GONING_TAG);
					break;
				case TIME_REDUCE:
					TimeButton.this.setText("(" + tempTime-- + ")秒后重新" + subText);
					break;
				case TIME_END:
					setTag(END_TAG);
					TimeButton.this.setText(subText);
					tempTime = time;
					break;
			}
		}
	};

}
