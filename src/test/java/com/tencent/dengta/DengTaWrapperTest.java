/*
 * Checks DengTaWrapper's two paths. crash rebuilds an exception from a message and a ';'-separated
 * trace and throws it later on the main looper; UploadException answers through the Unity log.
 */
package com.tencent.dengta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.hexkog.HexActivity;
import com.tencent.hexkog.Logs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DengTaWrapperTest {

	@Test
	public void crashThrowsTheRebuiltExceptionOnTheMainThread() {
		// init gets a started activity before crash is called.
		DengTaWrapper.init(Robolectric.buildActivity(HexActivity.class).setup().get());
		// Each trace entry is class/method/file/line separated by '/'. "bad" has too few fields,
		// and "x" cannot be read as a line number.
		DengTaWrapper.crash("boom", "com.a.B/run/B.java/12;com.a.C/go/C.java/x;bad");
		// idle() runs only what is due now; it must not throw here, because it is outside the try.
		shadowOf(Looper.getMainLooper()).idle();
		try {
			// The exception only comes once the clock moves, so crash posts it with a delay of at
			// most 100 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Reached only if nothing was thrown within those 100 ms.
			fail("no exception");
		} catch (RuntimeException e) {
			assertEquals("boom", e.getMessage());
			// The short entry is left out, a bad line number is 0.
			assertArrayEquals(new StackTraceElement[] { new StackTraceElement("com.a.B", "run", "B.java", 12),
					new StackTraceElement("com.a.C", "go", "C.java", 0) }, e.getStackTrace());
		}
	}

	@Test
	public void uploadExceptionSendsTwoToUnity() throws InterruptedException {
		DengTaWrapper.UploadException("boom", "stack");
		// Awaited rather than read once, because the callback can be logged from another thread.
		Logs.await("Unity", "DengTaUploadException.UploadExceptionCallBack 2");
	}
}
