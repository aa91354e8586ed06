// Stand-in for the Unity engine's UnityPlayer: a message to a game object is printed and logged,
// so that a run and a test can see what reached Unity.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	/**
	 * Unity would call the named method on the named GameObject with the message; here nothing is
	 * delivered, so no script answers.
	 */
	public static void UnitySendMessage(String object, String method, String message) {
		String line = "UnitySendMessage " + object + "." + method + " " + message;
		System.out.println(line);
		Log.i("Unity", line);
	}
}
