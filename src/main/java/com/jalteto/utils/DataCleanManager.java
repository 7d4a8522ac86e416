package com.jalteto.utils;

import android.content.Context;

public class DataCleanManager {

	/** Deletes every database file of the app. */
	public static void cleanDatabases(Context context) {
		// Names come from databaseList at call time, so a database created later stays.
		for (String name : context.databaseList()) {
			context.deleteDatabase(name);
		}
	}
}
