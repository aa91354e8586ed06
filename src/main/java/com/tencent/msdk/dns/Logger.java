/*
 * Two level methods that share one tag and one global switch. While isDebug is false the message
 * is dropped, but the caller has already built the string.
 */
package com.tencent.msdk.dns;

import android.util.Log;

/**
 * The resolver's log: written to android.util.Log only while isDebug is true.
 */
public class Logger {
	private static final String TAG = "MSDKDns";
	/**
	 * Public and mutable, so any code can turn logging on at run time; it is off by default.
	 */
	public static boolean isDebug = false;

	public static void i(String msg) {
		if (isDebug) {
			Log.i(TAG, msg);
		}
	}

	public static void d(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}
}
