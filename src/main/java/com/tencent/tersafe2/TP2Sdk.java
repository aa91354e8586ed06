/*
 * Exposes a native library, loaded once when the class initializes, through static calls; text
 * commands reach it as prefixed strings through sendCmd.
 */
package com.tencent.tersafe2;

public class TP2Sdk {
	public static final String TSS_SDK_VERSION = "1.3.1";
	static {
		System.loadLibrary("tersafe");
	}

	public static native int init(int modId);

	public static native int onUserLogin(int nType, int flag, String openId,
			String pf);

	/**
	 * The app key command is sent before init so the native side has it first; its return code is
	 * discarded.
	 */
	public static int initEx(int modId, String appKey) {
		doSendCmd("app_key:" + appKey);
		return init(modId);
	}

	public static int setPopupOptions(int options) {
		return doSendCmd("setoptions:" + options);
	}

	private static native int sendCmd(String cmd);

	private static native int sendStr(String p);

	public static int doSendCmd(String cmd) {
		return sendCmd(cmd);
	}

	public static int doSendStr(String p) {
		return sendStr(p);
	}
}
