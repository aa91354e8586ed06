package com.tencent.hexkog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.view.WindowManager;

import com.tencent.msdk.dns.MSDKDnsResolver;
import com.tencent.network.HNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HexActivityTest {

	/** Job 1: HexActivity's class loads its native libraries, or no instance could be made. */
	@Test
	public void startsWithItsManifestNativeLibrariesAndOnCreate() throws InterruptedException {
		HexActivity activity = Robolectric.buildActivity(HexActivity.class).setup().get();

		assertEquals("com.tencent.hexkog", activity.getPackageName());
		assertEquals("1.0.1", activity.GetVersion());
		Logs.await("Apollo", "ApolloPluginMsdk installed");
		Logs.await("Apollo", "setAppInfo qqAppId=YOUR_QQ_APP_ID");
		assertNotNull(HexActivity.appContext);
		assertNotNull(MSDKDnsResolver.getInstance().mRequest);
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertEquals(2, HNetwork.GetNetworkType());
		assertEquals(false, activity.isBatterySavingModeOn());
	}
}
