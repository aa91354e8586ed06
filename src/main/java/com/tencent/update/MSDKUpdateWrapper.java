/*
 * Bridges the platform's update checks and downloads to Unity. The static methods forward requests
 * straight to WGPlatform, and init registers an observer whose callbacks each turn their arguments
 * into a JSON string. That string goes to the Unity object "YYBWrapper" under a method name equal
 * to the callback's name. Results of checks and downloads reach Unity only after init has attached
 * the observer.
 */
package com.tencent.update;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.tencent.msdk.tools.Logger;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class MSDKUpdateWrapper {
	public void init() {
		WGPlatform.WGSetSaveUpdateObserver(new SaveUpdateObserver());
	}

	public static int checkYYBInstalled() {
		return WGPlatform.WGCheckYYBInstalled();
	}

	public static void checkNeedUpdate() {
		WGPlatform.WGCheckNeedUpdate();
	}

	public static void startSaveUpdate(boolean launchYybDownloader) {
		WGPlatform.WGStartSaveUpdate(launchYybDownloader);
	}

	/**
	 * Each override builds a JSONObject from its arguments and sends its string form; a
	 * JSONException is printed and whatever was put so far is still sent.
	 */
	class SaveUpdateObserver extends WGSaveUpdateObserver {

		@Override
		public void OnCheckNeedUpdateInfo(long newApkSize, String newFeature,
				long patchSize, int iRet, String url, int updateMethod) {
			String log = "";
			// iRet回传了错误码，0代表没有发生错误.
			switch (iRet) {
			case 0:
				log = "Check success!";
				break;
			case 1:
				log = "CheckNeedUpdate FAILURE!";
				break;
			case 2:
				log = "Response is null!";
				break;
			default:
				break;

			}
			if (iRet == 0) {
				switch (updateMethod) {
				case 0:
					log = log + "But no update package.";
					break;
				case 1:
					log = log + "Common package is available.";
					break;
				case 2:
					log = log + "Save update package is available.";
					break;
				default:
					log = log + "Happen error!";
					break;
				}
			}

			// Unity receives iRet under "Status" with the raw update method, so it reads the codes
			// itself: iRet 0 is success, and updateMethod 0, 1 or 2 means no package, a common
			// package or a save-update package.
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("Status", iRet);
				jsonObj.put("NewApkSize", newApkSize);
				// With org.json, putting a null value removes the key, so a null newFeature or url
				// leaves that key out instead of storing null.
				jsonObj.put("NewFeature", newFeature);
				jsonObj.put("PatchSize", patchSize);
				jsonObj.put("DownloadUrl", url);
				jsonObj.put("UpdateMethod", updateMethod);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// UnitySendMessage delivers by game object name and method name, so both strings must
			// match the receiving script exactly.
			UnityPlayer.UnitySendMessage("YYBWrapper",
					"OnCheckNeedUpdateInfo", jsonObj.toString());

		}

		@Override
		public void OnDownloadAppProgressChanged(long receiveDataLen,
				long totalDataLen) {

			Logger.d("totalData:" + totalDataLen + "receiveData:"
					+ receiveDataLen);
			// Both lengths are forwarded raw; any percentage is computed on the Unity side, which
			// must cope with a total of zero.
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("ReceiveDataLen", receiveDataLen);
				jsonObj.put("TotalDataLen", totalDataLen);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			UnityPlayer.UnitySendMessage("YYBWrapper",
					"OnDownloadAppProgressChanged", jsonObj.toString());
		}

		@Override
		public void OnDownloadAppStateChanged(int state, int errorCode,
				String strErrorMsg) {

			String downloadState = "";
			switch (state) {
			case 1:
				downloadState = downloadState + "state: waiting";
				break;
			case 2:
			case 4:
				downloadState = downloadState + "state: downloading";
				break;
			case 3:
				downloadState = downloadState + "state: paused";
				break;
			case 5:
				downloadState = downloadState + "state: failed";
				break;
			case 6:
				downloadState = downloadState + "state: delete";
				break;
			default:
				downloadState = downloadState + "state: " + state;
			}
			// This switch has only a default branch, so every state, known or not, is sent to
			// Unity with its error code and message.
			switch (state) {
			default:// 将msg提示给玩家
				downloadState = downloadState + "\nerrorCode:" + errorCode
						+ "\nerrorMsg:" + strErrorMsg;
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("State", state);
					jsonObj.put("ErrorCode", errorCode);
					jsonObj.put("ErrorMsg", strErrorMsg);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("YYBWrapper",
						"OnDownloadAppStateChanged", jsonObj.toString());
				break;
			}

		}

		@Override
		public void OnDownloadYYBStateChanged(String url, int state,
				int errorCode, String msg) {

			String log = "OnDownloadYYBStateChanged " + "\nstate:" + state
					+ "\nerrorCode:" + errorCode + "\nerrorMsg:" + msg;
			Logger.d(log);

			// Unlike the app download callbacks, the message also carries the url that the state
			// refers to.
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("State", state);
				jsonObj.put("Url", url);
				jsonObj.put("ErrorCode", errorCode);
				jsonObj.put("ErrorMsg", msg);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			UnityPlayer.UnitySendMessage("YYBWrapper",
					"OnDownloadYYBStateChanged", jsonObj.toString());
		}

		@Override
		public void OnDownloadYYBProgressChanged(String url,
				long receiveDataLen, long totalDataLen) {

			Logger.d("totalData:" + totalDataLen + "receiveData:"
					+ receiveDataLen);

			// The url is included so Unity can tell which download the progress belongs to.
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("Url", url);
				jsonObj.put("ReceiveDataLen", receiveDataLen);
				jsonObj.put("TotalDataLen", totalDataLen);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			UnityPlayer.UnitySendMessage("YYBWrapper",
					"OnDownloadYYBProgressChanged", jsonObj.toString());
		}
	}
}
