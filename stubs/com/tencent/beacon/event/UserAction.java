// Stand-in for the analytics service: an event is logged with its attributes instead of sent.
package com.tencent.beacon.event;

import android.util.Log;

import java.util.Map;

public class UserAction {
	public static void onUserAction(String event, boolean success, long elapsed, long size,
			Map<String, String> attrs, boolean realTime) {
		Log.i("UserAction", event + " success=" + success + " elapsed=" + elapsed + " size=" + size
				+ " realTime=" + realTime + " " + attrs);
	}
}
