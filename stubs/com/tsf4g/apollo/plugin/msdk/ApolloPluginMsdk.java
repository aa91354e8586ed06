// Stand-in for the Apollo engine's MSDK plugin: installing it only records and logs that it is.
package com.tsf4g.apollo.plugin.msdk;

import android.util.Log;

public class ApolloPluginMsdk {
	public static final ApolloPluginMsdk Instance = new ApolloPluginMsdk();
	private boolean installed = false;

	public void Install() {
		installed = true;
		Log.i("Apollo", "ApolloPluginMsdk installed");
	}
}
