// Stand-in for the push service. Registering and unregistering answer at once by a broadcast to
// the app's package, which the receiver in the manifest (an XGPushBaseReceiver) gets; a caller
// can push a text message the same way. Local notifications are kept here until cleared. An
// activity started from a tapped notification carries its custom content in EXTRA_CLICKED.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class XGPushManager {
	public static final String ACTION = "com.tencent.android.tpush.action.CALLBACK";
	public static final String EXTRA_CLICKED = "com.tencent.android.tpush.clicked_custom_content";
	static final String EXTRA_TYPE = "type";
	static final String EXTRA_ERROR_CODE = "errorCode";
	static final String EXTRA_TEXT = "text";
	static final String EXTRA_CUSTOM = "customContent";
	static final int TYPE_REGISTER = 1;
	static final int TYPE_UNREGISTER = 2;
	static final int TYPE_TEXT = 3;
	static final int TYPE_SET_TAG = 4;
	static final int TYPE_DELETE_TAG = 5;
	static final int TYPE_CLICKED = 6;
	static final int TYPE_SHOWED = 7;

	private static final String TAG = "XGPush";
	private static final List<XGLocalMessage> localMessages = new ArrayList<XGLocalMessage>();

	private static void answer(Context context, int type, String text, String customContent) {
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
		intent.putExtra(EXTRA_TYPE, type).putExtra(EXTRA_TEXT, text).putExtra(EXTRA_CUSTOM, customContent);
		context.sendBroadcast(intent);
	}

	public static void registerPush(Context context) {
		registerPush(context, null);
	}

	/** The token is new on each registration; a null account registers the device alone. */
	public static void registerPush(Context context, String account) {
		String token = UUID.randomUUID().toString().replace("-", "");
		Log.i(TAG, "registerPush account=" + account + " token=" + token);
		answer(context, TYPE_REGISTER, token, null);
	}

	public static void unregisterPush(Context context) {
		Log.i(TAG, "unregisterPush");
		answer(context, TYPE_UNREGISTER, null, null);
	}

	/** Pushes a text message to the app, as the service does when the game's server sends one. */
	public static void pushTextMessage(Context context, String content, String customContent) {
		answer(context, TYPE_TEXT, content, customContent);
	}

	/** The tapped notification's result when the activity was started from one, else null. */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		if (intent == null || !intent.hasExtra(EXTRA_CLICKED)) {
			return null;
		}
		return new XGPushClickedResult(intent.getStringExtra(EXTRA_CLICKED));
	}

	public static void onActivityStoped(Activity activity) {
		Log.i(TAG, "onActivityStoped " + activity.getClass().getSimpleName());
	}

	public static void addLocalNotification(Context context, XGLocalMessage message) {
		localMessages.add(message);
		Log.i(TAG, "addLocalNotification " + message);
	}

	public static void clearLocalNotifications(Context context) {
		localMessages.clear();
		Log.i(TAG, "clearLocalNotifications");
	}

	public static List<XGLocalMessage> getLocalNotifications() {
		return new ArrayList<XGLocalMessage>(localMessages);
	}
}
