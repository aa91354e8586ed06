/*
 * Reports the device's current connection as one of three integer codes, read from the active
 * network of a ConnectivityManager that init stores in a static field. init must run before
 * GetNetworkType, which dereferences that field without a null check.
 */
package com.tencent.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HNetwork {

	private static ConnectivityManager connectivityManager;

	static final int NONE = 0;
	static final int WIFI = 1;
	static final int WWAN = 2;

	private static HNetwork g_network = null;

	public static HNetwork Instance() {
		if (g_network == null) {
			g_network = new HNetwork();
		}
		return g_network;
	}

	public void init(Activity a) {
		connectivityManager = (ConnectivityManager) a
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static int GetNetworkType() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		int type = NONE;
		// Counts as connected only when an active network exists and is both available and
		// connected; any type other than Wi-Fi maps to WWAN.
		if (info != null && info.isAvailable() && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				type = WIFI;
			} else {
				type = WWAN;
			}
		}
		return type;
	}

}
