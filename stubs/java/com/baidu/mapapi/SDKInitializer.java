// Stand-in for the Baidu map SDK: initialisation only logs that it happened.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {
	public static void initialize(Context context) {
		Log.d("SDKInitializer", "initialize " + context.getPackageName());
	}
}
