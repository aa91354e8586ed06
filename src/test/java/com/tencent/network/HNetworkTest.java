/*
 * Gives ConnectivityManager's shadow one active network after another and checks HNetwork's
 * integer code for each: 1 for Wi-Fi, 2 for mobile, and 0 for a disconnected or missing network.
 */
package com.tencent.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.hexkog.HexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HNetworkTest {

	/**
	 * The detailed state is made to agree with the coarse state, so the connection can be read
	 * consistently from either; the subtype is 0 and the network is available.
	 */
	private static NetworkInfo network(int type, NetworkInfo.State state) {
		NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		return ShadowNetworkInfo.newInstance(detailed, type, 0, true, state);
	}

	@Test
	public void networkTypeIsWifiMobileOrNone() {
		// HexActivity starts first; HNetwork is then called statically, with no context argument.
		HexActivity activity = Robolectric.buildActivity(HexActivity.class).setup().get();
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);

		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
		assertEquals(1, HNetwork.GetNetworkType());
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
		assertEquals(2, HNetwork.GetNetworkType());
		// Wi-Fi that is not connected gives 0, so the type alone does not decide the code.
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
		assertEquals(0, HNetwork.GetNetworkType());
		// No active network at all also gives 0 rather than an error.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(0, HNetwork.GetNetworkType());
	}
}
