/*
 * Checks that BossProfileActivity fills its labels from the shop profile of the account stored in
 * the "user" preferences. It also checks that an unknown account leaves them holding only their
 * captions.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jalteto.AppTest;

import org.junit.Test;

public class BossProfileActivityTest extends AppTest {

	@Test
	public void showsTheShopAndItsMembersPoints() throws Exception {
		BossProfileActivity boss = open(BossProfileActivity.class, intent(BossProfileActivity.class));
		// The profile arrives after the screen opens, so the test waits until t1 ends with the
		// terminal id.
		waitFor(() -> text(boss, R.id.t1).endsWith("T1001"));
		assertEquals("终端号： T1001", text(boss, R.id.t1));
		assertEquals("店名：    佳乐多母婴店", text(boss, R.id.t3));
		assertEquals("总积分：    5390", text(boss, R.id.t7));
		assertEquals("兑换积分：    800", text(boss, R.id.t8));
		// Remaining points are total minus exchanged: 5390 − 800 = 4590.
		assertEquals("剩余积分：    4590", text(boss, R.id.t9));
		assertEquals("会员数：    13", text(boss, R.id.t11));
	}

	@Test
	public void anUnknownAccountFails() throws Exception {
		// Overwriting userCount makes the lookup fail, so t1 keeps only its caption and a failure
		// toast appears.
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userCount", "nobody").commit();
		BossProfileActivity boss = open(BossProfileActivity.class, intent(BossProfileActivity.class));
		assertEquals("失败", toast());
		assertEquals("终端号：", text(boss, R.id.t1));
	}
}
