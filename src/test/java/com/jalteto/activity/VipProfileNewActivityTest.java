/*
 * Tests ShowUserListActivity's tabs and the A-to-Z member list of VipProfile_NewActivity. It
 * covers letter headers, jumping with the letter bar, and filtering by a letter or phone typed in
 * the search box. It also checks that a tap opens the member's detail. names reads the listed
 * names from position 1 on, since position 0 is no member and a tap there starts nothing.
 */
package com.jalteto.activity;

import static com.jalteto.activity.VipProfileTowActivityTest.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalteto.AppTest;
import com.jalteto.pojo.City;

import org.junit.Test;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

public class VipProfileNewActivityTest extends AppTest {

	/**
	 * Joins the first two characters of each item's name, from position 1, with single spaces.
	 */
	static String names(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			b.append(((City) list.getAdapter().getItem(i)).getName().substring(0, 2)).append(' ');
		return b.toString().trim();
	}

	/** Robolectric's TabHost keeps the tabs' specs and starts no activities (and re-calls the tab listener, so no switching). */
	@Test
	public void tabsShowTheAtoZListFirst() throws Exception {
		// Tab index 1 is current on open; the two tabs are looked up by their tags "1" and "2".
		TabHost host = open(ShowUserListActivity.class, intent(ShowUserListActivity.class)).getTabHost();
		assertEquals(1, host.getCurrentTab());
		ShadowTabSpec first = shadowOf(shadowOf(host).getSpecByTag("1")), second = shadowOf(shadowOf(host).getSpecByTag("2"));
		assertEquals("可用积分序列", ((TextView) first.getIndicatorAsView().findViewById(R.id.tv_name)).getText());
		assertEquals("按字母姓名", ((TextView) second.getIndicatorAsView().findViewById(R.id.tv_name)).getText());
		// The first tab's content is only an intent for VipProfile_TowActivity in profile mode,
		// checked without starting it.
		assertEquals(VipProfile_TowActivity.class.getName(), first.getContentAsIntent().getComponent().getClassName());
		assertEquals("profile", first.getContentAsIntent().getStringExtra("msg"));
		// The second tab's intent is opened by hand, as the tab host here starts no activity.
		VipProfile_NewActivity az = open(VipProfile_NewActivity.class, second.getContentAsIntent());
		ListView list = az.findViewById(R.id.listView);
		// 14 items: the 13 members plus the entry at position 0.
		waitFor(() -> list.getAdapter().getCount() == 14);
		assertEquals("陈静 黄婷 李娜 刘洋 马琳 孙伟 王芳 吴霞 徐丹 杨敏 张丽 赵磊 周杰", names(list));
		// Position 3 is the first name under L, so it shows the letter; position 4 falls under the
		// same letter and hides it.
		assertEquals("L", cell(list.getAdapter(), list, 3, R.id.city_letter));
		assertEquals(View.GONE, list.getAdapter().getView(4, null, list).findViewById(R.id.city_letter).getVisibility());
	}

	@Test
	public void listsMembersAtoZAndFilters() throws Exception {
		VipProfile_NewActivity az = open(VipProfile_NewActivity.class, intent(VipProfile_NewActivity.class));
		ListView list = az.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 14);
		((ViewGroup) ((ViewGroup) az.findViewById(R.id.letterView)).getChildAt(1)).getChildAt(25).performClick();
		assertEquals(11, list.getSelectedItemPosition());
		// Typing z keeps only the three members listed under Z.
		type(az, R.id.editText, "z");
		assertEquals("张丽 赵磊 周杰", names(list));
		// Clearing the filter restores all 14 items asynchronously, hence the wait.
		type(az, R.id.editText, "");
		waitFor(() -> list.getAdapter().getCount() == 14);
		type(az, R.id.editText, "13800000002");
		assertEquals("王芳", names(list));
		// Position 1 is the only member left; the tap toasts the member's phone, name and points
		// and starts the detail screen with the phone as vip_id.
		list.performItemClick(null, 1, 0);
		assertEquals("手机号：13800000002\n姓名：王芳\b \b 号码13800000002\t \t 可用积分800", toast());
		Intent next = shadowOf(az).getNextStartedActivity();
		assertEquals(VipProfileDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13800000002", next.getStringExtra("vip_id"));
		type(az, R.id.editText, "z");
		assertEquals("张丽 赵磊 周杰", names(list));
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(az).getNextStartedActivity());
	}
}
