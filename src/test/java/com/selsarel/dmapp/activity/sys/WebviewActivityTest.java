/*
 * Checks that WebviewActivity takes its title and address from the "WebviewTitle" and "WebviewUrl"
 * extras, loads that address in its WebView, and finishes when its close text is clicked.
 */
package com.selsarel.dmapp.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

	@Test
	public void showsTheTitleAndLoadsTheUrlItIsGiven() throws Exception {
		String url = "http://www.adhome.example/mobile/tools/tools_phone.html";
		Activity page = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
				.putExtra("WebviewTitle", "归属地查询").putExtra("WebviewUrl", url));
		assertEquals("归属地查询", ((TextView) page.findViewById(R.id.syswebview_txtTitle)).getText().toString());
		// Robolectric's WebView shadow records the last URL passed to loadUrl, so the test can
		// check the address without fetching a page.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.syswebview_webView)).getLastLoadedUrl());
		page.findViewById(R.id.syswebview_txtClose).performClick();
		assertEquals(true, page.isFinishing());
	}
}
