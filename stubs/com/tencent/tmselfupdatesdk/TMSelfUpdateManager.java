// Stand-in for the self-update SDK: each call answers through the listeners given to init, from
// the app store's state in appstore.AppStore, downloads too.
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

	/**
	 * Unlike the real SDK's download over the network, this stub reports it finished before
	 * returning: one progress call at full size, then the end state.
	 */
	public void startSelfUpdate(boolean useYYB) {
		long size = AppStore.downloadSize();
		if (useYYB) {
			if (AppStore.updateMethod != 0) {
				yybDownloadListener.onDownloadYYBProgressChanged(AppStore.url, size, size);
			}
			yybDownloadListener.onDownloadYYBStateChanged(AppStore.url, AppStore.downloadState(),
					AppStore.downloadError(), AppStore.downloadMessage());
		} else {
			if (AppStore.updateMethod != 0) {
				selfUpdateListener.onDownloadAppProgressChanged(size, size);
			}
			selfUpdateListener.onDownloadAppStateChanged(AppStore.downloadState(), AppStore.downloadError(),
					AppStore.downloadMessage());
		}
	}

	public void cancelYYBDownload() {
		// No download runs here to stop, so this only reports state 6.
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
		yybDownloadListener.onCheckDownloadYYBState(AppStore.url, AppStore.downloadState(), size, size);
	}
}
