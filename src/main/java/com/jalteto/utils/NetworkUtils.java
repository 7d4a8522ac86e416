/*
 * Checks connectivity through the system ConnectivityManager of the context given at construction.
 */
package com.jalteto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetworkUtils {
	private Context context;

	public NetworkUtils(Context context) {
		this.context = context;
	}

	/** True while a network is connected; otherwise tells the user and returns false. */
	public boolean checkNetworkState() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null info. A network that exists but is not yet connected fails
		// isConnected. Both cases show the toast.
		if (info != null && info.isConnected()) {
			return true;
		}
		Toast.makeText(context, "网络未连接，请检查网络设置", Toast.LENGTH_SHORT).show();
		return false;
	}
}
