/*
 * Covers the login screen. A successful login stores the shop id, fills Constants.test, starts
 * MainActivity and finishes. With auto login checked, the next visit has remember password
 * checked, shows the stored password and logs in by itself. Missing fields and a wrong password
 * are refused with toasts.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.jalteto.AppTest;
import com.jalteto.utils.Constants;

import org.junit.Test;

public class LoginActivityTest extends AppTest {

	@Test
	public void logsInAndOpensTheMainScreen() throws Exception {
		// Clearing the default preferences removes any remembered login, so the screen waits for
		// input.
		PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
		LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
		type(login, R.id.loginName, "jt1001");
		type(login, R.id.loginPwd, "123456");
		click(login, R.id.autoLogin);
		click(login, R.id.vipLogin);
		waitFor(() -> login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.Shop_Id, ""));
		assertTrue(Constants.test.length() > 0);
		LoginActivity again = open(LoginActivity.class, intent(LoginActivity.class));
		// Only autoLogin was clicked, yet the reopened screen has rememberPwd checked too.
		assertTrue(((CheckBox) again.findViewById(R.id.rememberPwd)).isChecked());
		assertEquals("123456", text(again, R.id.loginPwd));
		// With auto login saved, the reopened screen logs in and finishes without any click.
		waitFor(() -> again.isFinishing());
	}

	@Test
	public void refusesAWrongPasswordAndEmptyFields() throws Exception {
		LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
		click(login, R.id.vipLogin);
		assertEquals("请输入登录用户名", toast());
		type(login, R.id.loginName, "jt1001");
		click(login, R.id.vipLogin);
		assertEquals("请输入登录密码", toast());
		type(login, R.id.loginPwd, "999999");
		click(login, R.id.vipLogin);
		assertEquals("登录失败", toast());
		type(login, R.id.loginPwd, "123456");
		click(login, R.id.vipLogin);
		waitFor(() -> login.isFinishing());
		// Without remember or auto login, no password is written to the "user" preferences.
		assertNull(context.getSharedPreferences("user", 0).getString("password", null));
	}
}
