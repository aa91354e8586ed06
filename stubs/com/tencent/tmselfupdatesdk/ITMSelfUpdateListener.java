// Stand-in for the self-update SDK's listener of the update check and the app's download.
package com.tencent.tmselfupdatesdk;

import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

public interface ITMSelfUpdateListener {
	void onUpdateInfoReceived(TMSelfUpdateUpdateInfo info);

	void onDownloadAppProgressChanged(long recivedData, long totleData);

	void onDownloadAppStateChanged(int stateCode, int errorCode, String errorMsg);
}
