/*
 * Checks the address each web detail screen loads from the model in its "DeatilInfoModel" extra.
 * DetailImageInfo builds it from the model's id, and DetailTop builds it from its linkurl. Models
 * come from JSON through Gson, so only the given fields are set. The carousel page is then fetched
 * to show that the server serves it.
 */
package com.selsarel.dmapp.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.entity.ScrollPicture;
import com.selsarel.dmapp.entity.TopImageModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebDetailTest {

	@Test
	public void bannerAndCarouselPagesLoadTheirAddresses() throws Exception {
		TopImageModel picture = new Gson().fromJson("{\"id\":9,\"image\":\"dm/appimages/menu_viewpager_5.png\"}", TopImageModel.class);
		Activity image = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), DetailImageInfo.class).putExtra("DeatilInfoModel", picture));
		// Only the id, 9, appears in the address; the image path does not.
		assertEquals("http://www.dmapp.example//f/mobile/sys/getColumnPicDetail?id=9",
				shadowOf((WebView) image.findViewById(R.id.detailimage_webView)).getLastLoadedUrl());

		ScrollPicture link = new Gson().fromJson("{\"linkurl\":\"news/1.html\"}", ScrollPicture.class);
		Activity top = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), DetailTop.class).putExtra("DeatilInfoModel", link));
		String url = shadowOf((WebView) top.findViewById(R.id.detailtop_webView)).getLastLoadedUrl();
		// DetailTop prefixes linkurl with a fixed base.
		assertEquals("http://www.portal.example/news/1.html", url);
		// the page the seeded carousel links is served
		StandInServer.startOnce();
		// The address the WebView was given is opened directly, so it must reach a page holding
		// 便民信息上线.
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("便民信息上线"));
		}
	}
}
