/*
 * Keeps every activity passed to addActivity so that exit() can close all of them in one call.
 */
package com.selsarel.dmapp.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的 Activity，退出时全部关闭
 */
public class Activities {

	private List<Activity> activityList = new LinkedList<Activity>();

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing the list drops the references, so activities that were finished are not held
		// until the next exit.
		activityList.clear();
	}
}
