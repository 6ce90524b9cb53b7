package com.selsarel.dmapp.utils.AsynImage;

import android.graphics.drawable.Drawable;

/**
 * 列表滚动时的图片加载控制：滚动中 lock，停下后设定可见范围再 unlock。
 * OrderAdapter 的图片由 Universal Image Loader 加载，不经过这里，所以这些调用不改变什么。
 */
public class SyncImageLoader {

	/**
	 * 只加载 start 到 end 之间（含）的行
	 */
	public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
	}

	public void lock() {
	}

	public void unlock() {
	}

	public interface OnImageLoadListener {
		void onImageLoad(Integer t, Drawable drawable);

		void onError(Integer t);
	}
}
