// Stand-in for the JPush SDK: keeps the push switch locally and logs; no push server.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
	private static final String TAG = "JPush";

	private static boolean debug;
	private static boolean inited;
	private static boolean stopped;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
		inited = true;
		stopped = false;
		log("init");
	}

	public static void onResume(Context context) {
		log("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		log("onPause " + context.getClass().getSimpleName());
	}

	public static void resumePush(Context context) {
		stopped = false;
		log("resumePush");
	}

	public static void stopPush(Context context) {
		stopped = true;
		log("stopPush");
	}

	/**
	 * The callback gets code 0 with the alias now set, on the main thread.
	 */
	public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
		log("setAlias " + newAlias + " (inited " + inited + ", stopped " + stopped + ")");
		if (callback == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, newAlias, null);
			}
		});
	}

	private static void log(String msg) {
		if (debug)
			Log.d(TAG, msg);
	}
}
