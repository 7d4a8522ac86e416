// Stand-in for the push SDK's (JPush) internal logger cn.jpush.android.c.l: the calls that e and f make, each
// writing a line to the log (the SDK's build dropped their messages, so the calls carry none).
package cn.jpush.android.c;

import android.util.Log;

public final class l {
	private static final String TAG = "JPush";

	public static void b() {
		Log.d(TAG, "wifi enabling while scanning");
	}

	public static void c() {
		Log.i(TAG, "scan results");
	}

	public static void i() {
		Log.w(TAG, "reading scan results failed");
	}
}
