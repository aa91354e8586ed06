/*
 * Runs XG push registration, text messages, notification taps and local notifications through
 * HexActivity, and checks what the push library, PushBaseReceiver and the Unity log record. start
 * builds the activity, with an optional intent, and call runs a job; both then idle the main
 * looper, because the results are posted there. Registration finishes on other threads, so its
 * outcome is polled from the logs.
 */
package com.tencent.xgpushwrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.hexkog.HexActivity;
import com.tencent.hexkog.Logs;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushBaseReceiverTest {

	/**
	 * A null intent starts the activity as a normal launch.
	 */
	private static HexActivity start(Intent intent) {
		HexActivity activity = Robolectric.buildActivity(HexActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Idling after the job runs whatever it posted to the main looper before the next assertion.
	 */
	private static void call(Runnable job) {
		job.run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registersWithAnAccountAndTheReceiverLogsTheToken() throws InterruptedException {
		HexActivity activity = start(null);
		// A first argument of 1 registers and 0 unregisters; the account "player42" goes to the
		// push library.
		call(() -> activity.RegisterXGPush(1, 1, "player42"));

		String registered = Logs.await("XGPush", "registerPush account=player42 token=");
		// The token is everything after "token=" (6 characters), so the receiver's line can be
		// checked for the same token.
		String token = registered.substring(registered.indexOf("token=") + 6);
		Logs.await(PushBaseReceiver.LogTag, "注册成功 From Archer " + token);
	}

	@Test
	public void registersWithoutAnAccountWhenItIsEmptyAndUnregisters() throws InterruptedException {
		HexActivity activity = start(null);
		// An empty account string registers with a null account.
		call(() -> activity.RegisterXGPush(1, 0, ""));
		Logs.await("XGPush", "registerPush account=null token=");
		Logs.await(PushBaseReceiver.LogTag, "注册成功");

		// The first argument 0 unregisters, whatever account is given, and the receiver logs that
		// unregistering succeeded.
		call(() -> activity.RegisterXGPush(0, 0, "player42"));
		Logs.await("XGPush", "unregisterPush");
		Logs.await(PushBaseReceiver.LogTag, "反注册成功");
	}

	@Test
	public void aPushedTextMessageReachesOnTextMessage() throws InterruptedException {
		HexActivity activity = start(null);
		// The value of "key" in the custom JSON reaches the receiver's onTextMessage, which logs
		// it.
		call(() -> XGPushManager.pushTextMessage(activity, "hello", "{\"key\":\"v1\"}"));
		Logs.await(PushBaseReceiver.LogTag, "get custom value:v1");
	}

	@Test
	public void aStartFromATappedNotificationSendsItsContentToUnity() throws InterruptedException {
		start(null);
		// A start with no tapped notification sends nothing to Unity.
		assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());

		// The EXTRA_CLICKED content is passed unchanged to XGMessage.messageSendFromXG.
		Intent tapped = new Intent().putExtra(XGPushManager.EXTRA_CLICKED, "{\"room\":\"7\"}");
		start(tapped);
		Logs.await("Unity", "UnitySendMessage XGMessage.messageSendFromXG {\"room\":\"7\"}");
	}

	@Test
	public void schedulesALocalNotificationUnlessAKeyIsMissingAndClearsThem() {
		HexActivity activity = start(null);
		activity.XGClearLocalNotifications();
		// Title, content, date, hour and min all go into the one scheduled message, which prints
		// as "date hh:mm title: content".
		activity.XGLocalNotification(
				"{\"title\":\"Raid\",\"content\":\"Boss up\",\"date\":\"20261224\",\"hour\":\"09\",\"min\":\"30\"}");
		List<XGLocalMessage> scheduled = XGPushManager.getLocalNotifications();
		assertEquals(1, scheduled.size());
		assertEquals("20261224 09:30 Raid: Boss up", scheduled.get(0).toString());

		// Without "min" nothing is scheduled, so the count stays at 1.
		activity.XGLocalNotification("{\"title\":\"Raid\",\"content\":\"Boss up\",\"date\":\"20261224\",\"hour\":\"09\"}");
		assertEquals(1, XGPushManager.getLocalNotifications().size());

		// Clearing empties the list; the test also clears it at the start, because the library's
		// list is shared across tests.
		activity.XGClearLocalNotifications();
		assertTrue(XGPushManager.getLocalNotifications().isEmpty());
	}
}
