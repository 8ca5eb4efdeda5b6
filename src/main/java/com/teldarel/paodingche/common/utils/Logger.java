package com.teldarel.paodingche.common.utils;

import android.util.Log;

/**
 * Stands in for the old log helper: verbose lines under the app's tag while DEBUG is on.
 */
public class Logger {

	public static boolean DEBUG = true;

	private static final String TAG = "paodingche";

	public static void v(String msg) {
		if (DEBUG) {
			Log.v(TAG, String.valueOf(msg));
		}
	}
}
