/*
 * Test helpers for the order screens. `login` writes a user into local storage the way the app
 * reads it. `addOrder` and `addPost` append new records, with ids from a shared counter, to the
 * lists that `StandInServer.list` returns, so tests add them before launching the screen that
 * lists them. `detailIntent` rebuilds the intent that opens a record's detail. `texts`, `rows` and
 * `pullDown` lay out, read and drag the pull-to-refresh list of the order screen.
 */
package com.selsarel.dmapp.activity.ad.MyOrderInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.detail.DetailOrder;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.underlinemodel.OrderModel;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/** Orders and posts made in the shared store for one test, a logged-in user, and what a list shows. */
public class MyOrders {
	/**
	 * Shared by every test in the run and atomic, so callers on any thread get distinct ids; the
	 * first `newId` call returns 70001.
	 */
	private static final AtomicInteger ids = new AtomicInteger(70000);

	/**
	 * Increments before returning, so successive calls give 70001, 70002 and so on; no id is
	 * handed out twice while the int does not wrap.
	 */
	public static int newId() {
		return ids.incrementAndGet();
	}

	/** Stores the user the way LoginActivity does after a successful login. */
	public static void login(int userid) {
		LocalStorageUtil sp = MyApplication.getInstance().getSpUtil();
		sp.setUserID("" + userid);
		// Company id is fixed to "1", whatever `userid` is passed, so the logged-in user always
		// belongs to company 1.
		sp.setComapnyId("1");
		sp.setLogonSuccess(true);
	}

	/** A new order of the user, copied from seeded order 3 (a row ad of company 1). */
	public static JsonObject addOrder(int userid, int statusflag, String status, String title) {
		// `deepCopy` keeps the edits below off seeded order 3 in the store. If no order has id 3,
		// `find` returns null and this line throws a NullPointerException.
		JsonObject order = find("orders", 3).deepCopy();
		order.addProperty("id", newId());
		// The order number comes from the new id, e.g. id 70001 gives "T70001".
		order.addProperty("orderno", "T" + order.get("id").getAsInt());
		order.addProperty("userid", userid);
		order.addProperty("statusflag", statusflag);
		order.addProperty("status", status);
		order.addProperty("title", title);
		// Drops the copied history so the new order carries none of order 3's entries.
		order.remove("history");
		// Appended only after every field is set, so the store never holds a half-edited copy.
		StandInServer.list("orders").add(order);
		return order;
	}

	/**
	 * Builds a post from scratch rather than copying one: it always goes to company 1 under root
	 * 9, and its description is the title followed by a fixed suffix.
	 */
	public static JsonObject addPost(int userid, int statusflag, String status, String title) {
		JsonObject post = new JsonObject();
		post.addProperty("id", newId());
		post.addProperty("userid", userid);
		post.addProperty("companyid", 1);
		post.addProperty("rootid", 9);
		post.addProperty("title", title);
		post.addProperty("desc", title + "的内容");
		post.addProperty("releasetime", "2024-06-01 08:00");
		post.addProperty("createdate", "2024-06-01");
		post.addProperty("statusflag", statusflag);
		post.addProperty("status", status);
		StandInServer.list("posts").add(post);
		return post;
	}

	/**
	 * Linear scan that returns the first match or null when none. Every element must be an object
	 * with a numeric "id", or `getAsJsonObject`/`getAsInt` throws.
	 */
	public static JsonObject find(String key, int id) {
		for (JsonElement e : StandInServer.list(key))
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		return null;
	}

	/** The intent MyOrderListActivity_New opens a row's detail with. */
	public static Intent detailIntent(JsonObject record, boolean offline) throws Exception {
		// Round trip through JSON text: the Gson object is written out, reparsed as an org.json
		// `JSONObject`, then mapped onto `OrderModel` by `JsonParserToModel`.
		OrderModel model = JsonParserToModel.fromJsonToJava(new JSONObject(record.toString()), OrderModel.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailOrder.class);
		Bundle bundle = new Bundle();
		// "DeatilInfoModel" keeps this spelling; it is the same key the other tests read from the
		// app's own detail intents.
		bundle.putSerializable("DeatilInfoModel", model);
		intent.putExtras(bundle);
		intent.putExtra("IsOfflineOrder", offline);
		return intent;
	}

	/** The texts of the view with textId in each row the list has built (lays the list out tall enough for 12). */
	public static List<String> texts(ListView list, int textId) {
		// A ListView only creates row views while being laid out, so measuring and laying it out
		// at 480×4000 is what makes `getChildCount` below cover the rows, about 12 of them.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			// Children that are not ViewGroups, and rows without a view of `textId`, give null and
			// are skipped; a matching view must be a TextView or the cast throws.
			TextView text = child instanceof ViewGroup ? (TextView) child.findViewById(textId) : null;
			if (text != null)
				texts.add(text.getText().toString());
		}
		return texts;
	}

	/** The ListView inside MyOrderListActivity_New's pull-to-refresh list. */
	public static ListView rows(Activity list) {
		// Assumes the inner ListView is the pull-to-refresh view's child 0.
		return (ListView) ((PullToRefreshListView) list.findViewById(R.id.myordernew_listMyorder)).getChildAt(0);
	}

	/** Drags MyOrderListActivity_New's list down well past its header's height and lets go. */
	public static void pullDown(Activity list) throws Exception {
		PullToRefreshListView view = (PullToRefreshListView) list.findViewById(R.id.myordernew_listMyorder);
		// Selects row 0 and then lays the list out through `texts`, so the list sits at its top
		// before the drag starts.
		rows(list).setSelection(0);
		texts(rows(list), R.id.myorderitem_txtTitle);
		long t = SystemClock.uptimeMillis();
		// DOWN at y=10, then a MOVE to y=100 (90 px) through `onInterceptTouchEvent`, lets the
		// view take the gesture. The `onTouchEvent` MOVE and UP at y=1000 (990 px) drag past the
		// header and release. All events share one timestamp.
		view.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000, 0));
		// Lets the reload that the release starts run before the caller reads the rows.
		AppRunner.run(1000);
	}
}
