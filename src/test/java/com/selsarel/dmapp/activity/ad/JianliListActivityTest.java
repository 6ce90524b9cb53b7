/*
 * Two Robolectric checks. The resume list must show one seeded entry and not another after a
 * single load, and a tap on that entry opens DetailJianli. AdListActivity must open with no data
 * rows.
 */
package com.selsarel.dmapp.activity.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.Browse;
import com.selsarel.dmapp.activity.detail.DetailJianli;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JianliListActivityTest {

	@Test
	public void listsPublicResumesInOneShotAndOpensOne() throws Exception {
		Browse.selectCompany(1);
		Activity activity = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), JianliListActivity.class));
		// The list's request gets a second to return before rows are read.
		AppRunner.run(1000);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.jianlilist_list);
		List<String> rows = Browse.rows(list, R.id.itemjianli_txtTitle);
		// Titles are matched exactly, including the two spaces between their parts.
		assertTrue(rows.contains("李明  1995-03-12"));
		// Only presence and absence are checked here, not order or count.
		assertFalse(rows.contains("赵强  1985-01-05"));
		Browse.clickRow(list, rows.indexOf("李明  1995-03-12"));
		// The tap must start the detail screen at once, with no looper run in between.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailJianli.class.getName(), detail.getComponent().getClassName());
	}

	@Test
	public void swipeListOpensWithoutData() throws Exception {
		Activity activity = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), AdListActivity.class));
		// Its code never fills the list: only the pull header and footer are there.
		android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.adlist_Ads);
		// Header and footer views are subtracted, so the pull-to-refresh views alone leave the
		// count at zero.
		assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
