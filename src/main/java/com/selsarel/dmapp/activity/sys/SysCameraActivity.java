/*
 * Opens the system camera once and stores the returned thumbnail as Base64 in local storage. It
 * then finishes with RESULT_OK or RESULT_CANCELED. It has no UI of its own, and the photo travels
 * through storage, not through the result Intent.
 */
package com.selsarel.dmapp.activity.sys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.utils.ImageUtils;
import com.selsarel.dmapp.utils.LocalStorageUtil;

/**
 * 拍照：调用系统相机，照片以Base64保存在本地存储ImageBitmap中
 */
public class SysCameraActivity extends Activity {
    private static final int TAKE_PHOTO = 1;

    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers read ImageBitmap whatever the result, so an old photo must not be left there.
        spUtil.setImageBitmap("");
        // On recreation the camera request is already pending and its result still reaches
        // onActivityResult, so the camera is not started a second time.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO) {
            Bitmap bitmap = null;
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                // The "data" extra is the small preview bitmap the camera returns when no output
                // Uri was given.
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            if (bitmap != null) {
                spUtil.setImageBitmap(ImageUtils.bitmapToBase64(bitmap));
                // Callers only look at the stored string, but most of them need a non-null Intent.
                setResult(RESULT_OK, new Intent());
            } else {
                // No photo, or a cancel, leaves ImageBitmap as the empty string set in onCreate.
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
