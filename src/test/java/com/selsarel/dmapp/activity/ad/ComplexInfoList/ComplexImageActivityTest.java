/*
 * Opens ComplexImageActivity with RootIdParam 6. Checks that its text tab and its picture tab both
 * list the two posts seeded under 6, in reverse order of adding, and leave out a post seeded with
 * 7.
 */
package com.selsarel.dmapp.activity.ad.ComplexInfoList;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.Browse;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ComplexImageActivityTest {

	@Test
	public void textAndPictureTabsListTheRootsPosts() throws Exception {
		Browse.selectCompany(930);
		Browse.addPost(9601, 930, 6, 221, 6, "代办执照", "{}");
		Browse.addPost(9602, 930, 6, 223, 6, "设计海报", "{}");
		// Its third argument differs from the two posts above, and it must appear in neither list.
		Browse.addPost(9603, 930, 7, 241, 7, "别的栏目", "{}");
		Activity activity = AppRunner.launch(
				new Intent(RuntimeEnvironment.getApplication(), ComplexImageActivity.class).putExtra("RootIdParam", 6));
		// Gives the list's request a second of looper time to return before the rows are read.
		AppRunner.run(1000);
		assertEquals(Arrays.asList("设计海报", "代办执照"),
				Browse.rows((PullToRefreshListView) activity.findViewById(R.id.textlist_List), R.id.textorder_txtTitle));
		((ViewPager) activity.findViewById(R.id.compleximage_Pager)).setCurrentItem(1);
		AppRunner.run(1000);
		assertEquals(Arrays.asList("设计海报", "代办执照"),
				Browse.rows((PullToRefreshListView) activity.findViewById(R.id.imagelist_List), R.id.imageorder_txtTitle));
	}
}
