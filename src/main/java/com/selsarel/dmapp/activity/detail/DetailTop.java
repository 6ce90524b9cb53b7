/*
 * Shows a web page for the item passed in the intent, inside an in-app WebView whose back key
 * walks the page history before closing the screen.
 */
package com.selsarel.dmapp.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.entity.ScrollPicture;
import com.selsarel.dmapp.view.topbar.TopBarView;

/**
 * 信息详情
 */
public class DetailTop extends Activity implements View.OnClickListener {

    private TopBarView topBar;
    private WebView webView;
    /**
     * Null when the intent has no item; nothing is then loaded and the WebView stays blank.
     */
    private ScrollPicture scrollPicture = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_detail_top);
        initViewByid();
    }

    private void initViewByid() {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("信息详情");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.detailtop_webView);

        // Runs after the WebView is found and before the null check that decides whether to load
        // anything.
        getIntentFromParent();

        if (null != scrollPicture) {
            //设置资源
            webView.loadUrl("http://www.portal.example/" + scrollPicture.linkurl);
            //这个判断保证页面跳转并不是由新开一个浏览器实现了
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the link in the same view and returning true keeps navigation inside
                    // this WebView and builds the history that onKeyDown steps back through.
                    view.loadUrl(url);
                    return true;
                }
            });
            webView.getSettings().setJavaScriptEnabled(true); //设置webView支持javascript脚本
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
        }
    }

    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (null != intent) {
            scrollPicture = (ScrollPicture) intent.getSerializableExtra("DeatilInfoModel");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; only on the first page does it close the
        // screen, and the key is then still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 是否触发按键为back键
            if (webView.canGoBack()) {// 判断WebView是否能返回，如果能则返回上一页，如果不能就finish
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
