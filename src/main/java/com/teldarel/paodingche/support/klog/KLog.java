package com.teldarel.paodingche.support.klog;

import android.util.Log;

/**
 * Stand-in for the newest generation's log helper.
 */
public class KLog {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
