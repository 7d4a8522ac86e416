// Stand-in for AndBase's com.ab.view.sample.AbLetterFilterListView (AndBase is served by no registry):
// holds the list declared as its child in the layout and puts a letter bar (A-Z, #) beside it.
package com.ab.view.sample;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class AbLetterFilterListView extends FrameLayout {
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private ListView listView;

	public AbLetterFilterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (ListView) getChildAt(0);
		LinearLayout bar = new LinearLayout(getContext());
		bar.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < LETTERS.length(); i++) {
			final TextView letter = new TextView(getContext());
			letter.setText(LETTERS.substring(i, i + 1));
			letter.setTextSize(11);
			letter.setGravity(Gravity.CENTER);
			letter.setPadding(12, 0, 12, 0);
			letter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					scrollTo(letter.getText().toString());
				}
			});
			bar.addView(letter, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
		}
		addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	/** Scrolls the list to the first row of the letter, by the adapter's SectionIndexer (its sections are the letters' chars). */
	private void scrollTo(String letter) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		int position = ((SectionIndexer) adapter).getPositionForSection(letter.charAt(0));
		if (position >= 0) {
			listView.setSelection(position + listView.getHeaderViewsCount());
		}
	}
}
