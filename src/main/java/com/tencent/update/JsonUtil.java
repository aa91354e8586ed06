/*
 * Serializes a self-update info object into a JSON string for the update wrapper, returning null
 * for null input.
 */
package com.tencent.update;

import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	public static String UpdateInfo2Json(TMSelfUpdateUpdateInfo info) {
		String json = null;
		if (info == null) {
			return null;
		}
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("NewApkSize", info.getNewApkSize());
			jsonObj.put("PatchSize", info.getPatchSize());
			jsonObj.put("OverwriteChannelid", info.getOverwriteChannelid());
			// The status is stored under the key "Statue", which readers must match exactly.
			jsonObj.put("Statue", info.getStatus());
			jsonObj.put("UpdateMethod", info.getUpdateMethod());
			// URL and feature text are added only when non-null, so those keys may be absent from
			// the output.
			if (info.getUpdateDownloadUrl() != null) {
				jsonObj.put("DownloadUrl", info.getUpdateDownloadUrl());
			}
			if (info.getNewFeature() != null) {
				jsonObj.put("NewFeature", info.getNewFeature());
			}
			json = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
