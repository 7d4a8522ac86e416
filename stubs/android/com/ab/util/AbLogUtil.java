// Stand-in for AndBase's com.ab.util.AbLogUtil (AndBase is served by no registry): only what the app calls.
package com.ab.util;

import android.util.Log;

public class AbLogUtil {

	public static void prepareLog(Class<?> clazz) {
		Log.d(clazz.getSimpleName(), "prepareLog");
	}
}
