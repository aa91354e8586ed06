/*
 * Wraps the XG push library for a Unity game. As an XGPushBaseReceiver it gets the library's
 * callbacks for registration, unregistration and text messages, and only logs their outcome; the
 * tag, click and shown callbacks do nothing. Its static helpers let the game register or
 * unregister, schedule or clear local notifications, and pass a clicked notification's custom
 * content to Unity.
 */
package com.tencent.xgpushwrap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

// XGPushBaseReceiver must be subclassed to receive messages
public class PushBaseReceiver extends  XGPushBaseReceiver {
	public static final String LogTag = "PushBaseReceiver From Archer";
	private static PushBaseReceiver m_xgPush=null;

    // 显示Toast
    private static void show(Context context,String text) {
    	Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

	/**
	 * Creates the receiver on the first call and returns that same object on every later call.
	 */
	public static PushBaseReceiver Instance(){
		if(m_xgPush == null){
			m_xgPush = new PushBaseReceiver();
		}
		return m_xgPush;
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {	
	Log.d("onRegisterResult","AA");
// Both arguments are checked before the token is read; if either is null, nothing is logged with
// LogTag.
if (context == null || message == null) {
	Log.d("onRegisterResult","BB");
			return;
		}
		String text = "";
		// An error code of 0 means success, so only then is the token read and logged.
		if (errorCode == 0) {
			text = "注册成功 From Archer " + message.getToken();	
		} else {
			text = "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}
	
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
	}
	
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
	}
	

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
	}
	
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult message) {
	}
	
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {		
		if (context == null || message == null) {
			return;
		}
		String text = "收到消息:" + message.toString();
		// 获取自定义key-value	
		String customContent = message.getCustomContent();	
		// A null or empty custom content skips JSON parsing, but the message text is still logged
		// below.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
	}
	
	// 反注册回调
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		Log.d("onUnregisterResult","");
		// Unlike the other callbacks, only the context is checked, since no message object is
		// passed here.
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);
	}


    public static void PushClickedResult(Activity act,String debug){
    		XGPushClickedResult click = XGPushManager.onActivityStarted(act);
    		Log.d("getXGMessage", debug + " XGPushClickedResult click " + click);
    		// Content is forwarded only when the activity was opened from a notification click, to
    		// the Unity object "XGMessage" and its method "messageSendFromXG".
    		if (click != null) {
    			String customContent = click.getCustomContent();
    			Log.d("getXGMessage", debug + " XGPushClickedResult onResume customContent=" + customContent);
    			UnityPlayer.UnitySendMessage ("XGMessage", "messageSendFromXG", customContent); 			
    		}		
    	}

    	public static void RegisterXGPush(Activity act,boolean isRegister,boolean isDebug,String account){
			// The debug flag is applied before either branch, so it also takes effect when
			// unregistering.
			XGPushConfig.enableDebug(act,isDebug);
			if(isRegister){
    			// An empty account registers the device without an account; any other value is
    			// passed to registerPush as the account.
    			if(account != null && account.length() == 0 || account == ""){
    				XGPushManager.registerPush(act);
    			}else{
    				XGPushManager.registerPush(act, account);
    			}
    		}else{
    			XGPushManager.unregisterPush(act);
    		}
    	}

	public static void LocalNotification(Activity act,String strMessage){
		Log.d("LocalNotification",strMessage);
    		try{
    			JSONObject object = new JSONObject(strMessage);
    			
    			if(object != null){
    				Log.d("LocalNotification",object.toString());
    				XGLocalMessage message = new XGLocalMessage();
    				// Every field is read with getString, so a missing "title", "content", "date",
    				// "hour" or "min" throws a JSONException and nothing is scheduled. For
    				// example, "hour":"09" and "min":"30" fill the hour and minute fields.
    				message.setTitle(object.getString("title"));
    				message.setContent(object.getString("content"));
    				message.setDate(object.getString("date"));
    				message.setHour(object.getString("hour"));
    				message.setMin(object.getString("min"));
    				// Every local notification built here uses builder id 1.
    				message.setBuilderId(1L);
    				Log.d("LocalNotification"," title = "+message.getTitle()+" content = "+message.getContent()+" date = "+message.getDate()+" hour = "+message.getHour()+" min = "+message.getMin());
    				XGPushManager.addLocalNotification(act, message);
    			}
    		}catch(JSONException e){
    			e.printStackTrace();
    		}
    	}

	public static void ClearLocalNotifications(Activity act){
		Log.d("ClearLocalNotifications", "ClearLocalNotifications");
		// Passes the clear request directly to XGPushManager for this activity.
		XGPushManager.clearLocalNotifications(act);
	}

}
