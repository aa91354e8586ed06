/*
 * Main activity that loads two native libraries, sets platform app info in its constructor, and in
 * onCreate starts DNS resolution, push, networking, voice-device and update services. Its public
 * methods cover push registration, local notifications, DNS lookup, app version, SDK level and
 * battery-saver state. Key, touch, generic-motion, trackball and accessibility-population events
 * are consumed with no effect until enableInput is called. After that they go to the superclass,
 * and the volume keys adjust the music stream.
 */
package com.tencent.hexkog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.apollo.ApolloVoiceDeviceMgr;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.tencent.network.HNetwork;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.update.MSDKUpdateWrapper;
import com.tencent.xgpushwrap.PushBaseReceiver;
import com.tsf4g.apollo.ApolloPlayerActivity;
import com.tsf4g.apollo.plugin.msdk.ApolloPlatformInfo;
import com.tsf4g.apollo.plugin.msdk.ApolloPluginMsdk;

import java.text.SimpleDateFormat;

public class HexActivity extends ApolloPlayerActivity
{
	private MSDKUpdateWrapper msdkUpdateWrapper;
    private static PowerManager gPowerMgr;
    public static Context appContext = null;
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    /**
     * Both libraries load once, when the class itself is loaded, before any instance exists.
     */
    static
    {
        System.loadLibrary("apollo");
        System.loadLibrary("MsdkAdapter");
    }

    private ApolloPlatformInfo info = new ApolloPlatformInfo();

    /**
     * Runs before onCreate, so the plugin is installed and the app info is set before any
     * lifecycle callback.
     */
    public HexActivity() {

        ApolloPluginMsdk.Instance.Install();
        info.qqAppId = "YOUR_QQ_APP_ID";
        info.qqAppKey = "YOUR_QQ_APP_KEY";
        info.wxAppId = "YOUR_WX_APP_ID";
        info.msdkKey = "YOUR_MSDK_KEY";
        info.offerId = "YOUR_OFFER_ID";
        super.setAppInfo(info);
        QbSdk.forceSysWebView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.i("MainActivity", "ApolloTest onCreate");
    	
    	MSDKDnsResolver.getInstance().init(this);
		XGPushConfig.enableDebug(this, true);
        appContext = getApplicationContext();

        HNetwork.Instance().init(this);

        // Stored statically for isBatterySavingModeOn, which therefore needs onCreate to have run.
        gPowerMgr = (PowerManager)getSystemService(Context.POWER_SERVICE);

        // Passes this activity as the voice module's Context; that call also registers its headset
        // receivers.
        ApolloVoiceDeviceMgr.ApolloVoiceDeviceInit(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        msdkUpdateWrapper = new MSDKUpdateWrapper();
		msdkUpdateWrapper.init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("MainActivity resultCode", Integer.toString( resultCode));
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onNewIntent(Intent paramIntent) {

    	Log.i("MainActivity", "onNewIntent");
        // The superclass receives a copy of the incoming intent, not the original.
        Intent newIntent = (Intent) paramIntent.clone();

        super.onNewIntent(newIntent);

    }

    @Override
    protected void onStart() {

        super.onStart();
        // 上报推送服务点击统计
        PushBaseReceiver.PushClickedResult(this, "onStart");

    }

    @Override
    protected void onStop() {

        super.onStop();
        XGPushManager.onActivityStoped(this);

    }

    public void RegisterXGPush(int isRegister,int isShowLog,String account)
    {

        Log.d("RegisterXGPush"," isRegister = "+isRegister + " isShowLog = "+isShowLog +" account =  "+account);

        // The flags arrive as ints, and only the value 1 counts as true.
        PushBaseReceiver.RegisterXGPush(this,isRegister == 1 ,isShowLog == 1,(account.length() == 0)?"":account);

    }

    public void XGClearLocalNotifications()
    {

        Log.d("XGClearLocalNotifications" , "XGClearLocalNotifications");
        PushBaseReceiver.ClearLocalNotifications(this);

    }

    public void XGLocalNotification(String dataStr)
    {

        Log.d("XGLocalNotification" , "XGLocalNotification");
        PushBaseReceiver.LocalNotification(this,dataStr);
    }


    public String GetHostByName(String name) {
        String ips = "";
        String host = "";
        Log.d("HttpDNS", "Parse domain:" + name);
        ips = MSDKDnsResolver.getInstance().getAddrByName(name);
        Log.d("HttpDNS", "Parse result:" + ips);
        if (ips != null) {
            if (ips.contains(";")) {
                String[] temp = ips.split(";");

                for (int i = 0; i < temp.length; i++) {
                	host = temp[0];
                	break;
                }
            } else {
                host = ips;
            }
        }

        return host;
    }
    
    public String GetVersion(){
    	String s ="";
    	try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            s = info.versionName +"." + info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    	return s;
    }

    public int getSDKVersion(){
        return Build.VERSION.SDK_INT;
    }

    /**
     * Power-save mode is queried only on API 21 and later; older devices report false.
     */
    public boolean isBatterySavingModeOn() {
        boolean isBatterySavingOn = false;
        int sdkVersion = getSDKVersion();

        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP)
            isBatterySavingOn = gPowerMgr.isPowerSaveMode();

        return isBatterySavingOn;
    }

    public boolean isRunningInEmualtor() {
        return false;
    }

	// input is swallowed until enableInput() is called
	boolean m_bEnableInput = false;

	/**
	 * Once set, nothing in this class clears the flag, so input stays enabled.
	 */
	public void enableInput()
	{
		m_bEnableInput = true;
		Log.i("ApolloTest", "Test m_bEnableInput:"+m_bEnableInput);
	}

	/**
	 * Returning true while input is disabled marks the event handled, so the superclass never sees
	 * it.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
	{
	    if (m_bEnableInput)
		    return super.dispatchKeyEvent(paramKeyEvent);
	    else
	    {
	        return true;
	    }
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
	    boolean ret = true;			
	    if (m_bEnableInput)
	    {
	    	Log.i("ApolloTest", "Test Native dispatchTouchEvent");
	        ret = super.dispatchTouchEvent(ev);
	    }
	    else
	    {
	    	// Every touch is logged, whether or not input is enabled.
	    	Log.i("ApolloTest", "Test fake dispatchTouchEvent");
	        return ret;
	    }

	    return ret;
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev)
	{
	    if (m_bEnableInput)
		    return super.dispatchGenericMotionEvent(ev);
	    else
	    {
	        return true;
	    }
	}

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent paramKeyEvent)
	{
	    if (m_bEnableInput)
		    return super.dispatchKeyShortcutEvent(paramKeyEvent);
	    else
	    {
	        return true;
	    }
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent ev)
	{
	    if (m_bEnableInput)
		    return super.dispatchPopulateAccessibilityEvent(ev);
	    else
	    {
	        return true;
	    }
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev)
	{
	    if (m_bEnableInput)
		    return super.dispatchTrackballEvent(ev);
	    else
	    {
	        return true;
	    }
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
	    if (m_bEnableInput)
		    return super.onKeyUp(keyCode, event);
	    else
	    {
	        return true;
	    }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	  
	    // While input is disabled, ret stays true, so every key-down is swallowed.
	    boolean ret = true;	
	    
	    AudioManager audioMgr;
	    if (m_bEnableInput)
	    {
	    	audioMgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	        switch (keyCode) {
			// The volume keys change STREAM_MUSIC by one step with on-screen UI and a sound, and
			// return true without calling the superclass.
			case KeyEvent.KEYCODE_VOLUME_UP:
				audioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				break;
	
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				break;
	
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
			}
	    } 
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
	    if (m_bEnableInput)
		    return super.onTouchEvent(event);
	    else
	    {
	        return true;
	    }
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
	    if (m_bEnableInput)
		    return super.onGenericMotionEvent(event);
	    else
	    {
	        return true;
	    }
	}
}
