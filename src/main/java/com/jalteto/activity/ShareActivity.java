/*
 * Screen with two collapsible sections, each a header TextView above a ListView. Tapping a header
 * toggles its list between VISIBLE and GONE and swaps the header background between the open and
 * close drawables. The flags isONE and isTWO hold each section's state, and no list gets an
 * adapter in this class.
 */
package com.jalteto.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class ShareActivity extends Activity {

	private ListView list_View1, list_View2;
	private TextView Detailsone, Detailstwo;
	/**
	 * false means collapsed, so the first tap on either header expands its list.
	 */
	private boolean isONE = false, isTWO = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		Detailsone = (TextView) findViewById(R.id.Detailsone);
		Detailstwo = (TextView) findViewById(R.id.Detailstwo);
		list_View1 = (ListView) findViewById(R.id.list_View1);
		list_View2 = (ListView) findViewById(R.id.list_View2);
		initView();

	}

	public void initView() {
		Detailsone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Visibility, background and flag change together so that the next tap reverses
				// all three.
				if (!isONE) {
					list_View1.setVisibility(View.VISIBLE);
					Detailsone.setBackgroundResource(R.drawable.drawable_expand_open);
					isONE = true;
				} else if (isONE) {
					list_View1.setVisibility(View.GONE);
					Detailsone.setBackgroundResource(R.drawable.drawable_expand_close);
					isONE = false;
				}
			}
		});

		Detailstwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isTWO) {
					list_View2.setVisibility(View.VISIBLE);
					Detailstwo.setBackgroundResource(R.drawable.drawable_expand_open);
					isTWO = true;
				} else if (isTWO) {
					list_View2.setVisibility(View.GONE);
					Detailstwo.setBackgroundResource(R.drawable.drawable_expand_close);
					isTWO = false;
				}
			}
		});
	}
}
