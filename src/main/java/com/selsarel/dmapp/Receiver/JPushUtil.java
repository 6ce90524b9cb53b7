/*
 * Registers the given alias with JPush for this device. The callback only logs the result code and
 * the alias JPush reports, so a failed registration is visible only in the log.
 */
package com.selsarel.dmapp.Receiver;

import android.content.Context;
import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 极光推送别名 以用户ID为别名，退出登录时设为空
 */
public class JPushUtil {
	private static final String TAG = "JPushUtil";

	public static void setAlias(Context context, String alias) {
		JPushInterface.setAlias(context, alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				Log.i(TAG, "setAlias code=" + code + " alias=" + alias);
			}
		});
	}
}
