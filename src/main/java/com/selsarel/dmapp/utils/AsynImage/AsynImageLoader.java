/*
 * Shows a placeholder drawable at once and leaves the download and caching to the shared
 * ImageLoader instance.
 */
package com.selsarel.dmapp.utils.AsynImage;

import android.widget.ImageView;

import com.selsarel.dmapp.cache.loader.ImageLoader;

/**
 * 异步加载网络图片，缓存和线程池用 cache.loader.ImageLoader 的。
 */
public class AsynImageLoader {

	/**
	 * 先显示默认图片，加载成功后换成网络图片；失败时保留默认图片
	 */
	public void showImageAsyn(ImageView imageView, String url, int resId) {
		// The placeholder is set first, so a reused ImageView does not keep showing an old image;
		// a null url leaves only the placeholder.
		imageView.setImageResource(resId);
		if (url != null) {
			ImageLoader.build(imageView.getContext()).bindBitmap(url, imageView);
		}
	}
}
