package com.selsarel.dmapp.activity.ad.OnlineInfoList;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBManager;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** What the browse tests share: the selected advertiser, channels from the bundled database, posts, pulls. */
public class Browse {

	/** Selects the advertiser as SelectAreaActivity stores it, and starts the server. */
	public static void selectCompany(int id) {
		StandInServer.startOnce();
		new File(DBManager.DB_PATH).mkdirs();
		MyApplication.getInstance().getSpUtil().setSelctedCompanyID(id);
		MyApplication.getInstance().getSpUtil().setSelctedCompanyName("广告商" + id);
	}

	/** The intent AllColumnFragment builds for a channel of the bundled database. */
	public static Intent channelIntent(Class<? extends Activity> screen, int channelId) {
		Channel channel = new DBhelper(RuntimeEnvironment.getApplication()).getChannelbyId(channelId);
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ChannelModel", channel);
	}

	/** Adds a listed post to the store; extra is JSON text of its other keys. */
	public static JsonObject addPost(int id, int companyid, int rootid, int channelid, int layoutkey, String title, String extra) {
		JsonObject post = JsonParser.parseString(extra).getAsJsonObject();
		post.addProperty("id", id);
		post.addProperty("userid", 1);
		post.addProperty("companyid", companyid);
		post.addProperty("rootid", rootid);
		post.addProperty("channelid", channelid);
		post.addProperty("layoutkey", layoutkey);
		post.addProperty("title", title);
		if (!post.has("infotype"))
			post.addProperty("infotype", 0);
		StandInServer.list("posts").add(post);
		return post;
	}

	public static ListView listOf(PullToRefreshListView ptr) {
		return (ListView) ptr.getChildAt(ptr.getChildCount() - 1);
	}

	/** The text of each data row's view with the given id, as the list's adapter draws them. */
	public static List<String> rows(PullToRefreshListView ptr, int textId) {
		ListView list = listOf(ptr);
		List<String> texts = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return texts;
	}

	/** The row view at a data position, as drawn. */
	public static View row(PullToRefreshListView ptr, int index) {
		ListView list = listOf(ptr);
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	public static void clickRow(PullToRefreshListView ptr, int index) {
		ListView list = listOf(ptr);
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Scrolls the list to its top, drags it down past its header and lets go. */
	public static void pullDown(PullToRefreshListView ptr) {
		ListView list = listOf(ptr);
		for (int i = 0; i < 20 && list.getFirstVisiblePosition() > 0; i++)
			list.scrollListBy(-list.getHeight());
		list.scrollListBy(-list.getHeight());
		long t = SystemClock.uptimeMillis();
		int[] ys = {10, 200, 1500, 1500};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			MotionEvent ev = MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0);
			ptr.dispatchTouchEvent(ev);
			ev.recycle();
		}
	}

	/** Scrolls the list to its end and stops there. */
	public static void pullUp(PullToRefreshListView ptr) {
		ListView list = listOf(ptr);
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++)
			list.scrollListBy(list.getHeight());
		ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
