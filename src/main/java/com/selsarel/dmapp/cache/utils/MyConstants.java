/*
 * Shared constants: two integer codes that tag messages as coming from the client (0) or the
 * service (1), and an image cache folder on external storage with a cache path inside it.
 */
package com.selsarel.dmapp.cache.utils;

import android.os.Environment;

public class MyConstants {
	public final static int MSG_FROM_CLIENT = 0; // 来自客户端的Message
	public final static int MSG_FROM_SERVICE = 1; // 来自服务端的Message
	/**
	 * Built once when the class loads, and it ends in a slash, so CACHE_FILE_PATH resolves to
	 * ".../dmproject/imgCache/cache".
	 */
	public final static String DM_PATH =Environment.getExternalStorageDirectory()
			.getPath() + "/dmproject/imgCache/";
	
	
	public final static String CACHE_FILE_PATH = DM_PATH+"cache";
}
