/*
 * Checks that RestorePathActivity draws on its map the track for the "perId" and "time" extras,
 * and that AllMainThread hands request results to a Handler. The server starts once for the class.
 * start builds the activity through create to resume and returns its BaiduMap, whose overlays and
 * status the first test reads. The second test copies each delivered message into a list and waits
 * until both threads have posted.
 */
package com.selsarel.dmapp.activity.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.utils.AllMainThread;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RestorePathActivityTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	/** The track of the user and day the intent names is drawn as one line, centred on its first point; a day with none draws nothing. */
	@Test
	public void drawsTheTrackOfTheUserAndDay() throws Exception {
		BaiduMap map = start("2024-06-01");
		// The track arrives from a request, so the overlay is polled for up to 4000 ms.
		AppRunner.waitFor(() -> !map.getOverlays().isEmpty(), 4000);
		List<LatLng> points = ((PolylineOptions) map.getOverlays().get(0)).getPoints();
		assertEquals(3, points.size());
		assertEquals(36.7155, points.get(2).latitude, 1e-9);
		assertEquals(119.1617, map.getMapStatus().target.longitude, 1e-9);

		BaiduMap empty = start("2024-06-02");
		// A fixed run instead of waitFor, as no overlay is expected to appear.
		AppRunner.run(1000);
		assertTrue(empty.getOverlays().isEmpty());
		// A null map status shows the map was never centred.
		assertNull(empty.getMapStatus());
	}

	private static BaiduMap start(String day) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestorePathActivity.class);
		intent.putExtra("perId", "1");
		intent.putExtra("time", day);
		RestorePathActivity activity = Robolectric.buildActivity(RestorePathActivity.class, intent).setup().get();
		return ((MapView) activity.findViewById(R.id.restorePathMapView)).getMap();
	}

	/** AllMainThread posts what AllHttpUtils gets back with its flag (a form: the test above); a failed request comes as what -1. */
	@Test
	public void allMainThreadPostsTheAnswerOrMinusOne() throws Exception {
		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied because the looper recycles a message after handleMessage returns, which
				// would clear the fields read later.
				Message copy = Message.obtain(msg);
				got.add(copy);
			}
		};
		String api = StandInServer.baseUrl() + "f/mobile/";
		JSONObject body = new JSONObject().put("userid", "1").put("orderid", 3).put("orderno", "DM20240603");
		new AllMainThread(handler, body.toString(), api + "operate/getCheckinfolistbyorderid", "history").start();
		// The second thread asks for a path the server has no file for, so its message takes the
		// failure branch below.
		new AllMainThread(handler, StandInServer.baseUrl() + "no/such/file.png", "get", 7).start();
		AppRunner.waitFor(() -> got.size() >= 2, 4000);

		assertEquals(2, got.size());
		for (Message msg : got) {
			String flag = msg.getData().getString("flag");
			// The threads may finish in either order, so each message is told apart by its flag,
			// not by its position in the list.
			if ("history".equals(flag))
				assertEquals(2, new JSONObject(msg.getData().getString("resultjson")).getJSONArray("data").length());
			else
				assertEquals(-1, msg.what);
		}
	}
}
