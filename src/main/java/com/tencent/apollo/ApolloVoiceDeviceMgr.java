/*
 * Routes call audio between the loudspeaker and headsets through static state that every method
 * shares. ApolloVoiceDeviceInit must run first: it stores the Context the other methods read,
 * registers one receiver for wired and Bluetooth headset changes, and hands the Context to two
 * other classes. The receiver keeps mSpeakerphoneOn true whenever no headset is connected and
 * applies it at once. EnterVoipMode switches the audio mode to in-communication with that routing,
 * and ExitVoipMode puts back normal mode.
 */
package com.tencent.apollo;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

public class ApolloVoiceDeviceMgr { 
	private static final String tag = "apolloVoiceAndroid";	
	private static Context mctx = null;
	/**
	 * Desired speakerphone state: true with no headset, false otherwise. The headset receiver
	 * updates it, and entering communication mode applies it.
	 */
	protected static boolean mSpeakerphoneOn = true;
	/**
	 * True while communication mode is held; EnterVoipMode sets it and ExitVoipMode clears it.
	 */
	protected static boolean mIsOpenCommuntication = false;

	public static void ApolloVoiceDeviceInit(Context ctx) {
		Log.i(tag,"apolloVoice ApolloVoiceDeviceInit");
		mctx= ctx;
		registerHeadsetPlugReceiver();
		if(mIsOpenCommuntication) {
		        AudioManager audioMgr = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		        audioMgr.setMode(AudioManager.MODE_IN_COMMUNICATION);
		        audioMgr.setSpeakerphoneOn(mSpeakerphoneOn);
		}
		ApolloVoiceConfig.SetContext(ctx);
		ApolloVoiceNetStatus.SetContext(ctx);
	}
	
	/**
	 * Re-applies routing from the wired headset alone: speaker off when one is plugged in, on
	 * otherwise. Before Init it does nothing.
	 */
	public static void ApolloVoiceDeviceRefresh() {
		Log.i(tag,"apolloVoice ApolloVoiceDeviceRefresh");
		if(mctx != null) {
			AudioManager audioMgr = (AudioManager) mctx.getSystemService(Context.AUDIO_SERVICE);
			if (audioMgr != null) {
			    boolean bHeadSet = audioMgr.isWiredHeadsetOn();
			    audioMgr.setSpeakerphoneOn(!bHeadSet);
			}
		}
	}
	
	public static void ApolloVoiceDeviceExitVoipMode() {
		Log.i(tag,"apolloVoice ApolloVoiceDeviceExitVoipMode");
		boolean bCloseCommuniction = true;
		if(mctx != null) {
			// Only when communication mode was entered is the mode reset to normal. The speaker is
			// then turned off if a wired headset is on (!true) and on if not.
			if(true == mIsOpenCommuntication) {
				AudioManager audioMgr = (AudioManager) mctx.getSystemService(Context.AUDIO_SERVICE);
				if (audioMgr == null) {
					return;
				}
				audioMgr.setMode(AudioManager.MODE_NORMAL);
				
				if(IsHeadSet()) {
					audioMgr.setSpeakerphoneOn(!bCloseCommuniction);
				}
				else
					audioMgr.setSpeakerphoneOn(bCloseCommuniction);
			}
			// The flag is cleared whenever a Context exists, even if communication mode was never
			// on; the early null-AudioManager return skips this.
			mIsOpenCommuntication = false;
		}
	}
	
	private static boolean IsHeadSet() {
		AudioManager audioMgr = (AudioManager) mctx.getSystemService(Context.AUDIO_SERVICE);
		boolean bHeadSet = false;
		if (audioMgr != null) {
		    bHeadSet = audioMgr.isWiredHeadsetOn();			    
		}
		return bHeadSet;
	}

	/**
	 * Reads mctx without a null check, so Init must have run before this is called.
	 */
	public static int ApolloVoiceGetCurrMode() {
		AudioManager audioMgr = (AudioManager) mctx.getSystemService(Context.AUDIO_SERVICE);
		return audioMgr.getMode();	
	}
	
	public static void ApolloVoiceDeviceEnterVoipMode(int nMode) {
		Log.i(tag,"apolloVoice ApolloVoiceDeviceEnterVoipMode nMode=" + nMode);
		if(mctx != null) {
			// Any positive nMode enters communication mode. Zero or negative only clears the flag
			// and leaves the current audio mode unchanged.
			if(nMode > 0)
				mIsOpenCommuntication = true;
                        else
				mIsOpenCommuntication = false;
			if(mIsOpenCommuntication) {
			        AudioManager audioMgr = (AudioManager) mctx.getSystemService(Context.AUDIO_SERVICE);
			        audioMgr.setMode(AudioManager.MODE_IN_COMMUNICATION);
			        audioMgr.setSpeakerphoneOn(mSpeakerphoneOn);
			}
		}
	}
	
	/**
	 * 注册耳机插拔广播
	 */
    private static void registerHeadsetPlugReceiver() {
    	if (mctx != null) {
    		IntentFilter headsetFilter = new IntentFilter();
        	headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
    		// The same receiver is registered twice, with one filter per action, so it gets both
    		// wired and Bluetooth events.
    		mctx.registerReceiver(mHeadSetReceiver, headsetFilter);
    		
    		headsetFilter = new IntentFilter(
    				BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
    		mctx.registerReceiver(mHeadSetReceiver, headsetFilter);
    	}
    }
    
    private static BroadcastReceiver mHeadSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	String strText = "";
            //蓝牙耳机连接消息
            if(intent.getAction().equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            	BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
            	if (mAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_DISCONNECTED) {
            		mSpeakerphoneOn = true;
            	}else {
            		mSpeakerphoneOn = false;
            	}
            	
            	 AudioManager mAudioManager = (AudioManager) mctx.getSystemService(Context.AUDIO_SERVICE);
            	 mAudioManager.setSpeakerphoneOn(mSpeakerphoneOn);
            	
            	strText = "BroadcastReceiver BluetoothAdapter onReceive bSetValue=" + mSpeakerphoneOn;
            	Log.e("framework", strText);
            }
            else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG) && intent.hasExtra("state")) {
            	int state = intent.getIntExtra("state", -1);
            	// Wired events: state 0 means unplugged and 1 means plugged. Any other value,
            	// including the -1 default, falls back to asking AudioManager.
            	switch (state) {
            	case 0:  
                	mSpeakerphoneOn = true; 
                    break;  
            	case 1: 
            		mSpeakerphoneOn = false; 
                    break; 
                default:  
                	if(IsHeadSet())
                		mSpeakerphoneOn = false;
                	else
                		mSpeakerphoneOn = true; 
                	
                	break;
            	}
            	
            	AudioManager mAudioManager = (AudioManager) mctx.getSystemService(Context.AUDIO_SERVICE);

            	mAudioManager.setSpeakerphoneOn(mSpeakerphoneOn);

            	strText = "BroadcastReceiver ACTION_HEADSET_PLUG onReceive bSetValue=" + mSpeakerphoneOn;
            	Log.e("framework", strText);
            }
        }
    };

}
