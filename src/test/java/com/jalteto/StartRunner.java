/*
 * Starts the app's launcher activity from the manifest under Robolectric, then prints its window's
 * visible view tree. start finds the activity class and runs it through its first lifecycle, then
 * print walks the decor view depth first, one line per view.
 */
package com.jalteto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: opens the manifest's launcher activity under Robolectric and prints the views its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent comes from the package manager, so the activity class is taken from
		// the manifest rather than named in the code.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start and resume, so the printed tree is the screen as first shown.
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();
		System.out.println("Started " + type.getName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// A view that is not visible returns at once, which also hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views with no assigned id have a non-positive id; they print with an empty id instead of
		// a resource lookup.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Each level down adds two spaces, so indentation shows nesting depth.
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
