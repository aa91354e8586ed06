// Stand-in for the self-update SDK's listener of the store app's (YYB's) download.
package com.tencent.tmselfupdatesdk;

public interface YYBDownloadListener {
	void onDownloadYYBStateChanged(String downloadUrl, int stateCode, int errorCode, String errorMsg);

	void onCheckDownloadYYBState(String downloadUrl, int stateCode, long recivedData, long totleData);

	void onDownloadYYBProgressChanged(String downloadUrl, long recivedData, long totleData);
}
