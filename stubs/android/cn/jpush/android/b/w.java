// Stand-in for the push SDK's (JPush) internal Wi-Fi reader, the type of cn.jpush.android.b.d's field s:
// reads Wi-Fi through the WifiManager.
package cn.jpush.android.b;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class w {
	private final WifiManager wifiManager;

	w(Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	/** Whether Wi-Fi is on. */
	final boolean a() {
		return wifiManager.isWifiEnabled();
	}

	final WifiManager b() {
		return wifiManager;
	}

	/** The scan results: [{bssid, ssid, level}]. */
	final JSONArray c() {
		JSONArray array = new JSONArray();
		for (ScanResult result : wifiManager.getScanResults()) {
			try {
				array.put(new JSONObject().put("bssid", result.BSSID).put("ssid", result.SSID).put("level", result.level));
			} catch (JSONException e) {
			}
		}
		return array;
	}
}
