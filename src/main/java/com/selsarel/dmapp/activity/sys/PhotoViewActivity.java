/*
 * Shows one image full screen, loaded asynchronously from the server path in ImgUrl, with an error
 * drawable as the placeholder. Tapping the image closes the page.
 */
package com.selsarel.dmapp.activity.sys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.utils.AsynImage.AsynImageLoader;

/**
 * 查看大图，图片地址（服务器上的相对路径）由 ImgUrl 传入，点击关闭
 */
public class PhotoViewActivity extends Activity {
    private ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_sys_photo);

        photoView = (ImageView) findViewById(R.id.id_photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list shows the same relative path through ViewHolder.setImageByUrl, on the same host.
        new AsynImageLoader().showImageAsyn(photoView, "http://www.app-host.example/" + getIntent().getStringExtra("ImgUrl"), R.drawable.image_loaderror);
    }
}
