/*
 * Drives the advertiser search screen and the generic channel list under Robolectric, against the
 * posts that the StandInServer store holds. Each test launches a screen with AppRunner and lets it
 * run so its request can return. It then reads the row titles through Browse and compares them in
 * order. The second test swaps the shared "posts" store for an empty string so that reloads fail,
 * and puts the saved value back in a finally block because later tests read the same store. pick
 * and firstText let the third test tap area and channel panel entries by the text they show.
 */
package com.selsarel.dmapp.activity.ad.OnlineInfoList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.detail.DetailFangchan;
import com.selsarel.dmapp.activity.detail.DetailFangchan_Four;
import com.selsarel.dmapp.activity.detail.DetailFangchan_Three;
import com.selsarel.dmapp.activity.detail.DetailZhaopin;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchListTest {

	@Test
	public void searchesTheAdvertisersTitlesAndOpensRowsByLayoutkey() throws Exception {
		Browse.selectCompany(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalListActivity_Search.class).putExtra("SearchParam", "出租");
		Activity activity = AppRunner.launch(intent);
		// Lets the app run for 1000 ms so the list holds the search results before its titles are
		// read.
		AppRunner.run(1000);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.normallistsearch_list);
		assertEquals(Arrays.asList("厂房出租", "写字楼出租", "三室两厅出租"), Browse.rows(list, R.id.itemnormal_txtTitle));
		// Same order as the expected titles, so row i must open details[i]: 厂房出租 opens
		// DetailFangchan_Three and 三室两厅出租 opens DetailFangchan.
		Class<?>[] details = {DetailFangchan_Three.class, DetailFangchan_Four.class, DetailFangchan.class};
		for (int i = 0; i < details.length; i++) {
			Browse.clickRow(list, i);
			// getNextStartedActivity takes each started intent off the queue, so each pass sees
			// only what its own click started.
			assertEquals(details[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}

		// The same intent is launched again with only the search text replaced.
		intent.putExtra("SearchParam", "销售代表");
		activity = AppRunner.launch(intent);
		AppRunner.run(1000);
		list = (PullToRefreshListView) activity.findViewById(R.id.normallistsearch_list);
		assertEquals(Arrays.asList("招聘销售代表5名"), Browse.rows(list, R.id.itemnormal_txtTitle));
		Browse.clickRow(list, 0);
		assertEquals(DetailZhaopin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFailedReloadSaysSoAndStopsRefreshing() throws Exception {
		Browse.selectCompany(1);
		Activity activity = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), NormalListActivity_Search.class).putExtra("SearchParam", "出租"));
		AppRunner.run(1000);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.normallistsearch_list);
		// Kept so the finally block can restore the seeded posts even when the pull or the wait
		// throws.
		Object posts = StandInServer.store().get("posts");
		// A store the server can't read makes it drop every list request, as a lost connection does.
		StandInServer.store().put("posts", "");
		try {
			Browse.pullDown(list);
			AppRunner.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		} finally {
			StandInServer.store().put("posts", posts);
		}
		assertNotNull(ShadowToast.getTextOfLatestToast());
		// The progress view is GONE again, so the failed load still ended the refresh.
		assertEquals(View.GONE, list.findViewById(R.id.pull_to_refresh_progress).getVisibility());
	}

	@Test
	public void genericListFiltersByChannelAndAreaPanels() throws Exception {
		Browse.selectCompany(920);
		// Of these three posts, the area filter below must keep 9401 and 9402 and drop 9403. The
		// channel filters then tell 9401 from 9402 by detailtype.
		Browse.addPost(9401, 920, 9, 229, 9, "潍城保洁", "{\"detailtype\":\"保洁\",\"areacode\":\"370702\"}");
		Browse.addPost(9402, 920, 9, 231, 9, "奎文维修", "{\"detailtype\":\"家电维修\",\"areacode\":\"370705\"}");
		Browse.addPost(9403, 920, 9, 230, 9, "济南月嫂", "{\"detailtype\":\"保姆月嫂\",\"areacode\":\"370102\"}");
		Activity activity = AppRunner.launch(Browse.channelIntent(NormalListActivity.class, 10));
		AppRunner.run(1000);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.normallist_list);
		// All three posts show before any panel narrows the list.
		assertEquals(3, Browse.rows(list, R.id.itemnormal_txtTitle).size());

		activity.findViewById(R.id.normallist_searchArea).performClick();
		pick(activity, R.id.normallist_arealist1, "潍坊市");
		pick(activity, R.id.normallist_arealist2, "潍坊市全部");
		// The expected order puts 9402 above 9401, the reverse of the order they were added in.
		assertEquals(Arrays.asList("奎文维修", "潍城保洁"), Browse.rows(list, R.id.itemnormal_txtTitle));

		activity.findViewById(R.id.normallist_searchChannel).performClick();
		pick(activity, R.id.normallist_channellist1, "家政服务");
		pick(activity, R.id.normallist_channellist2, "家政服务全部");
		assertEquals(Arrays.asList("潍城保洁"), Browse.rows(list, R.id.itemnormal_txtTitle));
		activity.findViewById(R.id.normallist_searchChannel).performClick();
		pick(activity, R.id.normallist_channellist1, "维修服务");
		pick(activity, R.id.normallist_channellist2, "家电维修");
		// A new channel pick replaces the previous one: 家电维修 keeps only 9402, the row that the
		// 家政服务 pick had dropped.
		assertEquals(Arrays.asList("奎文维修"), Browse.rows(list, R.id.itemnormal_txtTitle));
		// The channel button takes the name of the chosen second-level entry.
		assertEquals("家电维修", ((TextView) activity.findViewById(R.id.normallist_searchChannel)).getText().toString());
	}

	/** Taps the panel entry showing the text. */
	private static void pick(Activity activity, int listId, String text) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built with getView rather than read from the list's children, so entries
			// outside the visible area can be matched too.
			View row = list.getAdapter().getView(i, null, list);
			if (text.equals(firstText(row))) {
				// Passes i as both position and id; the 800 ms run lets the panel's choice reload
				// the list before the caller reads rows.
				list.performItemClick(row, i, i);
				AppRunner.run(800);
				return;
			}
		}
		throw new AssertionError("no entry " + text);
	}

	/**
	 * Depth-first search for the first TextView, with Buttons included as TextView subclasses. An
	 * empty text counts as found, and null means the view holds no TextView.
	 */
	private static String firstText(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = firstText(((ViewGroup) view).getChildAt(i));
				if (text != null)
					return text;
			}
		return null;
	}
}
