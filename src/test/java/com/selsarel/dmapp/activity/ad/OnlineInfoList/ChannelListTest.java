/*
 * Tests `NormalListActivity_One` opened with channel 10. One test checks company 1's listed posts,
 * their top and VIP badges, and that a row or a banner page opens the right detail with its model.
 * One checks paging ten posts at a time through pull-up and pull-down. The last checks an empty
 * channel and a post whose `infotype` is text. `setUp` selects company 1; tests that select
 * another company overwrite it, so only the posts they add are listed.
 */
package com.selsarel.dmapp.activity.ad.OnlineInfoList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.detail.DetailImageInfo;
import com.selsarel.dmapp.activity.detail.DetailOnline_One;
import com.selsarel.dmapp.entity.TopImageModel;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_One;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;
import com.selsarel.dmapp.view.viewpager.AbSlidingPlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {

	@Before
	public void setUp() {
		// Starts the server once and stores company 1; a later `selectCompany` call in a test
		// replaces the stored id and name.
		Browse.selectCompany(1);
	}

	@Test
	public void showsTheChannelsListedPostsWithBadgesAndBannerAndOpensThem() throws Exception {
		// Channel 10 is read from the bundled database. `run(1500)` gives the first page time to
		// load before the rows are read.
		Activity activity = AppRunner.launch(Browse.channelIntent(NormalListActivity_One.class, 10));
		AppRunner.run(1500);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.normallistone_list);
		// Company 1's listed posts under 便民服务, top first; not those in review, offline or of company 2.
		assertEquals(Arrays.asList("家庭保洁", "空调上门维修"), Browse.rows(list, R.id.itemnormal_txtTitle));
		// Row 0 is the top post and shows both the top and VIP badges; row 1 shows only the VIP
		// badge.
		View top = Browse.row(list, 0);
		assertEquals(View.VISIBLE, top.findViewById(R.id.itemnormal_imgTop).getVisibility());
		assertEquals(View.VISIBLE, top.findViewById(R.id.itemnormal_imgVip).getVisibility());
		View vip = Browse.row(list, 1);
		assertEquals(View.GONE, vip.findViewById(R.id.itemnormal_imgTop).getVisibility());
		assertEquals(View.VISIBLE, vip.findViewById(R.id.itemnormal_imgVip).getVisibility());

		// The click does not start anything under the test runner; the shadow records the intent,
		// and `getNextStartedActivity` takes it.
		Browse.clickRow(list, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailOnline_One.class.getName(), detail.getComponent().getClassName());
		assertEquals("和平路1号", ((OnlineModel_One) detail.getSerializableExtra("DeatilInfoModel")).getAddress());

		AbSlidingPlayView banner = (AbSlidingPlayView) activity.findViewById(R.id.normallistone_topImgList);
		assertEquals(View.VISIBLE, banner.getVisibility());
		((ViewPager) banner.getChildAt(0)).getChildAt(0).performClick();
		// Clicking the banner's first page opens the image detail, whose model has id 9.
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailImageInfo.class.getName(), page.getComponent().getClassName());
		assertEquals(9, ((TopImageModel) page.getSerializableExtra("DeatilInfoModel")).getId());
	}

	@Test
	public void pagesByTenPullingUpForMoreAndDownToReload() throws Exception {
		// Company 901 is used only here, so the list holds just the 12 posts added below, ids 9101
		// to 9112.
		Browse.selectCompany(901);
		for (int i = 1; i <= 12; i++)
			Browse.addPost(9100 + i, 901, 9, 48, 9, "信息" + i, "{}");
		Activity activity = AppRunner.launch(Browse.channelIntent(NormalListActivity_One.class, 10));
		AppRunner.run(1000);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.normallistone_list);
		// A page is ten rows, and the last post added, "信息12", comes first.
		assertEquals(10, Browse.rows(list, R.id.itemnormal_txtTitle).size());
		assertEquals("信息12", Browse.rows(list, R.id.itemnormal_txtTitle).get(0));
		// Scrolling to the end and reporting idle loads the next page, which holds the remaining 2
		// posts.
		Browse.pullUp(list);
		AppRunner.run(1000);
		assertEquals(12, Browse.rows(list, R.id.itemnormal_txtTitle).size());
		// Past the last page an empty page comes back: nothing is added.
		Browse.pullUp(list);
		AppRunner.run(1000);
		assertEquals(12, Browse.rows(list, R.id.itemnormal_txtTitle).size());
		// Pull-down reloads from the first page, so the list shrinks back to 10.
		Browse.pullDown(list);
		AppRunner.run(1000);
		assertEquals(10, Browse.rows(list, R.id.itemnormal_txtTitle).size());
	}

	@Test
	public void anEmptyChannelAndARowThatDoesNotParse() throws Exception {
		Browse.selectCompany(902);
		Activity empty = AppRunner.launch(Browse.channelIntent(NormalListActivity_One.class, 10));
		AppRunner.run(1000);
		// An empty channel yields no rows and the screen still opens.
		assertEquals(0, Browse.rows((PullToRefreshListView) empty.findViewById(R.id.normallistone_list), R.id.itemnormal_txtTitle).size());

		Browse.addPost(9201, 902, 9, 48, 9, "能读的", "{}");
		// Here `infotype` is text rather than a number; the list still shows the post as a row
		// with an empty title, ahead of the readable one.
		Browse.addPost(9202, 902, 9, 48, 9, "读不了的", "{\"infotype\":\"置顶\"}");
		Activity activity = AppRunner.launch(Browse.channelIntent(NormalListActivity_One.class, 10));
		AppRunner.run(1000);
		assertEquals(Arrays.asList("", "能读的"), Browse.rows((PullToRefreshListView) activity.findViewById(R.id.normallistone_list), R.id.itemnormal_txtTitle));
	}
}
