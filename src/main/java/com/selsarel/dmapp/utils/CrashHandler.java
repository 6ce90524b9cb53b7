/*
 * Installs a process-wide uncaught exception handler that logs each crash with the package name
 * and thread name, then passes the exception to whichever handler was installed before it.
 * getInstance returns the single shared instance, and init must run before any crash because
 * uncaughtException reads the stored context.
 */
package com.selsarel.dmapp.utils;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录日志后交给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static CrashHandler mInstance;

	/**
	 * The handler that was the default before init; it receives each crash after logging.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private Context mContext;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (mInstance == null) {
			mInstance = new CrashHandler();
		}
		return mInstance;
	}

	public void init(Context context) {
		// Only the application context is kept, so the long-lived singleton does not hold an
		// activity.
		mContext = context.getApplicationContext();
		// A second init call does not register again; otherwise the saved previous handler would
		// be this object and a crash would call back into it forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, mContext.getPackageName() + " crashed in thread " + thread.getName(), ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			// When there was no earlier handler, the process is killed and exits with status 1.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}
