/*
 * Holds one process-wide Context; each SetContext call replaces the last, and it stays null until
 * the first call.
 */
package com.tencent.apollo;

import android.content.Context;

/**
 * Keeps the context from which the voice engine reads its settings.
 */
public class ApolloVoiceConfig {
	private static Context mContext = null;

	public static void SetContext(Context ctx) {
		mContext = ctx;
	}
}
