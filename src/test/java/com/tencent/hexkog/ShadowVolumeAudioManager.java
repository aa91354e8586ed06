/*
 * Replaces one AudioManager method for the whole test run; everything else keeps
 * ShadowAudioManager's behaviour.
 */
package com.tencent.hexkog;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * Robolectric's AudioManager keeps stream volumes but does nothing on adjustStreamVolume; here a
 * raise or a lower moves the volume by one step, as on a device. Named in robolectric.properties,
 * so that every test runs in the one sandbox that the native libraries are loaded into.
 */
@Implements(AudioManager.class)
public class ShadowVolumeAudioManager extends ShadowAudioManager {

	@Implementation
	protected void adjustStreamVolume(int streamType, int direction, int flags) {
		// The direction is added as it is: ADJUST_RAISE is 1 and ADJUST_LOWER is -1, so volume 5
		// raised becomes 6.
		setStreamVolume(streamType, getStreamVolume(streamType) + direction, flags);
	}
}
