/*
 * Opens VipShareNewListActivity from the two counters of VipProfile_TowActivity in profile mode
 * and checks each list's rows. A shares row carries two phones and a name. An introducers row can
 * have an empty first column.
 */
package com.jalteto.activity;

import static com.jalteto.activity.VipProfileTowActivityTest.cell;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.jalteto.AppTest;

import org.junit.Test;

public class VipShareNewListActivityTest extends AppTest {

	/**
	 * Clicks the counter view, opens the activity it started, waits for rows and asserts their
	 * number.
	 */
	VipShareNewListActivity list(VipProfile_TowActivity tow, int count, int rows) throws Exception {
		click(tow, count);
		VipShareNewListActivity list = open(VipShareNewListActivity.class, shadowOf(tow).getNextStartedActivity());
		waitFor(() -> list.adapter.getCount() > 0);
		assertEquals(rows, list.adapter.getCount());
		return list;
	}

	@Test
	public void listsSharesAndIntroducers() throws Exception {
		VipProfile_TowActivity tow = open(VipProfile_TowActivity.class, intent(VipProfile_TowActivity.class).putExtra("msg", "profile"));
		VipShareNewListActivity shares = list(tow, R.id.tv_yi, 3);
		assertEquals("明细", text(shares, R.id.title_text));
		assertEquals("13800000001", cell(shares.adapter, shares.list, 0, R.id.bIintegralDate));
		assertEquals("13800000003", cell(shares.adapter, shares.list, 0, R.id.bIproductName));
		assertEquals("李娜", cell(shares.adapter, shares.list, 0, R.id.bIshopname));
		// The same list activity is reused; each counter click starts its own list activity.
		VipShareNewListActivity introducers = list(tow, R.id.tv_er, 2);
		assertEquals("", cell(introducers.adapter, introducers.list, 1, R.id.bIintegralDate));
		assertEquals("13800000002", cell(introducers.adapter, introducers.list, 1, R.id.bIproductName));
		assertEquals("王芳", cell(introducers.adapter, introducers.list, 1, R.id.bIshopname));
	}
}
