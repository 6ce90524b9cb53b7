/*
 * Tests the screen that lists a user's posts for picking into a print order. Posts are added to
 * StandInServer's "posts" list with post(), the user id is stored, and the screen is opened; the
 * assertions then check which posts are listed and how checked posts become a release title and
 * content. The first test opens the screen on its own with the "release" extra and follows the
 * ReleaseActivity it starts. The second opens it from ReleaseActivity and hands its result back,
 * checking that picks are appended to the title already typed. findList digs the ListView out of
 * the list container without relying on its exact layout.
 */
package com.selsarel.dmapp.activity.release.underline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.app.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PickInfoFromOrderActivityTest {

	static final int USER = 9111;

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	@Test
	public void thePickedPostsBecomeTheOrdersTitleAndContent() throws Exception {
		// Two posts by USER with different layoutkeys; the phone numbers are added after post()
		// returns, which works because post() returns the object it stored.
		post(911101, USER, 6, "出售二手电脑", "九成新，价格面议").addProperty("personphone", "13900000000");
		JsonObject job = post(911102, USER, 1, "", "驾龄五年");
		job.addProperty("gongsi", "顺达物流");
		job.addProperty("channelname", "司机");
		job.addProperty("num", 2);
		job.addProperty("salary", "5000");
		job.addProperty("personphone", "13911112222");
		// A post by another user, so the count below shows that only the logged-in user's posts
		// are listed.
		post(911201, USER + 1, 6, "别人的信息", "不列出");
		MyApplication.getInstance().getSpUtil().setUserID(String.valueOf(USER));

		Intent intent = new Intent(MyApplication.getInstance(), PickInfoFromOrderActivity.class);
		intent.putExtra("release", true);
		Activity pick = AppRunner.launch(intent);
		ListView list = findList((ViewGroup) pick.findViewById(R.id.pickinfo_listMyorder));
		// Waits until the adapter holds at least one row besides its header and footer views; the
		// count that follows includes data rows only, so it must come to 2, not 3.
		ReleaseActivityTest.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		int header = list.getHeaderViewsCount();
		assertEquals(2, list.getAdapter().getCount() - header - list.getFooterViewsCount());

		// With nothing checked, the button only shows a toast and starts no activity.
		pick.findViewById(R.id.pickinfo_btnPickinfo).performClick();
		assertEquals("必须选择线上信息", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pick).getNextStartedActivity());

		// Checks each of the two rows through the view the adapter returns for its position,
		// offset by the header count, so no on-screen row has to exist.
		for (int i = 0; i < 2; i++)
			list.getAdapter().getView(header + i, null, list).findViewById(R.id.pickinfoitem_cbChecked).performClick();
		pick.findViewById(R.id.pickinfo_btnPickinfo).performClick();
		Intent next = shadowOf(pick).getNextStartedActivity();
		assertEquals(ReleaseActivity.class.getName(), next.getComponent().getClassName());
		Activity release = AppRunner.launch(next);
		// The expected title joins the first post's title with the second's gongsi and a fixed
		// suffix; the content joins desc, 。 and phone for the first with channelname, num, salary,
		// desc and phone for the second.
		assertEquals("出售二手电脑顺达物流招聘", AppRunner.text(release, R.id.releaseoffline_txtTitle));
		assertEquals("九成新，价格面议。13900000000司机2名，月薪5000，驾龄五年。13911112222",
				AppRunner.text(release, R.id.releaseoffline_txtContent));
	}

	@Test
	public void picksFromTheOrderScreenAddToWhatItHolds() throws Exception {
		post(911301, USER + 2, 6, "出租门面房", "临街，交通便利").addProperty("personphone", "13922223333");
		MyApplication.getInstance().getSpUtil().setUserID(String.valueOf(USER + 2));
		// Sets the advertiser id, as ReleaseActivityTest's logIn does before each of its tests,
		// then opens the release screen with a typed title and empty content.
		MyApplication.getInstance().getSpUtil().setSelctedCompanyID(1);
		ReleaseActivity release = ReleaseActivityTest.open("急租", "");
		release.findViewById(R.id.releaseoffline_txtPickinfo).performClick();
		Intent toPick = shadowOf(release).getNextStartedActivity();
		Activity pick = AppRunner.launch(toPick);
		ListView list = findList((ViewGroup) pick.findViewById(R.id.pickinfo_listMyorder));
		ReleaseActivityTest.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.pickinfoitem_cbChecked).performClick();
		pick.findViewById(R.id.pickinfo_btnPickinfo).performClick();
		// The pick screen's result is delivered by hand; the title keeps its typed text and gains
		// the picked title, and the empty content becomes desc, 。 and the phone.
		shadowOf(release).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("急租出租门面房", AppRunner.text(release, R.id.releaseoffline_txtTitle));
		assertEquals("临街，交通便利。13922223333", AppRunner.text(release, R.id.releaseoffline_txtContent));
	}

	/**
	 * Builds a post owned by userid under company 1, appends it to StandInServer's "posts" list
	 * and returns that same object, so properties the caller adds afterwards are part of the
	 * stored post.
	 */
	static JsonObject post(int id, int userid, int layoutkey, String title, String desc) {
		JsonObject post = new JsonObject();
		post.addProperty("id", id);
		post.addProperty("userid", userid);
		post.addProperty("companyid", 1);
		post.addProperty("layoutkey", layoutkey);
		post.addProperty("title", title);
		post.addProperty("desc", desc);
		post.addProperty("releasetime", "2025-06-01");
		post.addProperty("statusflag", 51);
		StandInServer.list("posts").add(post);
		return post;
	}

	/**
	 * Depth-first search that returns the first ListView among the descendants in child order, or
	 * null if there is none; a subgroup found to contain one is searched a second time to return
	 * it.
	 */
	static ListView findList(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ListView)
				return (ListView) child;
			if (child instanceof ViewGroup && findList((ViewGroup) child) != null)
				return findList((ViewGroup) child);
		}
		return null;
	}
}
