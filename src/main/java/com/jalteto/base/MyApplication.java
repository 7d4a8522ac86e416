package com.jalteto.base;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * One instance per process, so hasChecked is false again after the process restarts.
 */
public class MyApplication extends Application {
	/** Whether the version check has run in this process. */
	private boolean hasChecked;

	public boolean isHasChecked() {
		return hasChecked;
	}

	public void setHasChecked(boolean hasChecked) {
		this.hasChecked = hasChecked;
	}

	/** The installed versionName. */
	public String getOldVersion() throws PackageManager.NameNotFoundException {
		// Throws NameNotFoundException as declared, even though the package looked up is its own.
		return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	}
}
