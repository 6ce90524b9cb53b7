/*
 * Drives the class tab of MainActivity under Robolectric and checks which screen each root channel
 * row opens. An advertiser is stored in LocalStorageUtil before the activity is built, because a
 * row opens its list only while one is chosen. Setting the stored id back to 0 at the end makes
 * the same click start nothing and show a toast instead. The click helper builds the row view from
 * the adapter, performs the item click and returns the Intent the activity started next, or null
 * when none was started.
 */
package com.selsarel.dmapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Fangchan;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Zhaopin;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.ResumeListActivity;
import com.selsarel.dmapp.activity.release.online.SecondColumnActivity;
import com.selsarel.dmapp.activity.sys.MainActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.utils.LocalStorageUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AllColumnFragmentTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	private static Intent click(MainActivity main, ListView list, int position) throws Exception {
		// The row view is built straight from the adapter for the position and passed as the
		// clicked view, with item id 0.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return AppRunner.nextStarted(main, 300);
	}

	@Test
	public void rootChannelsWithIconsOpenTheirListsOnceAnAdvertiserIsChosen() throws Exception {
		LocalStorageUtil sp = MyApplication.getInstance().getSpUtil();
		sp.setSelctedCompanyID(1);
		sp.setSelctedCompanyName("潍城日报广告部");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_class).performClick();
		AppRunner.run(200);
		ListView list = (ListView) main.findViewById(R.id.frelease_listColumn);
		// Thirteen rows, the same count of root channels the database test reads; row 1 is the
		// housing channel.
		assertEquals(13, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("房产信息", ((TextView) row.findViewById(R.id.column_txtName)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.column_imgIcon)).getDrawable());

		// The housing row hands its Channel, id 3, to the list under the ChannelModel extra.
		Intent fangchan = click(main, list, 1);
		assertEquals(NormalListActivity_Fangchan.class.getName(), fangchan.getComponent().getClassName());
		assertEquals(3, ((Channel) fangchan.getSerializableExtra("ChannelModel")).getId());
		// Position 12, the last row, opens the résumé list rather than a normal list.
		assertEquals(ResumeListActivity.class.getName(), click(main, list, 12).getComponent().getClassName());

		// Recruitment goes through its sub-columns to the job list.
		Intent jobs = click(main, list, 0);
		// The recruitment row does not open a list directly; its first type grid cell in
		// SecondColumnActivity does.
		assertEquals(SecondColumnActivity.class.getName(), jobs.getComponent().getClassName());
		Activity second = AppRunner.launch(jobs);
		ViewGroup types = (ViewGroup) second.findViewById(R.id.release_layoutTypes);
		GridView grid = (GridView) types.getChildAt(0).findViewById(R.id.type_gridType);
		View cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridType_txtName);
		cell.performClick();
		Intent zhaopin = AppRunner.nextStarted(second, 300);
		assertEquals(NormalListActivity_Zhaopin.class.getName(), zhaopin.getComponent().getClassName());
		// The cell's tag holds a channel id, and the job list must receive the channel with that
		// same id.
		assertEquals(Integer.parseInt(cell.getTag().toString()), ((Channel) zhaopin.getSerializableExtra("ChannelModel")).getId());

		// A stored company id of 0 counts as no advertiser chosen.
		sp.setSelctedCompanyID(0);
		assertNull(click(main, list, 1));
		assertEquals("请先选择广告商", ShadowToast.getTextOfLatestToast());
	}
}
