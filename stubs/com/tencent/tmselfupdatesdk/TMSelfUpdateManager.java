// Stand-in for the self-update SDK: each call answers through the listeners given to init, from
// the app store's state in appstore.AppStore. A download runs at once to its end: the whole
// size, then state 4; with no update it fails (state 5, error 1).
package com.tencent.tmselfupdatesdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import appstore.AppStore;

import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

public class TMSelfUpdateManager {
	private static final TMSelfUpdateManager instance = new TMSelfUpdateManager();
	private ITMSelfUpdateListener selfUpdateListener;
	private YYBDownloadListener yybDownloadListener;

	public static TMSelfUpdateManager getInstance() {
		return instance;
	}

	public void init(Context context, String channel, ITMSelfUpdateListener selfUpdate,
			YYBDownloadListener yybDownload, Bundle custom) {
		Log.i("TMSelfUpdate", "init channel " + channel);
		selfUpdateListener = selfUpdate;
		yybDownloadListener = yybDownload;
	}

	public void checkSelfUpdate() {
		selfUpdateListener.onUpdateInfoReceived(new TMSelfUpdateUpdateInfo(0, AppStore.updateMethod,
				AppStore.newApkSize, AppStore.patchSize, AppStore.url, AppStore.newFeature));
	}

	public void startSelfUpdate(boolean useYYB) {
		long size = AppStore.downloadSize();
		boolean any = AppStore.updateMethod != 0;
		if (useYYB) {
			if (any) {
				yybDownloadListener.onDownloadYYBProgressChanged(AppStore.url, size, size);
			}
			yybDownloadListener.onDownloadYYBStateChanged(AppStore.url, any ? 4 : 5, any ? 0 : 1, any ? "" : "no update");
		} else {
			if (any) {
				selfUpdateListener.onDownloadAppProgressChanged(size, size);
			}
			selfUpdateListener.onDownloadAppStateChanged(any ? 4 : 5, any ? 0 : 1, any ? "" : "no update");
		}
	}

	public void cancelYYBDownload() {
		yybDownloadListener.onDownloadYYBStateChanged(AppStore.url, 6, 0, "canceled");
	}

	/** 1 when the store's app is installed, else 0. */
	public int checkYYBInstallState() {
		return AppStore.yybInstalled ? 1 : 0;
	}

	/** Back from the store's app: reports where its download stands. */
	public void onActivityResume() {
		long size = AppStore.downloadSize();
		Log.i("TMSelfUpdate", "onActivityResume: the store's download is checked");
		yybDownloadListener.onCheckDownloadYYBState(AppStore.url, AppStore.updateMethod != 0 ? 4 : 5, size, size);
	}
}
