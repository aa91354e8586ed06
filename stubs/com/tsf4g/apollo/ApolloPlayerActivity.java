// Stand-in for the Apollo engine's activity, which hosts the game: a plain Activity that keeps
// the platform info handed to it.
package com.tsf4g.apollo;

import android.app.Activity;
import android.util.Log;

import com.tsf4g.apollo.plugin.msdk.ApolloPlatformInfo;

public class ApolloPlayerActivity extends Activity {
	private ApolloPlatformInfo appInfo;

	protected void setAppInfo(ApolloPlatformInfo info) {
		appInfo = info;
		Log.i("Apollo", "setAppInfo qqAppId=" + info.qqAppId + " wxAppId=" + info.wxAppId);
	}
}
