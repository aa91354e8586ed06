// Stand-in for MSDK's update calls: each answers through the registered observer from the app
// store's state in appstore.AppStore. A download runs at once to its end: the whole size, then
// state 4; with no update it fails (state 5, error 1).
package com.tencent.msdk.api;

import appstore.AppStore;

import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;

public class WGPlatform {
	private static WGSaveUpdateObserver observer;

	public static void WGSetSaveUpdateObserver(WGSaveUpdateObserver o) {
		observer = o;
	}

	/** 1 when the store's app is installed, else 0. */
	public static int WGCheckYYBInstalled() {
		return AppStore.yybInstalled ? 1 : 0;
	}

	public static void WGCheckNeedUpdate() {
		observer.OnCheckNeedUpdateInfo(AppStore.newApkSize, AppStore.newFeature, AppStore.patchSize, 0,
				AppStore.url, AppStore.updateMethod);
	}

	public static void WGStartSaveUpdate(boolean launchYybDownloader) {
		long size = AppStore.downloadSize();
		boolean any = AppStore.updateMethod != 0;
		if (launchYybDownloader) {
			if (any) {
				observer.OnDownloadYYBProgressChanged(AppStore.url, size, size);
			}
			observer.OnDownloadYYBStateChanged(AppStore.url, any ? 4 : 5, any ? 0 : 1, any ? "" : "no update");
		} else {
			if (any) {
				observer.OnDownloadAppProgressChanged(size, size);
			}
			observer.OnDownloadAppStateChanged(any ? 4 : 5, any ? 0 : 1, any ? "" : "no update");
		}
	}
}
