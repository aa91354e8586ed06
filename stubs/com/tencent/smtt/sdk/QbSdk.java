// Stand-in for the web view SDK: keeps the choice of the system's web view.
package com.tencent.smtt.sdk;

public class QbSdk {
	private static boolean sysWebViewForced = false;

	public static void forceSysWebView() {
		sysWebViewForced = true;
	}
}
