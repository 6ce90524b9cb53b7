package com.selsarel.dmapp.utils.AsynImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片。每张图都 new 一个实例，所以缓存和线程池是静态的。
 */
public class AsynImageLoader {

	private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);

	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	/**
	 * 先显示默认图片，加载成功后换成网络图片；失败时保留默认图片
	 */
	public void showImageAsyn(final ImageView imageView, final String url, int resId) {
		if (url == null) {
			imageView.setImageResource(resId);
			return;
		}
		Bitmap bitmap = sCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(resId);
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = loadBitmap(url);
				if (bmp == null) {
					return;
				}
				sCache.put(url, bmp);
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(bmp);
					}
				});
			}
		});
	}

	private static Bitmap loadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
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
