package com.teldarel.paodingche.support.lib;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stand-in for the middle generation's preference helper. Reads the context's default preferences,
 * the store PdcSpHelper writes.
 */
public class PrefKit {

	public static String getString(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}
}
