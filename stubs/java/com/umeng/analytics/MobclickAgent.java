// Stand-in for the Umeng analytics SDK: nothing is sent anywhere; each call is only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void setCatchUncaughtExceptions(boolean catchExceptions) {
		Log.d(TAG, "setCatchUncaughtExceptions " + catchExceptions);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void reportError(Context context, Throwable error) {
		Log.d(TAG, "reportError", error);
	}
}
