/*
 * Checks every `NormalListActivity` variant against company 1's seeded posts. `check` opens a list
 * with its channel, compares its first titles, and expects a one-page banner. For each title it
 * opens the detail and checks the title (or nickname), a two-page image pager where one exists,
 * the phone, the call and message buttons, and the report dialog. View ids are looked up by name,
 * built from the list's short name and from the detail class name. A second test opens a dating
 * post that has no phone.
 */
package com.selsarel.dmapp.activity.ad.OnlineInfoList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.activity.sys.MessageActivity;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each list screen, opened with its channel as the channel grid opens it, lists that channel's posts and opens each row's detail. */
@RunWith(RobolectricTestRunner.class)
public class ChannelVariantsTest {

	@Test
	public void everyListShowsItsChannelsPostsAndEachRowOpensItsDetail() throws Exception {
		// Company 1's seeded posts feed all eleven checks; each screen is paired with the channel
		// id it is opened with.
		Browse.selectCompany(1);
		check(NormalListActivity_Fangchan.class, 3, "fangchan", "厂房出租", "写字楼出租", "临街门面出售", "三室两厅出租");
		check(NormalListActivity_Cheliang.class, 4, "cheliang", "二手摩托车", "汽车快修保养", "轻卡货车出售", "大众朗逸转让");
		check(NormalListActivity_Two.class, 5, "two", "特色小吃加盟");
		check(NormalListActivity_Three.class, 6, "three", "临街饭店转让");
		check(NormalListActivity_Five.class, 7, "five", "公司注册代办");
		check(NormalListActivity_Six.class, 8, "six", "家装全包");
		check(NormalListActivity_Seven.class, 9, "seven", "办公软件速成班");
		check(NormalListActivity_Eight.class, 11, "eight", "九成新手机出售");
		// Dating rows show nickname and sex separated by three spaces.
		check(NormalListActivity_Marry.class, 12, "marry", "小雨   女");
		check(NormalListActivity_Nine.class, 13, "nine", "寻找丢失钱包");
		check(NormalListActivity_Zhaopin.class, 20, "zhaopin", "招聘销售代表5名");
	}

	/** A 征婚 post as ReleaseActivity_Four publishes it has no phone (its form has none): its detail opens and the call button does nothing. */
	@Test
	public void aMarryPostWithoutPhoneOpensAndItsCallButtonDoesNothing() throws Exception {
		// Company 931 holds only the one post added next, so it is row 0.
		Browse.selectCompany(931);
		// Empty title, images and first image, and no phone key.
		Browse.addPost(9311, 931, 11, 53, 11, "", "{\"nickname\":\"小林\",\"sex\":\"男\",\"firstimage\":\"\",\"images\":\"\",\"statusflag\":51}");
		Activity list = AppRunner.launch(Browse.channelIntent(NormalListActivity_Marry.class, 12));
		AppRunner.run(800);
		PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(id(list, "normallistmarry_list"));
		Browse.clickRow(rows, 0);
		// `AppRunner.launch` actually starts the recorded detail intent.
		Activity detail = AppRunner.launch(shadowOf(list).getNextStartedActivity());
		assertEquals("小林", text(detail, "detailonlinefour_txtNickname"));
		detail.findViewById(id(detail, "detaillayout_btnPhone")).performClick();
		// With no phone, the call button starts nothing, so no intent is recorded.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/**
	 * `titles` are the expected first rows in order; rows after them are ignored, and fewer rows
	 * than titles makes `subList` throw.
	 */
	private void check(Class<? extends Activity> screen, int channel, String name, String... titles) throws Exception {
		Activity list = AppRunner.launch(Browse.channelIntent(screen, channel));
		AppRunner.run(800);
		// E.g. name "fangchan" gives the id "normallistfangchan_list".
		PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(id(list, "normallist" + name + "_list"));
		int title = id(list, name.equals("marry") ? "itemnormalmarry_txtTitle" : "itemnormal_txtTitle");
		List<String> shown = Browse.rows(rows, title);
		// The screen's short name is the failure message, so a failing assertion says which
		// variant broke.
		assertEquals(name, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(shown.subList(0, titles.length)));
		// The banner's pager must hold exactly one page.
		assertEquals(name, 1, ((ViewPager) ((ViewGroup) list.findViewById(id(list, "normallist" + name + "_topImgList"))).getChildAt(0)).getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			Browse.clickRow(rows, i);
			Activity detail = AppRunner.launch(shadowOf(list).getNextStartedActivity());
			AppRunner.run(300);
			// Derived from the detail class, e.g. `DetailOnline_Four` becomes "detailonlinefour".
			String prefix = detail.getClass().getSimpleName().toLowerCase().replace("_", "");
			// That detail shows the nickname rather than the title; it is the part of the row
			// title before the spaces.
			if (prefix.equals("detailonlinefour"))
				assertEquals("小雨", text(detail, prefix + "_txtNickname"));
			else
				assertEquals(titles[i], text(detail, prefix + "_txtTitle"));
			if (prefix.equals("detailonlinethree")) { // as its form asks them: 供求 is the category, 行业 the detail type
				assertEquals("供求：转让", labelled(detail, "detailonlinethree_txtCategory"));
				assertEquals("行业：餐饮店", labelled(detail, "detailonlinethree_txtType"));
			}
			int pager = id(detail, prefix + "_viewPager");
			// `getIdentifier` returns 0 when no such id exists, so details without an image pager
			// skip the two-page check.
			if (pager != 0)
				assertEquals(prefix, 2, ((ViewPager) ((ViewGroup) detail.findViewById(pager)).getChildAt(0)).getAdapter().getCount());
			// Every seeded post shown here carries the same user phone, which the call button
			// below dials.
			assertEquals(prefix, "13800000001", text(detail, "detaillayout_txtUserphone"));
			detail.findViewById(id(detail, "detaillayout_btnPhone")).performClick();
			Intent call = shadowOf(detail).getNextStartedActivity();
			// The call button starts `ACTION_CALL` with a tel: URI of that phone.
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:13800000001", call.getDataString());
			detail.findViewById(id(detail, "detaillayout_btnMessage")).performClick();
			assertEquals(MessageActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
			// The report dialog is dismissed after the check, so the next row's check sees the
			// dialog that row opens.
			detail.findViewById(id(detail, prefix + "_btnReport")).performClick();
			assertTrue(prefix, ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().dismiss();
		}
	}

	/**
	 * Resolves a view id by name in the app's package; 0 if there is none.
	 */
	private static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	/** A value with the label before it in its row. */
	private static String labelled(Activity activity, String name) {
		TextView value = (TextView) activity.findViewById(id(activity, name));
		// The label is child 0 of the value's parent, joined with no separator, e.g. "供求：" and
		// "转让" give "供求：转让".
		return ((TextView) ((ViewGroup) value.getParent()).getChildAt(0)).getText() + value.getText().toString();
	}

	private static String text(Activity activity, String name) {
		return ((TextView) activity.findViewById(id(activity, name))).getText().toString();
	}
}
