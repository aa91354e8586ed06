/*
 * Finds one key in a key=value text asset by scanning its lines in order; the first matching line
 * wins, and a read failure is logged and turned into null.
 */
package com.tencent.msdk.dns;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the resolver's settings from an asset of key=value lines.
 */
public class ConfigManager {
	/**
	 * Public and non-final, so other code can point it at a different asset.
	 */
	public static String dnsConfigFile = "dnsconfig.ini";

	/**
	 * Returns the trimmed value of key in the asset file, or null when the key or the file is
	 * missing.
	 */
	public static String readValueByKey(Context context, String file, String key) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					// Lines with no '=' (eq is -1) or starting with '=' (eq is 0) are skipped.
					// Only the first '=' splits the line, so "DNS_ID = a=b" gives key "DNS_ID" and
					// value "a=b".
					int eq = line.indexOf('=');
					if (eq > 0 && line.substring(0, eq).trim().equals(key)) {
						return line.substring(eq + 1).trim();
					}
				}
			} finally {
				// The finally closes the reader both when a match returns early and when the loop
				// runs out.
				in.close();
			}
		} catch (IOException e) {
			// A missing asset or read error is only logged, and only in debug mode; the method
			// then falls through to null, just as for an absent key.
			Logger.d("ConfigManager can't read " + file + ": " + e);
		}
		return null;
	}
}
