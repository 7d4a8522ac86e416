/*
 * Tab screen whose two tabs each host a whole activity: the first runs VipProfile_TowActivity with
 * extra msg "profile", and the second runs VipProfile_NewActivity. Tabs are tagged "1" and "2",
 * labelled through a shared indicator layout, and the screen opens on the second one.
 */
package com.jalteto.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;

public class ShowUserListActivity extends TabActivity {
	public static final String TAG_NEW = "1";
	public static final String TAG_SCAN = "2";
	private TabHost tabhost;
	private TabHost.TabSpec first;
	private TabHost.TabSpec second;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_profile__tow);
		init();
	}

	private void init() {
		tabhost = this.getTabHost();
		first = tabhost.newTabSpec(TAG_NEW);
		second = tabhost.newTabSpec(TAG_SCAN);

		first.setIndicator(createContent("可用积分序列", R.drawable.first_tab));
		second.setIndicator(createContent("按字母姓名", R.drawable.first_tab));
		first.setContent(new Intent(this, VipProfile_TowActivity.class).putExtra(
				"msg", "profile"));
		second.setContent(new Intent(this, VipProfile_NewActivity.class));

		tabhost.addTab(first);
		tabhost.addTab(second);

		// Index 1 is the second tab, the one tagged TAG_SCAN.
		tabhost.setCurrentTab(1); // 默认显示第几个界面

		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() { // 标签点击事件
					public void onTabChanged(String arg0) {
						tabChanged(arg0); // 标签点击后处理动作
					}
				});

	}

	/**
	 * Receives the tag of the tab just selected and passes the matching indicator label to
	 * setCurrentTabByTag.
	 */
	private void tabChanged(String id) {
		if (id.equals(TAG_NEW)) {
			tabhost.setCurrentTabByTag("可用积分序列");
		} else if (id.equals(TAG_SCAN)) {
			tabhost.setCurrentTabByTag("按字母姓名");

		}
	}

	/**
	 * Inflates the tab indicator layout and sets the label text and its background drawable.
	 */
	private View createContent(String s, int imgID) {
		LayoutInflater mInflater = LayoutInflater.from(this);
		View v = mInflater.inflate(R.layout.layout_tabwidget, null, false);
		TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
		tv_name.setText(s);
		tv_name.setBackgroundResource(imgID);
		return v;

	}

	/**
	 * Creates the directory at path, including missing parents, only when nothing exists there
	 * yet.
	 */
	private void createFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

}
