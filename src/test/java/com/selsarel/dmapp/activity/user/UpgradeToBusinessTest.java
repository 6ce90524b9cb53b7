/*
 * Tests the upgrade path. A registered account clicks the recruitment channel on the release tab,
 * accepts the dialog, and completes the shared business form through PerDataTest.fillBusiness.
 * Clicking the same channel afterwards only toasts that the review is pending.
 */
package com.selsarel.dmapp.activity.user;

import static com.selsarel.dmapp.activity.user.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.sys.MainActivity;
import com.selsarel.dmapp.bean.StaticConatant;
import com.selsarel.dmapp.db.bean.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeToBusinessTest {

	@Test
	public void upgradeFromTheReleaseTabsRecruitmentRootThenItIsUnderReview() throws Exception {
		JsonObject user = Accounts.add();
		logIn(user);
		sp().setSelctedCompanyID(1);
		sp().setSelctedCompanyName("烟台晚报");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_release).performClick();
		idle();
		GridView grid = (GridView) main.findViewById(R.id.fragment_release_gridview);
		// Scans the grid for the first channel whose root id is Channel_Zhaopin; if none has it,
		// getItem runs past the adapter's end and throws.
		int recruitment = 0;
		while (((Channel) grid.getAdapter().getItem(recruitment)).getRootid() != StaticConatant.Channel_Zhaopin)
			recruitment++;
		grid.performItemClick(null, recruitment, 0);
		// The dialog's positive button starts UpgradeToBusinessActivity.
		clickInDialog(R.id.id_dialog_positiveButton);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(UpgradeToBusinessActivity.class.getName(), next.getComponent().getClassName());

		Activity form = AppRunner.launch(next);
		PerDataTest.fillBusiness(form, "13700002222");
		form.findViewById(R.id.perfect_btnbusiness).performClick();
		takePhoto(form);
		form.findViewById(R.id.perfect_bbtnCommit).performClick();
		assertEquals("信息提交成功", awaitToast());
		assertTrue(form.isFinishing());
		assertEquals("1", user.get("usertype").getAsString());
		assertEquals("1", user.get("ischeck").getAsString());
		// busphone holds the phone number typed in fillBusiness.
		assertEquals("13700002222", user.get("busphone").getAsString());

		// The same grid item and position are clicked again, now with ischeck "1" on the server
		// record.
		grid.performItemClick(null, recruitment, 0);
		assertEquals("用户信息正在审核中", toast());
	}
}
