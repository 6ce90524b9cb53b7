/*
 * Shows a page in a WebView with JavaScript on; the title and address come from the WebviewTitle
 * and WebviewUrl extras. The close text finishes the activity.
 */
package com.selsarel.dmapp.activity.sys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selsarel.dmapp.R;

/**
 * 网页显示（工具页面、积分商城），标题和地址由 WebviewTitle / WebviewUrl 传入
 */
public class WebviewActivity extends Activity {
    private TextView txtClose;
    private TextView txtTitle;
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_sys_webview);

        txtClose = (TextView) findViewById(R.id.syswebview_txtClose);
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTitle = (TextView) findViewById(R.id.syswebview_txtTitle);
        // A missing title extra gives null, which setText shows as an empty title.
        txtTitle.setText(getIntent().getStringExtra("WebviewTitle"));

        webView = (WebView) findViewById(R.id.syswebview_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page, not in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // The back key is not routed to the WebView history, so it leaves the activity instead of
        // going to the previous page.
        webView.loadUrl(getIntent().getStringExtra("WebviewUrl"));
    }
}
