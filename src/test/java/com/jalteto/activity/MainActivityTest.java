/*
 * Logs in, then drives MainActivity's home screen: version toast, shop name, unread notice badge,
 * a notice dialog, and each tile's target screen and extras. It also covers the password-guarded
 * inventory tile, the record chooser behind setting, and the exit dialog on back. tap, next and
 * press share the main looper; tap and press idle it so the animations and click handlers they
 * trigger have run before the next started intent is read.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalteto.AppTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

	/** Taps a tile: its screen starts when the release animation ends. */
	private static void tap(MainActivity main, int id) {
		View tile = main.findViewById(id);
		// Down and up are sent at the same point; the screen only starts once the release
		// animation finishes.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			long t = SystemClock.uptimeMillis();
			tile.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
		}
		// 500 ms of idle lets the release animation end so the tile's screen has been started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static Intent next(MainActivity main) {
		return shadowOf(main).getNextStartedActivity();
	}

	private static void press(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// Idling runs work the button posts, such as starting a screen or showing a toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsShopNoticeBadgeAndStartsEachTile() throws Exception {
		LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
		type(login, R.id.loginName, "jt1001");
		type(login, R.id.loginPwd, "123456");
		click(login, R.id.vipLogin);
		waitFor(() -> login.isFinishing());
		// The login's toasts are dropped so the next toast read is the main screen's version
		// check.
		ShadowToast.reset();
		MainActivity main = open(MainActivity.class, shadowOf(login).getNextStartedActivity());
		assertEquals("当前为最新版本", toast());
		assertEquals("佳乐多母婴店", text(main, R.id.name));
		waitFor(() -> main.findViewById(R.id.tv_yy).getVisibility() == View.VISIBLE);
		assertEquals("3", text(main, R.id.tv_yy));
		click(main, R.id.textView);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("满500分可兑换"));
		press(DialogInterface.BUTTON_POSITIVE);

		// ids, screens and msgs are parallel arrays; index i of each describes one tile.
		int[] ids = {R.id.vipmessage, R.id.vipintergral, R.id.vipexchange, R.id.vipreg, R.id.helpintergral,
				R.id.helpexchange, R.id.myinventoty};
		Class<?>[] screens = {VipProfile_TowActivity.class, VipProfile_TowActivity.class, VipProfile_TowActivity.class,
				VipRegActivity.class, CaptureActivity.class, HelpExchangeActivity.class, CommandActivity.class};
		String[] msgs = {"profile", "integral", "exchange", null, null, null, null};
		for (int i = 0; i < ids.length; i++) {
			tap(main, ids[i]);
			Intent next = next(main);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(msgs[i], next.getStringExtra("msg"));
			// Only the fifth tile, the crediting scan, sets from to 1; the others leave the extra
			// absent, so the default −1 is read.
			assertEquals(i == 4 ? 1 : -1, next.getIntExtra("from", -1));
		}

		tap(main, R.id.myintergral);
		// The inventory tile asks for the password in a dialog whose custom view is the password
		// field.
		EditText password = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		password.setText("abc");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("密码错误", toast());
		password.setText("654321");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("密码错误", toast());
		password.setText("123456");
		// Only the login password 123456 opens MyInventoryActivity; the other two inputs are
		// refused alike.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(MyInventoryActivity.class.getName(), next(main).getComponent().getClassName());

		String[] records = {"integral", "exchange"};
		// The positive button opens the integral records and the negative one opens the exchange
		// records, both on the same record url.
		int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
		for (int i = 0; i < 2; i++) {
			tap(main, R.id.setting);
			press(buttons[i]);
			Intent next = next(main);
			assertEquals(VipExchangeRecordDetailActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(records[i], next.getStringExtra("msg"));
			assertEquals("app/shop/boss/bossintegralRecord.asp", next.getStringExtra("url"));
		}

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.cancel_btn).performClick();
		// Cancel closes the exit dialog and keeps the screen open; a second back press with
		// exit_btn finishes it.
		assertTrue(!exit.isShowing() && !main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn).performClick();
		assertTrue(main.isFinishing());
	}
}
