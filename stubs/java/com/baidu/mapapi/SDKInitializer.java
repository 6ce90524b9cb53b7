// Stand-in for the Baidu map SDK: initialisation only records that it happened.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {
	private static boolean initialized;

	public static void initialize(Context context) {
		initialized = true;
		Log.d("SDKInitializer", "initialize " + context.getPackageName());
	}
}
