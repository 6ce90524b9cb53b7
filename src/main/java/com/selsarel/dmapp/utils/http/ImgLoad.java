/*
 * Puts images into ImageViews. setBmp tags the view with the URI and hands it to the ImageLoader,
 * and setLocalBmp decodes a file from the app's assets on the calling thread.
 */
package com.selsarel.dmapp.utils.http;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.selsarel.dmapp.cache.loader.ImageLoader;

import java.io.IOException;
import java.io.InputStream;

public class ImgLoad {

	public static void setBmp(ImageLoader mImageLoader, ImageView imgView,
			String uri) {

		imgView.setTag(uri);
		String tag = (String) imgView.getTag();
		if (!uri.equals(tag)) {
			imgView.setImageDrawable(null);
		} else {
			imgView.setTag(uri);
			mImageLoader.bindBitmap(uri, imgView, 0, 0);
		}
	}

	/**
	 * 加载本地图片
	 * 
	 * @param context
	 * @param imgView
	 * @param src
	 */
	public static void setLocalBmp(Context context, ImageView imgView,
			String src) {
		try {

			InputStream is = context.getResources().getAssets().open(src);
			try {
				// The finally closes the stream even if decoding throws; an IOException, such as a
				// missing asset, is printed and the view keeps its image.
				imgView.setImageBitmap(BitmapFactory.decodeStream(is));
			} finally {
				is.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
