/*
 * Drives a self-update manager and forwards its events to the Unity object "YYBUpdate" as JSON
 * strings. init fetches the manager singleton and registers two listeners: one for update info and
 * app download events, one for the YYB download. The control methods check for a null manager and
 * do nothing until init has set it. startUpdate records whether YYB is used, and that flag decides
 * whether onResume notifies the manager.
 */
package com.tencent.update;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.tmselfupdatesdk.TMSelfUpdateManager;
import com.tencent.tmselfupdatesdk.YYBDownloadListener;
import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class YYBUpdateWrapper {

	/**
	 * Set only by init; while null, every control method skips its call and checkYYBInstallState
	 * returns 0.
	 */
	TMSelfUpdateManager _selfUpdateManager;

	/**
	 * Holds the last startUpdate choice; onResume passes the resume on only when it is true.
	 */
	private boolean _useYYB = false;

	public void init(Activity activity) {
		// singleton模式获取天天更新的管理类instance
		_selfUpdateManager = TMSelfUpdateManager.getInstance();

		try {
			Context context = activity.getApplicationContext();
			// The channel id is fixed in code, and the extra Bundle passed to init is null.
			String channelid = "990483";
			Bundle custom = null;

			ITMSelfUpdateListener selfupdateListener = new ITMSelfUpdateListener() {
				public void onUpdateInfoReceived(TMSelfUpdateUpdateInfo info) {
					// The message is null when info is null or serialization fails.
					UnityPlayer.UnitySendMessage("YYBUpdate",
							"onUpdateInfoReceived",
							JsonUtil.UpdateInfo2Json(info));
				}

				public void onDownloadAppProgressChanged(long recivedData,
						long totleData) {
					JSONObject jsonObj = new JSONObject();
					try {
						// These keys are spelled "RecivedDataLen" and "TotleDataLen", unlike the
						// other wrapper's keys, so the Unity side must use these exact spellings.
						jsonObj.put("RecivedDataLen", recivedData);
						jsonObj.put("TotleDataLen", totleData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					UnityPlayer.UnitySendMessage("YYBUpdate",
							"onDownloadAppProgressChanged", jsonObj.toString());
				}

				public void onDownloadAppStateChanged(int stateCode,
						int errorCode, String errorMsg) {
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("State", stateCode);
						jsonObj.put("ErrorCode", errorCode);
						jsonObj.put("ErrorMsg", errorMsg);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					UnityPlayer.UnitySendMessage("YYBUpdate",
							"onDownloadAppStateChanged", jsonObj.toString());
				}

			};

			YYBDownloadListener yybDownloadListener = new YYBDownloadListener() {
				@Override
				public void onDownloadYYBStateChanged(String downloadUrl,
						int stateCode, int errorCode, String errorMsg) {
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("DownloadUrl", downloadUrl);
						jsonObj.put("State", stateCode);
						jsonObj.put("ErrorCode", errorCode);
						jsonObj.put("ErrorMsg", errorMsg);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					UnityPlayer.UnitySendMessage("YYBUpdate",
							"onDownloadYYBStateChanged", jsonObj.toString());
				}

				// This callback sends nothing to Unity.
				@Override
				public void onCheckDownloadYYBState(String downloadUrl,
						int stateCode, long recivedData, long totleData) {
				}

				@Override
				public void onDownloadYYBProgressChanged(String downloadUrl,
						long recivedData, long totleData) {
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("DownloadUrl", downloadUrl);
						jsonObj.put("RecivedDataLen", recivedData);
						jsonObj.put("TotleDataLen", totleData);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					UnityPlayer.UnitySendMessage("YYBUpdate",
							"onDownloadYYBProgressChanged", jsonObj.toString());
				}
			};

			// If init throws, the exception is printed, but the manager field was assigned before
			// the try, so later calls still reach the manager.
			_selfUpdateManager.init(context, channelid, selfupdateListener,
					yybDownloadListener, custom);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startUpdate(boolean isUseYYB) {
		_useYYB = isUseYYB;
		if (_selfUpdateManager != null)
			_selfUpdateManager.startSelfUpdate(isUseYYB);
	}

	public void cancelDownload() {
		if (_selfUpdateManager != null)
			_selfUpdateManager.cancelYYBDownload();
	}

	public void checkSelfUpdate() {
		if (_selfUpdateManager != null) {
			_selfUpdateManager.checkSelfUpdate();
		}
	}

	public int checkYYBInstallState() {
		int state = 0;
		if (_selfUpdateManager != null) {
			state = _selfUpdateManager.checkYYBInstallState();
		}
		return state;

	}

	/**
	 * Skipped unless the last startUpdate call passed true.
	 */
	public void onResume() {
		if (_selfUpdateManager != null && _useYYB) {
			_selfUpdateManager.onActivityResume();
		}
	}

}
