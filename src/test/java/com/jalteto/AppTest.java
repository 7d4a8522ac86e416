package com.jalteto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Runs the app's screens against the backend stand-in, logged in as the seed's shop jt1001. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Context context;

	private AlertDialog seen;

	@Before
	public void logIn() {
		BackendServer.start();
		// Reset after start, so every test begins from the seed data.
		BackendServer.reset();
		context = RuntimeEnvironment.getApplication();
		SharedPrefUtil.saveString(context, Constants.Shop_Id, "1001");
		SharedPrefUtil.saveString(context, Constants.Geust_Id, "2001");
		// Saved as a login would. commit() writes at once, so the screen opened next reads them.
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userCount", "jt1001")
				.putString("password", "123456").commit();
		// The screens read this static directly, so it is set by hand as well.
		Constants.User_Id = "jt1001";
	}

	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() runs the activity through create, start and resume before returning it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected Intent intent(Class<?> type) {
		return new Intent(context, type);
	}

	/** Idles the main looper until the condition holds: the app's answers come on threads of their own. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 15 s, polling every 20 ms.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling runs the tasks the app's threads posted to the main looper, so their answers
			// reach the screen.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits for a toast not read yet and gives its text. */
	protected static String toast() throws Exception {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		// Reset, so the next call waits for a new toast.
		ShadowToast.reset();
		return text;
	}

	/** Waits for an alert dialog not read yet and gives its message. */
	protected String dialog() throws Exception {
		// Compared by identity with the last dialog read; seen starts null, so the first dialog
		// counts.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != seen);
		seen = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(seen).getMessage().toString();
	}

	/** Presses that dialog's positive button. */
	protected void ok() {
		// Acts on the dialog last read by dialog(), which must be called first.
		seen.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		// Idles, so work the click posted to the main looper runs before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
