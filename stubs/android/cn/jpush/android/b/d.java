// Stand-in for the push SDK's (JPush) internal Wi-Fi/cell scan controller cn.jpush.android.b.d: the fields and
// methods that e (its receiver) and f (its handler) use. Like the SDK it creates e as its receiver n, registered
// for Wi-Fi broadcasts, and f as its handler l_2. The access$ methods stand for the SDK's compiler-made accessors.
package cn.jpush.android.b;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.Log;

import org.json.JSONArray;

public final class d {
	/** Delay between cell checks (ms). */
	static long b = 2000L;

	/** Whether the user turned Wi-Fi on during the run. */
	boolean d;
	/** Cell id when the run began. */
	int g;
	c h;
	Context j;
	/** Cells (id, signal pairs) when the run began. */
	int[] k;
	f l_2;
	/** Whether cell watching is paused. */
	boolean m;
	e n;
	/** Time the Wi-Fi scan began. */
	long o_2;
	/** State: 0 idle, 1 watching cells, 2 scanning Wi-Fi, 3 done. */
	int p;
	/** Whether Wi-Fi is to be turned off again after the run. */
	boolean r;
	w s;
	/** Whether a run is under way. */
	boolean x;
	/** The last Wi-Fi scan results. */
	JSONArray z;

	public d(Context context) {
		j = context;
		s = new w(context);
		h = new c();
		n = new e(this, (byte) 0);
		l_2 = new f();
		l_2.a = this;
		IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		context.registerReceiver(n, filter);
	}

	/** Whether Wi-Fi is on. */
	static boolean a(Context context) {
		return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
	}

	static void access$1600(d d, int state) {
		d.p = state;
	}

	/** Ends the run for the reason given. */
	static void access$1900(d d, String reason) {
		Log.d("JPush", "scan ended: " + reason);
		d.h();
	}

	static void access$2000(d d, boolean turnOffWifi) {
		d.r = turnOffWifi;
	}

	/** Takes the cells found. */
	final void a(JSONArray cells) {
		Log.d("JPush", "cells: " + cells);
	}

	/** Takes the Wi-Fi scan results. */
	final void b(JSONArray wifi) {
		z = wifi;
	}

	/** Ends the run. */
	final void h() {
		x = false;
		p = 0;
	}

	/** The cells settled: scans Wi-Fi next. */
	final void i() {
		p = 2;
		o_2 = System.currentTimeMillis();
		s.b().startScan();
	}
}
