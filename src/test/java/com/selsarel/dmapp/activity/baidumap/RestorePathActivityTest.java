package com.selsarel.dmapp.activity.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.mapapi.map.MapView;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.utils.AllMainThread;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RestorePathActivityTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	@Test
	public void showsTheMapForTheUserAndDayItIsGivenThroughItsLifecycle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestorePathActivity.class);
		intent.putExtra("perId", "1");
		intent.putExtra("time", "2024-06-01");
		ActivityController<RestorePathActivity> controller = Robolectric.buildActivity(RestorePathActivity.class, intent).setup();
		MapView map = (MapView) controller.get().findViewById(R.id.restorePathMapView);
		assertTrue(map.isShown());
		assertTrue(map.getMap() != null);
		controller.pause().stop().destroy();
	}

	/** AllMainThread posts what AllHttpUtils gets back with its flag; a failed request comes as what -1. */
	@Test
	public void allMainThreadPostsTheAnswerOrMinusOne() throws Exception {
		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Message copy = Message.obtain(msg);
				got.add(copy);
			}
		};
		String api = StandInServer.baseUrl() + "f/mobile/";
		JSONObject body = new JSONObject().put("userid", "1").put("orderid", 3).put("orderno", "DM20240603");
		new AllMainThread(handler, body.toString(), api + "operate/getCheckinfolistbyorderid", "history").start();
		List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("userId", "1"));
		new AllMainThread(handler, form, api + "operate/getCheckinfolistbyorderid", "form").start();
		new AllMainThread(handler, StandInServer.baseUrl() + "no/such/file.png", "get", 7).start();
		AppRunner.waitFor(() -> got.size() >= 3, 4000);

		assertEquals(3, got.size());
		for (Message msg : got) {
			String flag = msg.getData().getString("flag");
			if ("history".equals(flag))
				assertEquals(2, new JSONObject(msg.getData().getString("resultjson")).getJSONArray("data").length());
			else if ("form".equals(flag))// a form body is not JSON: the server says so
				assertEquals(1, new JSONObject(msg.getData().getString("resultjson")).getInt("status"));
			else
				assertEquals(-1, msg.what);
		}
	}
}
