/*
 * Runs once per process. onCreate stores this instance for getInstance, then starts the HTTP
 * client singleton, the Baidu map SDK, JPush and the crash handler, and has Umeng analytics catch
 * uncaught exceptions. The storage helper and the Activities holder are created lazily on first
 * request, under the instance lock.
 */
package com.selsarel.dmapp.app;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.selsarel.dmapp.utils.Activities;
import com.selsarel.dmapp.utils.CrashHandler;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.umeng.analytics.MobclickAgent;

public class MyApplication extends Application {
	private static final String TAG = "JPush";

	private static MyApplication mApplication;
	private Activities activities;
	private LocalStorageUtil mSpUtil;
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized MyApplication getInstance() {
		return mApplication;
	}
	public synchronized LocalStorageUtil getSpUtil() {
		if (mSpUtil == null) {
			mSpUtil = new LocalStorageUtil(MyApplication.this, "SP");
		}
		return mSpUtil;
	}
	public synchronized Activities getActivitesIntance() {
		if (activities == null) {
			activities = new Activities();
		}
		return activities;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that anything started later in onCreate can already reach the application
		// through getInstance.
		mApplication = this;
		OkHttpClientManager.getInstance();
		SDKInitializer.initialize(MyApplication.this);
		setThridParam();
		//此处获得实例
		CrashHandler handler = CrashHandler.getInstance();
		handler.init(this);
		MobclickAgent.setCatchUncaughtExceptions(true);
	}
	/**
	 * Any exception from JPush setup is swallowed, so a push failure does not stop startup.
	 */
	private void setThridParam() {
		try {
			JPushInterface.setDebugMode(true);
			JPushInterface.init(MyApplication.this);
		} catch (Exception e) {
		}
	}

}
