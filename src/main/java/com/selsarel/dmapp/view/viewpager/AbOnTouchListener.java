/*
 * Single-method callback that passes a raw MotionEvent to the implementer.
 */
package com.selsarel.dmapp.view.viewpager;

import android.view.MotionEvent;

public interface AbOnTouchListener {
	/**
	 * 触摸事件
	 */
	public void onTouch(MotionEvent event);
}
