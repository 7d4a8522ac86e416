/*
 * Draws its text at x = viewWidth − step and, after starScroll, invalidates on every frame so the
 * text slides left 2 px per frame; initScrollTextView must run first to set the text and its
 * sizes.
 */
package com.jalteto.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 从右向左循环滚动的文字
 */
public class AutoScrollTextView extends TextView {

	private String text = "";
	private float textLength, viewWidth, step;
	private boolean isStarting;

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initScrollTextView(WindowManager windowManager, String text) {
		this.text = text;
		setText(text);
		textLength = getPaint().measureText(text);
		viewWidth = windowManager.getDefaultDisplay().getWidth();
		step = 0;
	}

	public void starScroll() {
		isStarting = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		getPaint().setColor(getCurrentTextColor());
		canvas.drawText(text, viewWidth - step, getBaseline(), getPaint());
		if (isStarting) {
			// Wraps after viewWidth + textLength px: with a 480 px screen and 120 px text, step
			// returns to 0 after 300 frames, when the text has just left the screen on the left.
			step = (step + 2) % (viewWidth + textLength);
			invalidate();
		}
	}
}
