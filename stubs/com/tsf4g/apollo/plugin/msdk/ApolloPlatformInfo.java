// Stand-in for the Apollo engine's MSDK platform info: the app's ids and keys.
package com.tsf4g.apollo.plugin.msdk;

public class ApolloPlatformInfo {
	public String qqAppId;
	public String qqAppKey;
	public String wxAppId;
	public String msdkKey;
	public String offerId;
}
