/*
 * Calls each TP2Sdk entry point with sample arguments and checks both their 0 results and, through
 * the "tersafe" log, the exact text and order of what the native side received.
 */
package com.tencent.tersafe2;

import static org.junit.Assert.assertEquals;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TP2SdkTest {

	@Test
	public void callsReachTheNativeLibrary() {
		assertEquals(0, TP2Sdk.initEx(7, "abc"));
		assertEquals(0, TP2Sdk.setPopupOptions(3));
		assertEquals(0, TP2Sdk.doSendCmd("cmd"));
		assertEquals(0, TP2Sdk.doSendStr("hello there"));
		assertEquals(0, TP2Sdk.onUserLogin(1, 2, "openid", "pf"));

		// initEx leaves two entries, a sendCmd with app_key before init, and setPopupOptions
		// arrives as a sendCmd "setoptions:3". The whole list is compared as one string, so an
		// extra or reordered call fails the test.
		assertEquals("[sendCmd app_key:abc, init 7, sendCmd setoptions:3, sendCmd cmd, sendStr hello there, "
				+ "onUserLogin 1 2 openid pf]",
				ShadowLog.getLogsForTag("tersafe").stream().map(item -> item.msg).collect(Collectors.toList()).toString());
	}
}
