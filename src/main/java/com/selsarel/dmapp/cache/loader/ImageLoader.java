/*
 * Loads network images into ImageViews. A hit in the process-wide memory cache is shown at once;
 * otherwise one of three pool threads downloads and decodes the image, caches it and posts it to
 * the main thread. Each view is tagged with the address it last asked for, and the post is applied
 * only if the tag still matches, so a recycled row never shows an older request's image.
 */
package com.selsarel.dmapp.cache.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.selsarel.dmapp.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：内存缓存 + 线程池加载，在主线程设置图片。
 * ImageView 以 R.id.imageloader_uri 记下要显示的地址，防止复用时图片错位。
 */
public class ImageLoader {

	/**
	 * The budget is an eighth of the heap limit in bytes, and sizeOf also counts bytes, so a 256
	 * MB limit holds about 32 MB of bitmaps before the least recently used ones are dropped.
	 */
	private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	private static final ExecutorService THREAD_POOL = Executors.newFixedThreadPool(3);

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader() {
	}

	public static ImageLoader build(Context context) {
		return new ImageLoader();
	}

	/**
	 * Every caller passes 0, 0 (no scaling), so the sizes are not used.
	 */
	public void bindBitmap(String uri, ImageView imageView, int reqWidth, int reqHeight) {
		bindBitmap(uri, imageView);
	}

	public void bindBitmap(final String uri, final ImageView imageView) {
		// The tag is set before the cache check so that a cache hit also overrides a slower
		// download still running for this view.
		imageView.setTag(R.id.imageloader_uri, uri);
		Bitmap bitmap = sMemoryCache.get(uri);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		THREAD_POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = loadBitmap(uri);
				// LruCache rejects null values, and returning here leaves nothing cached, so the
				// next bind for the same address tries the download again.
				if (bmp == null) {
					return;
				}
				sMemoryCache.put(uri, bmp);
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (uri.equals(imageView.getTag(R.id.imageloader_uri))) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	/**
	 * Any failure, including a 10-second connect or read timeout or data that will not decode,
	 * yields null; once a connection is opened it is disconnected in every case.
	 */
	private static Bitmap loadBitmap(String uri) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
