package com.teldarel.paodingche.utils;

import android.util.Log;

/**
 * Stand-in for the middle generation's log helper.
 */
public class PDCLog {

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
