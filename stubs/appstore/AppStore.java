// Stand-in state of the app store that both update SDK stand-ins (WGPlatform and
// TMSelfUpdateManager) answer from: is the store's app installed, and the newer package it
// offers. Only a caller sets it, a test or a line of the start; by default the store's app is
// not installed and there is no update.
package appstore;

public class AppStore {
	public static boolean yybInstalled = false;
	/** 0 no update, 1 a whole new package, 2 a save (patch) update. */
	public static int updateMethod = 0;
	public static long newApkSize = 0;
	public static long patchSize = 0;
	public static String url = null;
	public static String newFeature = null;

	public static void setYYBInstalled(boolean installed) {
		yybInstalled = installed;
	}

	/** With updateMethod 0 the rest is dropped: there is no update. */
	public static void setUpdate(int method, long apkSize, long patch, String downloadUrl, String feature) {
		boolean any = method != 0;
		updateMethod = method;
		newApkSize = any ? apkSize : 0;
		patchSize = any ? patch : 0;
		url = any ? downloadUrl : null;
		newFeature = any ? feature : null;
	}

	/** A download of the update runs at once to its end, state 4; with no update it fails, state 5. */
	public static int downloadState() {
		return updateMethod != 0 ? 4 : 5;
	}

	/** 0, or 1 when there is no update. */
	public static int downloadError() {
		return updateMethod != 0 ? 0 : 1;
	}

	public static String downloadMessage() {
		return updateMethod != 0 ? "" : "no update";
	}

	/** The bytes a download of the update takes: the patch for a save update. */
	public static long downloadSize() {
		return updateMethod == 2 ? patchSize : newApkSize;
	}
}
