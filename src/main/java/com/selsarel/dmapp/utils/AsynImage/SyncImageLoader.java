package com.selsarel.dmapp.utils.AsynImage;

import android.graphics.drawable.Drawable;

/**
 * 列表滚动时的图片加载控制：滚动中 lock，停下后设定可见范围再 unlock
 */
public class SyncImageLoader {

	private volatile boolean mAllowLoad = true;

	private volatile int mStartLoadLimit = 0;

	private volatile int mStopLoadLimit = 0;

	/**
	 * 只加载 start 到 end 之间（含）的行
	 */
	public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
		if (startLoadLimit > stopLoadLimit) {
			return;
		}
		mStartLoadLimit = startLoadLimit;
		mStopLoadLimit = stopLoadLimit;
	}

	public void lock() {
		mAllowLoad = false;
	}

	public void unlock() {
		mAllowLoad = true;
	}

	public interface OnImageLoadListener {
		void onImageLoad(Integer t, Drawable drawable);

		void onError(Integer t);
	}
}
