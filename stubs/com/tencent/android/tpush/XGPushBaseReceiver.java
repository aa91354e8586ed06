// Stand-in for the push service's receiver: turns the stand-in's broadcasts (see XGPushManager)
// into the callbacks.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		int errorCode = intent.getIntExtra(XGPushManager.EXTRA_ERROR_CODE, 0);
		String text = intent.getStringExtra(XGPushManager.EXTRA_TEXT);
		String custom = intent.getStringExtra(XGPushManager.EXTRA_CUSTOM);
		switch (intent.getIntExtra(XGPushManager.EXTRA_TYPE, 0)) {
		case XGPushManager.TYPE_REGISTER:
			onRegisterResult(context, errorCode, new XGPushRegisterResult(text));
			break;
		case XGPushManager.TYPE_UNREGISTER:
			onUnregisterResult(context, errorCode);
			break;
		case XGPushManager.TYPE_TEXT:
			onTextMessage(context, new XGPushTextMessage(text, custom));
			break;
		case XGPushManager.TYPE_SET_TAG:
			onSetTagResult(context, errorCode, text);
			break;
		case XGPushManager.TYPE_DELETE_TAG:
			onDeleteTagResult(context, errorCode, text);
			break;
		case XGPushManager.TYPE_CLICKED:
			onNotifactionClickedResult(context, new XGPushClickedResult(custom));
			break;
		case XGPushManager.TYPE_SHOWED:
			onNotifactionShowedResult(context, new XGPushShowedResult());
			break;
		default:
			break;
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
