// Stand-in for the push service's settings: keeps the debug flag.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	private static boolean debug = false;

	public static void enableDebug(Context context, boolean enable) {
		debug = enable;
	}
}
