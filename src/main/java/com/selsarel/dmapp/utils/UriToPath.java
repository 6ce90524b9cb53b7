/*
 * Turns a picked-image Uri into a file path by taking file Uris directly and looking up the
 * MediaStore data column for the others.
 */
package com.selsarel.dmapp.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 由相册（ACTION_PICK）返回的 Uri 取图片文件的绝对路径
 */
public class UriToPath {

	/**
	 * 取不到时返回 null
	 */
	public static String getImageAbsolutePath(Context context, Uri uri) {
		// A file scheme Uri already carries the path.
		if (uri != null && "file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			// Only the first row's data column is read; any exception from the query is printed
			// and the method returns null.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed in finally, which also covers the early return above.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
