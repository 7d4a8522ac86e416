/*
 * Tests the update download started from Settings once BackendServer reports a newer version and
 * the upgrade dialog is accepted. With external storage mounted, the download ends in an install
 * intent for the saved APK. Without it, the progress dialog closes and no activity is started.
 */
package com.jalteto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.jalteto.AppTest;
import com.jalteto.activity.R;
import com.jalteto.activity.SettingActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.BackendServer;

public class VersionUpadteTest extends AppTest {

	/** Checks for an update from Settings and accepts the newer version's dialog. */
	private SettingActivity acceptUpdate(String storage) throws Exception {
		// 2.0 is above the app's 1.0 that the About screen shows, so the check offers the upgrade.
		BackendServer.version = "2.0";
		// The storage state set here decides whether the download can write the APK.
		ShadowEnvironment.setExternalStorageState(storage);
		SettingActivity settings = open(SettingActivity.class, intent(SettingActivity.class));
		click(settings, R.id.updata);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("版本升级", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click's pending main-looper work so the download has begun before the caller
		// waits.
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	@Test
	public void downloadsANewerVersionAndStartsItsInstall() throws Exception {
		SettingActivity settings = acceptUpdate(Environment.MEDIA_MOUNTED);
		Intent[] install = new Intent[1];
		// The intent is kept inside the lambda because getNextStartedActivity removes the intent
		// it returns.
		waitFor(() -> (install[0] = shadowOf(settings).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals("JalteTo.apk", apk.getName());
		// A non-empty file shows the downloaded bytes were written before the install started.
		assertTrue(apk.length() > 0);
	}

	@Test
	public void withoutStorageTheDownloadStopsAndNothingInstalls() throws Exception {
		SettingActivity settings = acceptUpdate(Environment.MEDIA_UNMOUNTED);
		// The latest dialog after accepting is the download's progress dialog; it must close even
		// though nothing can be saved.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}
}
