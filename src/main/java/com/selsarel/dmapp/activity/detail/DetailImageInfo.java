/*
 * Opens the web detail page for one top image item inside a WebView, keeping link navigation in
 * the app. initViewByid fetches the item through getIntentFromParent and then builds the page URL
 * from its id. onKeyDown lets the back key step through the page history before the screen closes.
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
import com.selsarel.dmapp.entity.TopImageModel;
import com.selsarel.dmapp.view.topbar.TopBarView;

public class DetailImageInfo extends Activity implements View.OnClickListener{

	/**
	 * Stays null until getIntentFromParent finds the "DeatilInfoModel" extra; while it is null, no
	 * page is loaded and the WebView stays blank.
	 */
	private TopImageModel topImageModel = null;

	private WebView webView;

	private TopBarView topBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_detail_image);

		initViewByid();

	}

	private void initViewByid() {

		topBar=(TopBarView)findViewById(R.id.id_topBar);
		topBar.isBackAndTitle("信息详情");
		topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.detailimage_webView);
		// Has to run before the null check below, because the page URL is built from the item it
		// reads.
		getIntentFromParent();

		if (topImageModel != null) {
			webView.loadUrl("http://www.dmapp.example//f/mobile/sys/getColumnPicDetail?id="
					+ topImageModel.getId());
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
					view.loadUrl(url);
					// 返回True表示消耗掉这个事件，不再继续传递
					return true;
				}
			});
			// JavaScript is enabled and caching is turned off, so each load fetches the page from
			// the server again.
			webView.getSettings().setJavaScriptEnabled(true);
			WebSettings webSettings = webView.getSettings();
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
	}

	private void getIntentFromParent() {
		Intent intent = getIntent();
		if (intent != null) {
			this.topImageModel = (TopImageModel) intent
					.getSerializableExtra("DeatilInfoModel");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back first moves through pages visited inside the WebView and is consumed while
			// history remains. With no history left, the activity is finished.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}else finish();
		}
		return super.onKeyDown(keyCode, event);
	}
   
}
