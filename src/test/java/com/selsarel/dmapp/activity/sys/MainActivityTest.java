/*
 * Checks MainActivity's tab switching. home() opens it as after loading with an advertiser stored,
 * tab() taps a tab and lets the UI settle, and title() reads the top bar's title view. One test
 * walks the tabs back and forth to show that each restores its own top-bar title and right text.
 * The other follows the user centre's publish dialog either to the release tab or to
 * PickInfoFromOrderActivity.
 */
package com.selsarel.dmapp.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.release.underline.PickInfoFromOrderActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.fragment.ReleaseFragment;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.view.topbar.TopBarView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	/** Home with an advertiser chosen (so no company dialog), as LoadActivity opens it. */
	static MainActivity home() throws Exception {
		// An advertiser id and name are stored first, so the home screen opens without asking for
		// one.
		LocalStorageUtil sp = MyApplication.getInstance().getSpUtil();
		sp.setSelctedCompanyID(1);
		sp.setSelctedCompanyName("潍城日报广告部【潍坊市-潍城区】");
		MainActivity main = (MainActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// Lets the launched activity run its posted work for 300 ms.
		AppRunner.run(300);
		return main;
	}

	static void tab(MainActivity main, int id) throws Exception {
		main.findViewById(id).performClick();
		// Gives the tab switch 200 ms before the caller checks the bar.
		AppRunner.run(200);
	}

	/** The top bar's title text, or null when it is hidden (Home shows its search box instead). */
	static String title(MainActivity main) {
		// The title is the top bar's child at index 2; when it is hidden, the method returns null.
		View title = ((TopBarView) main.findViewById(R.id.id_topBar)).getChildAt(2);
		return title.getVisibility() == View.VISIBLE ? ((TextView) title).getText().toString() : null;
	}

	@Test
	public void eachTabKeepsItsOwnTopBar() throws Exception {
		MainActivity main = home();
		TopBarView bar = (TopBarView) main.findViewById(R.id.id_topBar);
		// Home hides the title, and the bar's child at index 4 is visible instead; both are
		// checked again on the way back.
		assertEquals(null, title(main));
		tab(main, R.id.main_tab_class);
		assertEquals(main.getString(R.string.f_allcolumn_title), title(main));
		tab(main, R.id.main_tab_release);
		assertEquals("发布信息", title(main));
		// Only the release tab shows the right text; the user tab hides it, and returning to
		// release shows it again with its label.
		assertEquals(View.VISIBLE, bar.getRightText().getVisibility());
		tab(main, R.id.main_tab_my);
		assertEquals("个人中心", title(main));
		assertEquals(View.GONE, bar.getRightText().getVisibility());
		tab(main, R.id.main_tab_release);
		assertEquals("发布信息", title(main));
		assertEquals("我的发布", bar.getRightText().getText().toString());
		tab(main, R.id.main_tab_class);
		assertEquals(main.getString(R.string.f_allcolumn_title), title(main));
		tab(main, R.id.main_tab_mainview);
		assertEquals(null, title(main));
		assertEquals(View.VISIBLE, bar.getChildAt(4).getVisibility());
	}

	@Test
	public void userCentrePublishDialogSwitchesToTheReleaseTabOrImportsPosts() throws Exception {
		// The user is marked as logged on before the home screen opens.
		MyApplication.getInstance().getSpUtil().setLogonSuccess(true);
		MainActivity main = home();
		tab(main, R.id.main_tab_my);
		main.findViewById(R.id.usercenter_btnRelease).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The positive choice closes the dialog, checks the release tab and makes its fragment
		// visible.
		dialog.findViewById(R.id.id_dialog_positiveButton).performClick();
		AppRunner.run(200);
		assertFalse(dialog.isShowing());
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab_release)).isChecked());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(ReleaseFragment.class.getName()).isVisible());
		assertEquals("发布信息", title(main));

		// Its other choice (线上转线下) imports posts for a print order.
		tab(main, R.id.main_tab_my);
		main.findViewById(R.id.usercenter_btnRelease).performClick();
		// The negative choice starts PickInfoFromOrderActivity with the "release" extra set to
		// true, the same start that PickInfoFromOrderActivityTest makes itself.
		ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_negativeButton).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(PickInfoFromOrderActivity.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.getBooleanExtra("release", false));
	}
}
