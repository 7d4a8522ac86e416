/*
 * Tests SettingActivity's buttons. Feedback submission is checked with its empty-field toasts and
 * is recorded by the in-process BackendServer. The test also covers the version check, the About
 * screen, and the notice dialog built from Constants.test. Logout must clear the user preferences
 * and go to LoginActivity, and exit must finish the activity.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.jalteto.AppTest;
import com.jalteto.utils.Constants;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BackendServer;

public class SettingActivityTest extends AppTest {

	/**
	 * Clicks view id and returns the intent it started, failing unless that intent targets screen.
	 */
	private Intent next(SettingActivity settings, int id, Class<?> screen) {
		click(settings, id);
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void sendsFeedbackChecksVersionShowsAboutAndNotice() throws Exception {
		// Set before opening, so the notice dialog shown later carries this text.
		Constants.test = "今日公告";
		SettingActivity settings = open(SettingActivity.class, intent(SettingActivity.class));
		FeekBackActivity feedback = open(FeekBackActivity.class, next(settings, R.id.feekback, FeekBackActivity.class));
		click(feedback, R.id.feedbackBtn);
		assertEquals("请输入反馈内容", toast());
		type(feedback, R.id.feedbackContent, "希望增加积分到期提醒");
		click(feedback, R.id.feedbackBtn);
		assertEquals("请输入邮箱", toast());
		type(feedback, R.id.email, "shop@example.com");
		click(feedback, R.id.feedbackBtn);
		assertEquals("提交成功", toast());
		// The server records each feedback as the shop account, the email and the content, joined
		// by bars.
		assertEquals(Arrays.asList("1001|shop@example.com|希望增加积分到期提醒"), BackendServer.feedback);

		// Here the update check ends in a toast, not in the upgrade dialog that VersionUpadteTest
		// accepts after raising the server's version.
		click(settings, R.id.updata);
		assertEquals("当前为最新版本", toast());
		AboutActivity about = open(AboutActivity.class, next(settings, R.id.about, AboutActivity.class));
		assertEquals("1.0", text(about, R.id.tv_oldVersion));
		click(settings, R.id.te_hh);
		assertEquals("今日公告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void logsOutOrExits() throws Exception {
		SettingActivity settings = open(SettingActivity.class, intent(SettingActivity.class));
		next(settings, R.id.out, LoginActivity.class);
		assertTrue(settings.isFinishing());
		// Logout empties the whole "user" preferences file, not just one key.
		assertTrue(context.getSharedPreferences("user", Context.MODE_PRIVATE).getAll().isEmpty());
		// A fresh activity is opened because the first one is already finishing.
		SettingActivity again = open(SettingActivity.class, intent(SettingActivity.class));
		click(again, R.id.exit);
		assertTrue(again.isFinishing());
	}
}
