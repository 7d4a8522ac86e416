// Stand-in for the push SDK's (JPush) internal cell reader, the type of cn.jpush.android.b.d's field h:
// there is no cell radio here, so it reports no GSM network, cell id 0 and no cells.
package cn.jpush.android.b;

import org.json.JSONArray;

final class c {

	/** Cell id of the serving cell. */
	final int a() {
		return 0;
	}

	/** The cells seen, as JSON. */
	final JSONArray c() {
		return null;
	}

	/** Neighbouring cells as pairs of id and signal. */
	final int[] d() {
		return null;
	}

	/** Whether the phone is on a GSM network. */
	final boolean f() {
		return false;
	}

	/** Asks for fresh cell readings. */
	final void g() {
	}
}
