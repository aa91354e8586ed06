/*
 * Drives ApolloVoiceDeviceMgr with broadcasts sent from a started HexActivity, and reads the
 * resulting route from the speakerphone flag of Robolectric's AudioManager. Each helper sends an
 * intent and then idles the main looper, so the receiver has already run when the next assertion
 * reads the state. The @Before sends an unplugged event, so every test starts with no wired
 * headset reported.
 */
package com.tencent.apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.tencent.hexkog.HexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApolloVoiceDeviceMgrTest {
	private HexActivity activity;
	private AudioManager audio;

	@Before
	public void startUnplugged() {
		// setup() takes the activity through create, start and resume, so it is fully started
		// before any broadcast is sent.
		activity = Robolectric.buildActivity(HexActivity.class).setup().get();
		audio = activity.getSystemService(AudioManager.class);
		plug(0);
	}

	private void plug(int state) {
		activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
		// Broadcasts are delivered on the main looper; without idle() the receiver would not have
		// run yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void bluetoothHeadset(int state) {
		// The intent carries no state extra, so the receiver must read the headset state from the
		// adapter set just above.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, state);
		activity.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void voipModeRoutesToTheSpeakerUntilAHeadsetIsPlugged() {
		// Entering VoIP mode switches to communication mode and turns the speaker on, with no
		// headset plugged.
		ApolloVoiceDeviceMgr.ApolloVoiceDeviceEnterVoipMode(1);
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, ApolloVoiceDeviceMgr.ApolloVoiceGetCurrMode());
		assertTrue(audio.isSpeakerphoneOn());

		// Plug state 1 turns the speaker off.
		plug(1);
		assertFalse(audio.isSpeakerphoneOn());
		// A refresh turns the speaker back on even though the plug state is still 1; the test
		// fixes this behaviour.
		ApolloVoiceDeviceMgr.ApolloVoiceDeviceRefresh();
		assertTrue(audio.isSpeakerphoneOn());

		ApolloVoiceDeviceMgr.ApolloVoiceDeviceExitVoipMode();
		assertEquals(AudioManager.MODE_NORMAL, ApolloVoiceDeviceMgr.ApolloVoiceGetCurrMode());
	}

	@Test
	public void anOtherPlugStateAsksForTheWiredHeadset() {
		audio.setWiredHeadsetOn(true);
		// State 2 is neither 0 nor 1, so the route follows isWiredHeadsetOn: on gives speaker off,
		// off gives speaker on.
		plug(2);
		assertFalse(audio.isSpeakerphoneOn());
		audio.setWiredHeadsetOn(false);
		plug(2);
		assertTrue(audio.isSpeakerphoneOn());
	}

	@Test
	public void theBluetoothHeadsetFollowsTheAdaptersState() {
		// A connected Bluetooth headset turns the speaker off, and a disconnected one turns it
		// back on.
		bluetoothHeadset(BluetoothProfile.STATE_CONNECTED);
		assertFalse(audio.isSpeakerphoneOn());
		bluetoothHeadset(BluetoothProfile.STATE_DISCONNECTED);
		assertTrue(audio.isSpeakerphoneOn());
	}
}
