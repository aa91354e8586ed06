// Stand-in for MSDK's save-update observer: the callbacks of WGPlatform's update calls.
package com.tencent.msdk.myapp.autoupdate;

public abstract class WGSaveUpdateObserver {
	public abstract void OnCheckNeedUpdateInfo(long newApkSize, String newFeature, long patchSize,
			int iRet, String url, int updateMethod);

	public abstract void OnDownloadAppProgressChanged(long receiveDataLen, long totalDataLen);

	public abstract void OnDownloadAppStateChanged(int state, int errorCode, String strErrorMsg);

	public abstract void OnDownloadYYBStateChanged(String url, int state, int errorCode, String msg);

	public abstract void OnDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen);
}
