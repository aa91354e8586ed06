/*
 * Two separate helpers: one expires the resolver's cached answer by clearing fields of its shared
 * request, and the other classifies the active network.
 */
package com.tencent.msdk.dns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The lifetime of the resolver's cached HTTP DNS answer, and the network it was got on.
 */
public class HttpDnsCache {

	/**
	 * Posted by the resolver at 0.75 of the answer's TTL: drops the cached answer, so that the
	 * next lookup asks the HTTP DNS again.
	 */
	public static void httpDNSRefreshDelay() {
		// Uses the one request that the resolver singleton keeps, so clearing it expires the cache
		// for every later lookup, whatever domain it asks for.
		DNSRequest request = MSDKDnsResolver.getInstance().mRequest;
		Logger.i("httpDNSRefreshDelay clears the cache of " + request.lastDomain);
		// Both fields are reset. MSDKDnsResolverTest shows that once this has run, a lookup no
		// longer comes from the cache.
		request.lastDomain = null;
		request.lastTime = 0;
	}

	/**
	 * The active network's kind: "wifi", "mobile" or "none".
	 */
	public static String getCurrentNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// The null check comes first because getActiveNetworkInfo returns null when there is no
		// active network. A network that exists but is not connected also counts as "none".
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Any connected type other than Wi-Fi, such as ethernet, is reported as "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}
