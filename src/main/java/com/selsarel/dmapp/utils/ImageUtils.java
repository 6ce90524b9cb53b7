/*
 * Converts bitmaps to and from Base64 text and builds the gallery-pick intent whose result
 * UriToPath turns into a file path.
 */
package com.selsarel.dmapp.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

	/**
	 * 图片转为 Base64 字符串（JPEG，无 data: 前缀）
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The image is stored as JPEG at quality 100, so any transparency is lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		// NO_WRAP keeps the output on one line with no line breaks.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Base64 字符串转为图片，解析不了时返回 null
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		try {
			// DEFAULT also accepts input split into lines; malformed Base64 throws
			// IllegalArgumentException, which is caught below, and bytes that are not an image
			// make decodeByteArray return null.
			byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 打开相册选图
	 */
	public static Intent getOpenPhonesIntent() {
		return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	}
}
