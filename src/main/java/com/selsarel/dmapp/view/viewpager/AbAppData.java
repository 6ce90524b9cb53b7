/*
 * Global mutable static flags for debug logging, the log start time and monitoring.
 */
package com.selsarel.dmapp.view.viewpager;

public class AbAppData {
	public static boolean DEBUG = false; //是否调试Log
	public static long startLogTimeInMillis = 0; //日志开始时间
	public static boolean mMonitorOpened = false; //监控开关
}
