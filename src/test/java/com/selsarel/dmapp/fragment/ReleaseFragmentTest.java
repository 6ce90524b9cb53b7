/*
 * Checks the release tab of MainActivity: whether root cells open a form depending on login,
 * chosen advertiser and user grade, where the top bar's right text leads, and how the change
 * button hands the advertiser choice to SelectAreaActivity. releaseTab stores advertiser 1 under a
 * given name, builds the activity and switches to the tab; an empty name counts as no advertiser
 * chosen even with id 1. root clicks a cell of the release grid and returns the Intent it started
 * or null.
 */
package com.selsarel.dmapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.MyOrderInfo.MyOrderListActivity_New;
import com.selsarel.dmapp.activity.release.online.ColumnActivity;
import com.selsarel.dmapp.activity.release.online.ReleaseActivity_Two;
import com.selsarel.dmapp.activity.release.underline.SelectAreaActivity;
import com.selsarel.dmapp.activity.sys.MainActivity;
import com.selsarel.dmapp.activity.user.UpgradeToBusinessActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.view.topbar.TopBarView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReleaseFragmentTest {

	private final LocalStorageUtil sp = MyApplication.getInstance().getSpUtil();
	/**
	 * Kept so the change test can pause and resume the activity and see the new advertiser name.
	 */
	private ActivityController<MainActivity> controller;

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	private MainActivity releaseTab(String company) throws Exception {
		sp.setSelctedCompanyID(1);
		sp.setSelctedCompanyName(company);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.main_tab_release).performClick();
		AppRunner.run(300);
		return controller.get();
	}

	private static Intent root(MainActivity main, int position) throws Exception {
		GridView grid = (GridView) main.findViewById(R.id.fragment_release_gridview);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
		return AppRunner.nextStarted(main, 300);
	}

	@Test
	public void loggedOutOrWithoutAnAdvertiserItSaysSo() throws Exception {
		MainActivity main = releaseTab("潍城日报广告部");
		// Logged out, a root cell only toasts, and the right text starts nothing.
		assertNull(root(main, 1));
		assertEquals("请先登录用户", ShadowToast.getTextOfLatestToast());
		((TopBarView) main.findViewById(R.id.id_topBar)).getRightText().performClick();
		assertNull(AppRunner.nextStarted(main, 100));

		sp.setLogonSuccess(true);
		// Logged in but with an empty advertiser name, the tab says none is chosen and a cell
		// click only toasts.
		main = releaseTab("");
		assertEquals("未选择广告商", ((TextView) main.findViewById(R.id.fragment_release_txtAdver)).getText().toString());
		assertNull(root(main, 1));
		assertEquals("请选择广告商", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shownAgainLoggedOutItsPublishedListStillAsksToLogIn() throws Exception {
		MainActivity main = releaseTab("潍城日报广告部");
		// Switching to the user tab and back shows the release tab again; its right text must
		// still ask for a login.
		main.findViewById(R.id.main_tab_my).performClick();
		AppRunner.run(300);
		main.findViewById(R.id.main_tab_release).performClick();
		AppRunner.run(300);
		TextView published = ((TopBarView) main.findViewById(R.id.id_topBar)).getRightText();
		assertEquals("我的发布", published.getText().toString());
		published.performClick();
		assertNull(AppRunner.nextStarted(main, 100));
		assertEquals("请先登录用户", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggedInEachRootOpensItsFormAndRecruitmentWantsAVerifiedBusiness() throws Exception {
		sp.setLogonSuccess(true);
		MainActivity main = releaseTab("潍城日报广告部");
		// Root position 1 opens ColumnActivity with the housing channel id 3, and position 3 opens
		// ReleaseActivity_Two directly.
		Intent house = root(main, 1);
		assertEquals(ColumnActivity.class.getName(), house.getComponent().getClassName());
		assertEquals(3, ((Channel) house.getSerializableExtra("ChannelModel")).getId());
		assertEquals(ReleaseActivity_Two.class.getName(), root(main, 3).getComponent().getClassName());

		// Recruitment at position 0 goes by user grade: grade 0 gets a dialog whose positive
		// button opens UpgradeToBusinessActivity, grade 3 gets an under-review toast, and grade 1
		// with type 1 opens ColumnActivity.
		sp.setUserGrade(0);
		assertNull(root(main, 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.id_dialog_positiveButton).performClick();
		assertEquals(UpgradeToBusinessActivity.class.getName(), AppRunner.nextStarted(main, 300).getComponent().getClassName());
		sp.setUserGrade(3);
		assertNull(root(main, 0));
		assertEquals("用户信息正在审核中", ShadowToast.getTextOfLatestToast());
		sp.setUserGrade(1);
		sp.setUserType(1);
		assertEquals(ColumnActivity.class.getName(), root(main, 0).getComponent().getClassName());

		((TopBarView) main.findViewById(R.id.id_topBar)).getRightText().performClick();
		// Logged in, the right text opens the user's published list.
		assertEquals(MyOrderListActivity_New.class.getName(), AppRunner.nextStarted(main, 300).getComponent().getClassName());
	}

	@Test
	public void changeOpensTheAreaChoiceWhoseAdvertiserTheTabThenShows() throws Exception {
		MainActivity main = releaseTab("潍城日报广告部");
		main.findViewById(R.id.fragment_release_btnChange).performClick();
		Intent change = AppRunner.nextStarted(main, 300);
		assertEquals(SelectAreaActivity.class.getName(), change.getComponent().getClassName());
		// With fromPage IsFormRelease the area screen stores the choice itself and finishes.
		assertEquals("IsFormRelease", change.getStringExtra("fromPage"));

		Activity area = choose(change);
		assertTrue(area.isFinishing());
		// The chosen advertiser is written to the preferences, and the tab shows it after pause
		// and resume.
		assertEquals(3, sp.getSelctedCompanyID());
		assertEquals("奎文广告传媒【潍坊市-奎文区】", sp.getSelctedCompanyName());
		controller.pause().resume();
		assertEquals(sp.getSelctedCompanyName(), ((TextView) main.findViewById(R.id.fragment_release_txtAdver)).getText().toString());

		// Registration asks for the same choice as a result.
		area = choose(new Intent(main, SelectAreaActivity.class).putExtra("fromPage", "IsFormRegist"));
		// With fromPage IsFormRegist the same choice comes back as a result intent carrying
		// companyid and companyname.
		Intent result = shadowOf(area).getResultIntent();
		assertEquals(3, result.getIntExtra("companyid", 0));
		assertEquals("奎文广告传媒【潍坊市-奎文区】", result.getStringExtra("companyname"));
	}

	/** Picks 奎文区 (fifth after "全部" and three others) in the stored city, then its only advertiser. */
	private static Activity choose(Intent intent) throws Exception {
		// Runs pending work after launch so the district spinner is filled before a selection is
		// made.
		Activity area = AppRunner.launch(intent);
		AppRunner.run(500);
		((Spinner) area.findViewById(R.id.selectarea_spDistrict)).setSelection(4);
		// Runs pending work so the company list follows the selected district.
		AppRunner.run(1000);
		ListView companies = (ListView) area.findViewById(R.id.selectarea_listCompany);
		// Exactly one advertiser must be listed; it is clicked and Next confirms it.
		assertEquals(1, companies.getAdapter().getCount());
		companies.performItemClick(companies.getAdapter().getView(0, null, companies), 0, 0);
		area.findViewById(R.id.selectarea_btnNext).performClick();
		return area;
	}
}
