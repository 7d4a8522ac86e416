/*
 * Taps a member in VipProfile_TowActivity's profile list and checks that the member's phone is
 * passed as "vip_id". It then opens the detail screen with that intent and checks its points,
 * birthday, dealer and sex labels once they load.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalteto.AppTest;

import org.junit.Test;

public class VipProfileDetailActivityTest extends AppTest {

	@Test
	public void showsTheMemberTappedInTheList() throws Exception {
		VipProfile_TowActivity tow = open(VipProfile_TowActivity.class, intent(VipProfile_TowActivity.class).putExtra("msg", "profile"));
		waitFor(() -> tow.adapter.getCount() > 0);
		tow.listView.performItemClick(null, 3, 0);
		Intent next = shadowOf(tow).getNextStartedActivity();
		assertEquals("13800000003", next.getStringExtra("vip_id"));
		VipProfileDetailActivity detail = open(VipProfileDetailActivity.class, next);
		// Waits on the total; 1600 less the 300 used gives the 1300 remaining asserted below.
		waitFor(() -> text(detail, R.id.sum_integral).endsWith("1600"));
		assertEquals("已用积分    300", text(detail, R.id.used_integral));
		assertEquals("剩余积分:    1300", text(detail, R.id.remain_integral));
		assertEquals("宝宝生日:    2022-11-20", text(detail, R.id.bb_birthday));
		assertEquals("所属经销商:    华东经销商", text(detail, R.id.dealer));
		assertEquals("性别:    女", text(detail, R.id.vip_sex));
	}
}
