// Stand-in for MSDK's update calls: each answers through the registered observer from the app
// store's state in appstore.AppStore, downloads too.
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
		if (launchYybDownloader) {
			if (AppStore.updateMethod != 0) {
				observer.OnDownloadYYBProgressChanged(AppStore.url, size, size);
			}
			observer.OnDownloadYYBStateChanged(AppStore.url, AppStore.downloadState(),
					AppStore.downloadError(), AppStore.downloadMessage());
		} else {
			if (AppStore.updateMethod != 0) {
				observer.OnDownloadAppProgressChanged(size, size);
			}
			observer.OnDownloadAppStateChanged(AppStore.downloadState(), AppStore.downloadError(),
					AppStore.downloadMessage());
		}
	}
}
