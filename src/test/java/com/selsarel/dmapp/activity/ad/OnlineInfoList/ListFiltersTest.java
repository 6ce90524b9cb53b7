/*
 * Each test selects a company of its own, 910 to 915, so only the posts it adds are listed. It
 * opens a list screen, opens a filter from the bar or from a "more" popup, and picks an entry. The
 * server applies what was sent, and the test checks the remaining titles. Bar popups are lists
 * tapped through `pick`, which also waits for the reloaded page. "More" popups use spinners plus a
 * search button. `latestPopup` and `pick` are also used by the resume list test.
 */
package com.selsarel.dmapp.activity.ad.OnlineInfoList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** The filter bars and "more" popups: what each sends, applied by the server to the posts. */
@RunWith(RobolectricTestRunner.class)
public class ListFiltersTest {

	/**
	 * An unclosed JSON prefix holding today's date in ISO form; callers append more keys and the
	 * closing brace, e.g. `TODAY + ",\"detailtype\":\"保洁\"}"`.
	 */
	private static final String TODAY = "{\"createdate\":\"" + LocalDate.now() + "\"";

	@Test
	public void releaseTimeAndTypeTwoLevelPopup() throws Exception {
		Browse.selectCompany(910);
		// Two posts dated today in channels 229 and 231, plus one in 229 dated 40 days ago.
		Browse.addPost(9301, 910, 9, 229, 9, "新保洁", TODAY + ",\"detailtype\":\"保洁\"}");
		Browse.addPost(9302, 910, 9, 231, 9, "新维修", TODAY + ",\"detailtype\":\"家电维修\"}");
		Browse.addPost(9303, 910, 9, 229, 9, "旧保洁", "{\"createdate\":\"" + LocalDate.now().minusDays(40) + "\",\"detailtype\":\"保洁\"}");
		Activity activity = AppRunner.launch(Browse.channelIntent(NormalListActivity_One.class, 10));
		AppRunner.run(800);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.normallistone_list);
		// With no filter set, all three posts are listed.
		assertEquals(3, titles(list).size());

		activity.findViewById(R.id.normallistone_layoutReleasetime).performClick();
		// The one-week entry drops the 40-day-old post; the higher id is listed first.
		pick((ListView) latestPopup().getContentView(), 1); // 一周内
		assertEquals(Arrays.asList("新维修", "新保洁"), titles(list));

		activity.findViewById(R.id.normallistone_layoutDetailtype).performClick();
		// Entry 1 of the second-level list under the default first-level group picks 保洁, leaving
		// only that post.
		pick((ListView) latestPopup().getContentView().findViewById(R.id.popupwindowsecond_listSecond), 1); // 家政服务 › 保洁
		assertEquals(Arrays.asList("新保洁"), titles(list));

		activity.findViewById(R.id.normallistone_layoutDetailtype).performClick();
		View popup = latestPopup().getContentView();
		// First-level entry 1 with second-level entry 0, the group's "all" entry, filters by the
		// whole group; the bar label then shows the group name.
		pick((ListView) popup.findViewById(R.id.popupwindowsecond_listFirst), 1); // 维修服务
		pick((ListView) popup.findViewById(R.id.popupwindowsecond_listSecond), 0); // 维修服务全部
		assertEquals(Arrays.asList("新维修"), titles(list));
		assertEquals("维修服务", ((TextView) activity.findViewById(R.id.normallistone_txtDetailtype)).getText().toString());
	}

	@Test
	public void rangesSentAsListPositions() throws Exception {
		Browse.selectCompany(911);
		// `money` is a number and `amount` the text the bar popup sends.
		Browse.addPost(9311, 911, 4, 38, 4, "三万", "{\"money\":30000,\"amount\":\"1-5万\"}");
		Browse.addPost(9312, 911, 4, 39, 4, "十五万", "{\"money\":150000,\"amount\":\"10-20万\"}");
		Activity two = AppRunner.launch(Browse.channelIntent(NormalListActivity_Two.class, 5));
		AppRunner.run(800);
		PullToRefreshListView list = (PullToRefreshListView) two.findViewById(R.id.normallisttwo_list);
		two.findViewById(R.id.normallisttwo_layoutAmount).performClick();
		// Position 4 sends its text, "10-20万", which matches only the post whose `amount` equals
		// it.
		pick((ListView) latestPopup().getContentView(), 4); // 10-20万 (text)
		assertEquals(Arrays.asList("十五万"), titles(list));
		two.findViewById(R.id.normallisttwo_layoutAmount).performClick();
		// Entry 0 is picked first so the later search is not narrowed to 10-20万 as well.
		pick((ListView) latestPopup().getContentView(), 0);
		two.findViewById(R.id.normallisttwo_layoutMore).performClick();
		View more = latestPopup().getContentView();
		((Spinner) more.findViewById(R.id.poptwo_spMoney)).setSelection(2); // 1-5万 (position)
		// The money spinner sends its position, 2, and the server matches it against `money`;
		// 30000 falls inside and 150000 does not.
		more.findViewById(R.id.poptwo_btnSearch).performClick();
		AppRunner.run(800);
		assertEquals(Arrays.asList("三万"), titles(list));

		// Prices here are in 万: 4 and 15.
		Browse.addPost(9313, 911, 5, 217, 5, "四万转让", "{\"price\":4}");
		Browse.addPost(9314, 911, 5, 217, 5, "十五万转让", "{\"price\":15}");
		Activity three = AppRunner.launch(Browse.channelIntent(NormalListActivity_Three.class, 6));
		AppRunner.run(800);
		three.findViewById(R.id.normallistthree_layoutPrice).performClick();
		// Position 3 (3-5万) keeps only the price-4 post.
		pick((ListView) latestPopup().getContentView(), 3); // 3-5万
		assertEquals(Arrays.asList("四万转让"), titles((PullToRefreshListView) three.findViewById(R.id.normallistthree_list)));
	}

	@Test
	public void fixedTypeIdsAndSourceOfTheCarList() throws Exception {
		Browse.selectCompany(912);
		// Posts in channels 213 and 214 use layout key 32; the one in channel 209 uses 30.
		Browse.addPost(9321, 912, 3, 213, 32, "修车商家", "{\"usertype\":1}");
		Browse.addPost(9322, 912, 3, 214, 32, "美容个人", "{\"usertype\":0}");
		Browse.addPost(9323, 912, 3, 209, 30, "轿车商家", "{\"usertype\":1}");
		Activity activity = AppRunner.launch(Browse.channelIntent(NormalListActivity_Cheliang.class, 4));
		AppRunner.run(800);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.normallistcheliang_list);
		activity.findViewById(R.id.normallistcheliang_layoutDetaitype).performClick();
		// The fixed id covers channels 213 and 214, so the channel-209 post drops out.
		pick((ListView) latestPopup().getContentView(), 3); // 汽车服务, sent as 1652
		assertEquals(Arrays.asList("美容个人", "修车商家"), titles(list));
		activity.findViewById(R.id.normallistcheliang_layoutSource).performClick();
		// Entry 2 (merchant) keeps only the post with `usertype` 1.
		pick((ListView) latestPopup().getContentView(), 2); // 商家
		assertEquals(Arrays.asList("修车商家"), titles(list));
	}

	@Test
	public void ageBandAndChannelOfTheDatingList() throws Exception {
		Browse.selectCompany(913);
		// Birthdays are computed from the current year, so the ages stay 25 and 45 whenever the
		// test runs.
		int year = LocalDate.now().getYear();
		Browse.addPost(9331, 913, 11, 53, 11, "", "{\"nickname\":\"征婚25\",\"sex\":\"女\",\"birthday\":\"" + (year - 25) + "-01-01\"}");
		Browse.addPost(9332, 913, 11, 54, 11, "", "{\"nickname\":\"交友25\",\"sex\":\"男\",\"birthday\":\"" + (year - 25) + "-01-01\"}");
		Browse.addPost(9333, 913, 11, 53, 11, "", "{\"nickname\":\"征婚45\",\"sex\":\"女\",\"birthday\":\"" + (year - 45) + "-01-01\"}");
		Activity activity = AppRunner.launch(Browse.channelIntent(NormalListActivity_Marry.class, 12));
		AppRunner.run(800);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.normallistmarry_list);
		activity.findViewById(R.id.normallistmarry_layoutAge).performClick();
		pick((ListView) latestPopup().getContentView(), 2); // 20-30
		// The 20-30 band keeps both 25-year-olds and drops the 45-year-old.
		assertEquals(Arrays.asList("交友25   男", "征婚25   女"), Browse.rows(list, R.id.itemnormalmarry_txtTitle));
		activity.findViewById(R.id.normallistmarry_layoutMore).performClick();
		View more = latestPopup().getContentView();
		((Spinner) more.findViewById(R.id.popmarry_spChannel)).setSelection(1); // 征婚, sent as 2770
		// The 征婚 channel selection keeps only the channel-53 post.
		more.findViewById(R.id.popmarry_btnSearch).performClick();
		AppRunner.run(800);
		assertEquals(Arrays.asList("征婚25   女"), Browse.rows(list, R.id.itemnormalmarry_txtTitle));
	}

	@Test
	public void workYearOfTheJobList() throws Exception {
		Browse.selectCompany(914);
		Browse.addPost(9341, 914, 1, 102, 1, "一到三年", "{\"year\":\"1-3年\",\"channelname\":\"销售代表\"}");
		Browse.addPost(9342, 914, 1, 103, 1, "三到五年", "{\"year\":\"3-5年\",\"channelname\":\"电话销售\"}");
		Activity activity = AppRunner.launch(Browse.channelIntent(NormalListActivity_Zhaopin.class, 20));
		AppRunner.run(800);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.normallistzhaopin_list);
		// Both posts show before any filter is set.
		assertEquals(2, titles(list).size());
		activity.findViewById(R.id.normallistzhaopin_layoutMore).performClick();
		View more = latestPopup().getContentView();
		((Spinner) more.findViewById(R.id.popzhaopin_spWorkyear)).setSelection(3); // 1-3年
		// Spinner position 3 selects 1-3年, matching only the post whose `year` is that text.
		more.findViewById(R.id.popzhaopin_btnSearch).performClick();
		AppRunner.run(800);
		assertEquals(Arrays.asList("一到三年"), titles(list));
	}

	@Test
	public void rentOrWantedToRentOfTheRentalHousing() throws Exception {
		Browse.selectCompany(915);
		Browse.addPost(9351, 915, 2, 201, 20, "住宅出租", "{\"category\":\"出租\"}");
		Browse.addPost(9352, 915, 2, 202, 20, "公寓求租", "{\"category\":\"求租\"}");
		Activity activity = AppRunner.launch(Browse.channelIntent(NormalListActivity_Fangchan.class, 3));
		AppRunner.run(800);
		activity.findViewById(R.id.normallistfangchan_layoutDetaitype).performClick();
		// The type filter is set first, then supply narrows it to rent offers, and the supply
		// label shows the chosen entry.
		pick((ListView) latestPopup().getContentView(), 1); // 房屋出租
		activity.findViewById(R.id.normallistfangchan_layoutSupply).performClick();
		pick((ListView) latestPopup().getContentView(), 1); // 出租
		assertEquals("出租", ((TextView) activity.findViewById(R.id.normallistfangchan_txtSupply)).getText().toString());
		assertEquals(Arrays.asList("住宅出租"), titles((PullToRefreshListView) activity.findViewById(R.id.normallistfangchan_list)));
	}

	/**
	 * The shadow application remembers the most recent popup shown, so this must be read right
	 * after the click that opens it.
	 */
	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps an entry of a popup's list and lets the reloaded page arrive. */
	static void pick(ListView list, int position) throws InterruptedException {
		// Clicks a freshly built row view, with the position doubling as the id, then waits 800
		// for the reload.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppRunner.run(800);
	}

	/**
	 * Only for screens whose rows use `itemnormal_txtTitle`; the dating list reads its own title
	 * id through `Browse.rows`.
	 */
	private static List<String> titles(PullToRefreshListView list) {
		return Browse.rows(list, R.id.itemnormal_txtTitle);
	}
}
