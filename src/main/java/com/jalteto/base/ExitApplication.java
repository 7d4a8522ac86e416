package com.jalteto.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's activities so that exiting can finish them all.
 */
public class ExitApplication {
	private static ExitApplication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Created on first call; not synchronized.
	 */
	public static ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// An activity stays listed until AppExit, even after it finishes on its own.
		activities.add(activity);
	}

	/** Finishes every kept activity; the context is not used (SettingActivity passes null). */
	public void AppExit(Context context) {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Cleared, so a second exit does not finish the same activities again.
		activities.clear();
	}
}
