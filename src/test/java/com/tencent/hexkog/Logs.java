/*
 * Polls Robolectric's captured log, so that tests can wait for messages written by other threads;
 * every check on asynchronous work in these tests goes through await.
 */
package com.tencent.hexkog;

import static org.junit.Assert.fail;

import org.robolectric.shadows.ShadowLog;

/** The log lines that the program leaves, read through Robolectric. */
public class Logs {

	/** The first message of tag that contains text, waiting up to 5 s for one from another thread. */
	public static String await(String tag, String text) throws InterruptedException {
		// 100 rounds with a 50 ms sleep give the 5 s limit. Each round rescans the tag's messages
		// from the start, so the earliest matching message is returned, even one logged before the
		// call.
		for (int i = 0; i < 100; i++) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
				if (item.msg.contains(text)) {
					return item.msg;
				}
			}
			Thread.sleep(50);
		}
		// fail always throws AssertionError, so the return below it is never reached and is there
		// only so the method compiles.
		fail("no " + tag + " log with " + text);
		return null;
	}
}
