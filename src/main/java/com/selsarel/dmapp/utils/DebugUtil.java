/*
 * Writes debug log messages only while AbAppData.DEBUG is true.
 */
package com.selsarel.dmapp.utils;

import android.util.Log;

import com.selsarel.dmapp.view.viewpager.AbAppData;

public class DebugUtil {

	private static final String TAG = "DebugUtil";

	public static void debug(String msg) {
		if (AbAppData.DEBUG) {
			Log.d(TAG, msg);
		}
	}
}
