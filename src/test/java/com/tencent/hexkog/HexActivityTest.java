/*
 * Starts HexActivity under Robolectric and checks its start-up side effects, its input gate, and
 * the device queries it offers to the game. Start-up work done on other threads is seen through
 * Logs.await. Input is judged by the dispatch methods' return values and by the music stream
 * volume, which moves only because ShadowVolumeAudioManager makes adjustStreamVolume act.
 */
package com.tencent.hexkog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.tencent.msdk.dns.MSDKDnsResolver;
import com.tencent.network.HNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HexActivityTest {

	/** HexActivity's class loads its native libraries, or no instance could be made. */
	@Test
	public void startsWithItsManifestNativeLibrariesAndOnCreate() throws InterruptedException {
		// setup() runs onCreate through onResume, which is where the later assertions expect their
		// effects to have happened.
		HexActivity activity = Robolectric.buildActivity(HexActivity.class).setup().get();

		assertEquals("com.tencent.hexkog", activity.getPackageName());
		assertEquals("1.0.1", activity.GetVersion());
		// Plugin set-up is logged asynchronously, so both lines are polled for.
		Logs.await("Apollo", "ApolloPluginMsdk installed");
		Logs.await("Apollo", "setAppInfo qqAppId=YOUR_QQ_APP_ID");
		assertNotNull(HexActivity.appContext);
		// Start-up must create the DNS resolver singleton's request, which MSDKDnsResolverTest and
		// HttpDnsCache rely on.
		assertNotNull(MSDKDnsResolver.getInstance().mRequest);
		// The mask keeps only FLAG_KEEP_SCREEN_ON, so any non-zero result means that flag is among
		// the window flags.
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Code 2 is a connected mobile network, according to HNetworkTest; the default network
		// here is such a network, which MSDKDnsResolverTest's netType=mobile also shows.
		assertEquals(2, HNetwork.GetNetworkType());
		assertEquals(false, activity.isBatterySavingModeOn());
	}

	/** Every kind of event is swallowed until enableInput, then passes on. */
	@Test
	public void inputIsSwallowedUntilEnabledThenVolumeKeysMoveTheMusicStream() {
		HexActivity activity = Robolectric.buildActivity(HexActivity.class).setup().get();
		AudioManager audio = activity.getSystemService(AudioManager.class);
		// The starting volume lets the test see a swallowed key as no change and an allowed key as
		// a change of one step.
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		KeyEvent volumeUp = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		AccessibilityEvent accessibility = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);

		// Before enableInput every dispatch and handler returns true, meaning the event was
		// consumed.
		assertTrue(activity.dispatchKeyEvent(volumeUp));
		assertTrue(activity.dispatchKeyShortcutEvent(volumeUp));
		assertTrue(activity.dispatchTouchEvent(touch));
		assertTrue(activity.dispatchTrackballEvent(touch));
		assertTrue(activity.dispatchGenericMotionEvent(touch));
		assertTrue(activity.dispatchPopulateAccessibilityEvent(accessibility));
		assertTrue(activity.onTouchEvent(touch));
		assertTrue(activity.onGenericMotionEvent(touch));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		// The volume key was consumed without acting, so the volume is unchanged.
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// After enableInput the on* handlers return false, which leaves these events to the
		// framework.
		activity.enableInput();
		assertFalse(activity.onTouchEvent(touch));
		assertFalse(activity.onGenericMotionEvent(touch));
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		// Volume keys still return true, but now each one moves STREAM_MUSIC by exactly one step,
		// so up and then down returns to the starting volume.
		assertTrue(activity.dispatchKeyEvent(volumeUp));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void otherKeysGoToTheBaseClassOnlyWithInputOn() {
		HexActivity activity = Robolectric.buildActivity(HexActivity.class).setup().get();
		KeyEvent a = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		// While input is off, the A key is consumed.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, a));
		activity.enableInput();
		// With input on, the key goes to the base Activity, whose onKeyDown returns false for A.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, a));
	}

	@Test
	public void reportsVersionSdkPowerSavingAndEmulator() {
		HexActivity activity = Robolectric.buildActivity(HexActivity.class).setup().get();
		assertEquals("1.0.1", activity.GetVersion());
		assertEquals(35, activity.getSDKVersion());
		// Under Robolectric the emulator check reports false.
		assertFalse(activity.isRunningInEmualtor());
		PowerManager power = activity.getSystemService(PowerManager.class);
		// isBatterySavingModeOn follows each change made through the shadow, so it reads the power
		// state on every call.
		shadowOf(power).setIsPowerSaveMode(true);
		assertTrue(activity.isBatterySavingModeOn());
		shadowOf(power).setIsPowerSaveMode(false);
		assertFalse(activity.isBatterySavingModeOn());
	}
}
