/*
 * Tests the two update wrappers against AppStore, whose installed flag and update record the tests
 * set directly through static calls. The static MSDKUpdateWrapper answers with JSON on the Unity
 * log, while a YYBUpdateWrapper instance stays silent until init. @Before resets AppStore, because
 * its state lives on between tests.
 */
package com.tencent.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import appstore.AppStore;

import com.tencent.hexkog.HexActivity;
import com.tencent.hexkog.Logs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpdateWrapperTest {
	private HexActivity activity;

	@Before
	public void startWithNoUpdate() {
		// No store app and an all-zero update record, so each test starts with nothing to update.
		AppStore.setYYBInstalled(false);
		AppStore.setUpdate(0, 0, 0, null, null);
		activity = Robolectric.buildActivity(HexActivity.class).setup().get();
	}

	private static void newerPackage() {
		// The arguments come back in the JSON as UpdateMethod 2, NewApkSize 2048, PatchSize 512,
		// DownloadUrl and NewFeature, as the expected text at the first checkNeedUpdate assertion
		// shows.
		AppStore.setUpdate(2, 2048, 512, "http://store.test/hexkog.apk", "New heroes");
	}

	@Test
	public void checkNeedUpdateSendsNoUpdateOrTheNewerPackage() throws InterruptedException {
		MSDKUpdateWrapper.checkNeedUpdate();
		// With the zero record the JSON has no DownloadUrl or NewFeature keys at all.
		Logs.await("Unity", "YYBWrapper.OnCheckNeedUpdateInfo {\"Status\":0,\"NewApkSize\":0,\"PatchSize\":0,\"UpdateMethod\":0}");

		newerPackage();
		MSDKUpdateWrapper.checkNeedUpdate();
		// In the expected text each '/' of the URL is escaped as "\/".
		Logs.await("Unity", "YYBWrapper.OnCheckNeedUpdateInfo {\"Status\":0,\"NewApkSize\":2048,\"NewFeature\":\"New heroes\","
				+ "\"PatchSize\":512,\"DownloadUrl\":\"http:\\/\\/store.test\\/hexkog.apk\",\"UpdateMethod\":2}");
	}

	@Test
	public void saveUpdateDownloadsThroughYYBOrTheApp() throws InterruptedException {
		// With no store app installed this gives 0, and a download with no update reports State 5,
		// ErrorCode 1 and "no update".
		assertEquals(0, MSDKUpdateWrapper.checkYYBInstalled());
		MSDKUpdateWrapper.startSaveUpdate(false);
		Logs.await("Unity", "YYBWrapper.OnDownloadAppStateChanged {\"State\":5,\"ErrorCode\":1,\"ErrorMsg\":\"no update\"}");

		newerPackage();
		AppStore.setYYBInstalled(true);
		assertEquals(1, MSDKUpdateWrapper.checkYYBInstalled());
		// true downloads through the store app. Progress is reported as 512 of 512, the patch size
		// rather than the 2048 full size.
		MSDKUpdateWrapper.startSaveUpdate(true);
		Logs.await("Unity", "YYBWrapper.OnDownloadYYBProgressChanged {\"Url\":\"http:\\/\\/store.test\\/hexkog.apk\","
				+ "\"ReceiveDataLen\":512,\"TotalDataLen\":512}");
		// Only the start is matched, because the rest of this JSON is not fixed by the test.
		Logs.await("Unity", "YYBWrapper.OnDownloadYYBStateChanged {\"State\":4,");
		// false downloads inside the app, reporting the same progress and then State 4 with error
		// 0 and an empty message.
		MSDKUpdateWrapper.startSaveUpdate(false);
		Logs.await("Unity", "YYBWrapper.OnDownloadAppProgressChanged {\"ReceiveDataLen\":512,\"TotalDataLen\":512}");
		Logs.await("Unity", "YYBWrapper.OnDownloadAppStateChanged {\"State\":4,\"ErrorCode\":0,\"ErrorMsg\":\"\"}");
	}

	@Test
	public void selfUpdateDoesNothingBeforeInitThenAnswersThroughItsListeners() throws InterruptedException {
		// Before init every call is silent: the install state is 0 although the store app is
		// installed, and neither log receives anything.
		YYBUpdateWrapper wrapper = new YYBUpdateWrapper();
		AppStore.setYYBInstalled(true);
		assertEquals(0, wrapper.checkYYBInstallState());
		wrapper.checkSelfUpdate();
		wrapper.startUpdate(true);
		wrapper.onResume();
		assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("TMSelfUpdate").isEmpty());

		newerPackage();
		wrapper.init(activity);
		// After init the same installed flag gives 1.
		assertEquals(1, wrapper.checkYYBInstallState());
		wrapper.checkSelfUpdate();
		// The key spellings here are exactly what Unity receives, so they must stay as written for
		// the match to hold.
		Logs.await("Unity", "YYBUpdate.onUpdateInfoReceived {\"NewApkSize\":2048,\"PatchSize\":512,\"OverwriteChannelid\":0,"
				+ "\"Statue\":0,\"UpdateMethod\":2,\"DownloadUrl\":\"http:\\/\\/store.test\\/hexkog.apk\",\"NewFeature\":\"New heroes\"}");

		// An in-app download reports progress and then State 4.
		wrapper.startUpdate(false);
		Logs.await("Unity", "YYBUpdate.onDownloadAppProgressChanged {\"RecivedDataLen\":512,\"TotleDataLen\":512}");
		Logs.await("Unity", "YYBUpdate.onDownloadAppStateChanged {\"State\":4,");
		// After an in-app download, onResume does not pass the resume on to TMSelfUpdate.
		wrapper.onResume();
		assertTrue(ShadowLog.getLogsForTag("TMSelfUpdate").stream().noneMatch(item -> item.msg.startsWith("onActivityResume")));

		wrapper.startUpdate(true);
		Logs.await("Unity", "YYBUpdate.onDownloadYYBProgressChanged {\"DownloadUrl\":\"http:\\/\\/store.test\\/hexkog.apk\",");
		Logs.await("Unity", "YYBUpdate.onDownloadYYBStateChanged {\"DownloadUrl\":\"http:\\/\\/store.test\\/hexkog.apk\",\"State\":4,");
		// After a store download it does, and cancelDownload then reports State 6 with "canceled".
		wrapper.onResume();
		Logs.await("TMSelfUpdate", "onActivityResume");
		wrapper.cancelDownload();
		Logs.await("Unity", "\"State\":6,\"ErrorCode\":0,\"ErrorMsg\":\"canceled\"}");
	}
}
