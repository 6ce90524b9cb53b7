/*
 * Exercises the home tab of MainActivity under Robolectric against data held by StandInServer: the
 * picture carousel, the version prompt, the advertiser dialog, the channel grid with its history
 * tags, the company's newest-posts list with pull-to-refresh, the search box and the tools grid.
 * Each test starts with home, which stores an advertiser id and name in LocalStorageUtil before
 * the activity is built, since what home shows depends on that choice and an id of 0 brings up the
 * advertiser dialog instead. Clicks go through helpers that return the next started Intent or
 * null, so a test can check both where a click leads and that it led nowhere.
 */
package com.selsarel.dmapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Fangchan;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Search;
import com.selsarel.dmapp.activity.detail.DetailFangchan;
import com.selsarel.dmapp.activity.detail.DetailOnline_Two;
import com.selsarel.dmapp.activity.detail.DetailTop;
import com.selsarel.dmapp.activity.release.online.SecondColumnActivity;
import com.selsarel.dmapp.activity.sys.MainActivity;
import com.selsarel.dmapp.activity.sys.WebviewActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.entity.ScrollPicture;
import com.selsarel.dmapp.entity.onlinemodel.OnlineBaseModel;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.view.msgdialog.CompanyDialog;
import com.selsarel.dmapp.view.tagview.TagListView;
import com.selsarel.dmapp.view.topbar.TopBarView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainViewFragmentTest {

	/**
	 * Preferences the app reads; each test sets the values it depends on before home builds the
	 * activity.
	 */
	private final LocalStorageUtil sp = MyApplication.getInstance().getSpUtil();
	/**
	 * Kept so a test can pause and resume the same activity, which the history-tag test needs to
	 * see the tags redrawn.
	 */
	private ActivityController<MainActivity> controller;

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	/**
	 * The advertiser must be stored before setup, because the activity reads it while starting;
	 * run then lets pending work finish before the test inspects the screen.
	 */
	private MainActivity home(int companyId) throws Exception {
		sp.setSelctedCompanyID(companyId);
		sp.setSelctedCompanyName("测试广告商" + companyId);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		AppRunner.run(1000);
		return controller.get();
	}

	/**
	 * The view under listId must be an AdapterView; the clicked child is built from its adapter
	 * for the position, so nothing has to be laid out or scrolled first.
	 */
	private static Intent click(MainActivity main, int listId, int position) throws Exception {
		AdapterView<?> list = (AdapterView<?>) main.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return AppRunner.nextStarted(main, 500);
	}

	/**
	 * Builds a post in the JSON shape StandInServer serves: companyid ties it to an advertiser,
	 * layoutkey decides the detail screen (20 opens DetailFangchan, 4 opens DetailOnline_Two, as
	 * the newest-posts test checks), and statusflag 51 is a value the list shows while 1111 is one
	 * it leaves out.
	 */
	private static JsonObject post(int id, int companyId, int layoutkey, String title) {
		JsonObject post = new JsonObject();
		post.addProperty("id", id);
		post.addProperty("userid", 1);
		post.addProperty("companyid", companyId);
		post.addProperty("rootid", 2);
		post.addProperty("channelid", 3);
		post.addProperty("channelname", "房产信息");
		post.addProperty("releasetime", "2026-12-01");
		post.addProperty("title", title);
		post.addProperty("desc", "说明");
		post.addProperty("personname", "张三");
		post.addProperty("personphone", "13800000001");
		post.addProperty("infotype", 0);
		post.addProperty("firstimage", "");
		post.addProperty("layoutkey", layoutkey);
		post.addProperty("statusflag", 51);
		return post;
	}

	@Test
	public void carouselShowsTheDistrictsPicturesAndOpensTheirLink() throws Exception {
		MainActivity main = home(1);
		// The carousel container's first child is the ViewPager; its two pages are the pictures
		// served for advertiser 1.
		ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.mainhome_viewPagertop)).getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		pager.getChildAt(0).performClick();
		Intent detail = AppRunner.nextStarted(main, 500);
		assertEquals(DetailTop.class.getName(), detail.getComponent().getClassName());
		// The clicked picture travels to DetailTop as a ScrollPicture, carrying its link.
		assertEquals("news/1.html", ((ScrollPicture) detail.getSerializableExtra("DeatilInfoModel")).linkurl);
	}

	@Test
	public void homeOffersANewerVersionAndIsSilentOtherwise() throws Exception {
		// The stored version answer is saved and put back in finally, so the other tests see the
		// original answer even when an assertion here fails.
		Object version = StandInServer.store().get("version");
		try {
			home(1);
			// With the original answer home shows neither a dialog nor a toast; after versionCode
			// 2 is stored, the next home build shows the update dialog.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertNull(ShadowToast.getLatestToast());
			StandInServer.store().put("version", JsonParser.parseString("{\"versionCode\":2,\"url\":\"dmapp.apk\"}"));
			MainActivity main = home(1);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(main.getString(R.string.soft_update_title), shadowOf(dialog).getTitle().toString());
		} finally {
			StandInServer.store().put("version", version);
		}
	}

	@Test
	public void withoutAnAdvertiserHomeAsksForOneByAreaAndShowsTheChoice() throws Exception {
		MainActivity main = home(0);
		// With company id 0 home opens CompanyDialog at once, and OK pressed before any choice
		// only shows a toast.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CompanyDialog);
		dialog.findViewById(R.id.dialogcompany_btnOk).performClick();
		assertEquals("请选择广告商！", ShadowToast.getTextOfLatestToast());
		// The districts of the stored city (潍坊市, "全部" first); 潍城区 has advertisers 1 and 2.
		((Spinner) dialog.findViewById(R.id.dialogcompany_spDistrict)).setSelection(1);
		// Runs pending work so the company list follows the newly selected district before it is
		// counted.
		AppRunner.run(1000);
		ListView companies = (ListView) dialog.findViewById(R.id.dialogcompany_listCompany);
		assertEquals(2, companies.getAdapter().getCount());
		// Position 1 is the second advertiser, id 2; OK stores its id and a name made of the
		// advertiser plus city and district, puts that name in the top bar and closes the dialog.
		companies.performItemClick(companies.getAdapter().getView(1, null, companies), 1, 0);
		dialog.findViewById(R.id.dialogcompany_btnOk).performClick();
		assertEquals(2, sp.getSelctedCompanyID());
		assertEquals("潍城便民广告【潍坊市-潍城区】", sp.getSelctedCompanyName());
		assertEquals(sp.getSelctedCompanyName(), ((TextView) ((TopBarView) main.findViewById(R.id.id_topBar)).getChildAt(0)).getText().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void channelGridOpensListsAndKeepsTheVisitedChannelsAsTags() throws Exception {
		sp.setHistorytags("");
		MainActivity main = home(1);
		// With history tags cleared the empty text is visible instead of tags.
		assertEquals(View.VISIBLE, main.findViewById(R.id.mainhome_txtempty).getVisibility());
		// On the menu grid position 1 opens the housing list for channel 3, and position 0 the
		// recruitment sub-columns.
		Intent list = click(main, R.id.mainhome_viewPagermenu, 1);
		assertEquals(NormalListActivity_Fangchan.class.getName(), list.getComponent().getClassName());
		assertEquals(3, ((Channel) list.getSerializableExtra("ChannelModel")).getId());
		Intent jobs = click(main, R.id.mainhome_viewPagermenu, 0);
		assertEquals(SecondColumnActivity.class.getName(), jobs.getComponent().getClassName());

		// Back on Home the two channels show as history tags; a tag opens its list again.
		controller.pause().resume();
		// After pause and resume the tag view holds the two visited channels, the first visited
		// first, and a tag click opens its list again.
		TagListView tags = (TagListView) main.findViewById(R.id.mainhome_tagview);
		assertEquals(View.VISIBLE, tags.getVisibility());
		assertEquals(2, tags.getChildCount());
		assertEquals("房产信息", ((TextView) tags.getChildAt(0)).getText().toString());
		tags.getChildAt(0).performClick();
		assertEquals(NormalListActivity_Fangchan.class.getName(), AppRunner.nextStarted(main, 500).getComponent().getClassName());
	}

	@Test
	public void topTenListsTheCompanysNewestPostsRefreshesOnPullAndOpensTheirDetail() throws Exception {
		// Posts 7101 and 7102 belong to company 71 and 7103 to company 72, so home for 71 lists
		// only the first two, 7102 on top.
		StandInServer.list("posts").add(post(7101, 71, 20, "出租两室一厅"));
		StandInServer.list("posts").add(post(7102, 71, 4, "招商加盟项目"));
		StandInServer.list("posts").add(post(7103, 72, 4, "别家公司的信息"));
		MainActivity main = home(71);
		ListAdapter rows = ((ListView) main.findViewById(R.id.mainhome_listViewtop)).getAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("招商加盟项目", ((OnlineBaseModel) rows.getItem(0)).getTitle());

		// Added after the first load, the offline post and post 7105 only show up once the list is
		// refreshed.
		JsonObject offline = post(7104, 71, 4, "已下线的信息");
		offline.addProperty("statusflag", 1111);
		StandInServer.list("posts").add(offline);
		StandInServer.list("posts").add(post(7105, 71, 4, "刚发布的信息"));
		View scroll = main.findViewById(R.id.mainhome_scrollView);
		long t = SystemClock.uptimeMillis();
		// Each pair is a touch action and its y coordinate: a press at 0, moves to 100 and 2100
		// and a release at 2100, one long downward drag over the scroll view that triggers the
		// refresh.
		int[][] drag = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 2100}, {MotionEvent.ACTION_UP, 2100}};
		for (int[] e : drag)
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
		AppRunner.run(1000);
		rows = ((ListView) main.findViewById(R.id.mainhome_listViewtop)).getAdapter();
		// Three rows after the refresh: 7105 on top, then 7102 and 7101, with the 1111 post left
		// out.
		assertEquals(3, rows.getCount());
		assertEquals("刚发布的信息", ((OnlineBaseModel) rows.getItem(0)).getTitle());

		// Position 2 is 7101 with layoutkey 20, so it opens DetailFangchan; position 1 is 7102
		// with layoutkey 4, so it opens DetailOnline_Two.
		Intent detail = click(main, R.id.mainhome_listViewtop, 2);
		assertEquals(DetailFangchan.class.getName(), detail.getComponent().getClassName());
		assertEquals(7101, ((OnlineBaseModel) detail.getSerializableExtra("DeatilInfoModel")).getId());
		assertEquals(DetailOnline_Two.class.getName(), click(main, R.id.mainhome_listViewtop, 1).getComponent().getClassName());
	}

	@Test
	public void searchBoxOpensTheSearchListWithWhatWasTyped() throws Exception {
		MainActivity main = home(1);
		TopBarView bar = (TopBarView) main.findViewById(R.id.id_topBar);
		bar.getSearchImg().performClick();
		// The search icon with an empty box starts nothing and only toasts.
		assertEquals("搜索内容不能为空...", ShadowToast.getTextOfLatestToast());
		((EditText) bar.getChildAt(4)).setText("出租");
		// The fifth child of the top bar is the search box; its text reaches the search list under
		// SearchParam.
		bar.getSearchImg().performClick();
		Intent search = AppRunner.nextStarted(main, 500);
		assertEquals(NormalListActivity_Search.class.getName(), search.getComponent().getClassName());
		assertEquals("出租", search.getStringExtra("SearchParam"));
	}

	@Test
	public void toolsOpenTheirPagesAndThePointsShopNeedsALogin() throws Exception {
		MainActivity main = home(1);
		GridViewClick tools = new GridViewClick(main);
		// Tool position 2 opens the train page in WebviewActivity with its title and page address.
		Intent train = tools.click(2);
		assertEquals(WebviewActivity.class.getName(), train.getComponent().getClassName());
		assertEquals("火车票查询", train.getStringExtra("WebviewTitle"));
		assertEquals("http://www.adhome.example/mobile/tools/tools_train.html", train.getStringExtra("WebviewUrl"));
		// Position 1 is the points shop, which starts nothing while logged out; once logged in,
		// its address ends with the stored user id, 42.
		assertNull(tools.click(1));
		assertEquals("请先登录用户", ShadowToast.getTextOfLatestToast());
		sp.setLogonSuccess(true);
		sp.setUserID("42");
		assertEquals("http://www.adhome.example/mobile/shop/shop_index.html?id=42", tools.click(1).getStringExtra("WebviewUrl"));
	}

	/** The tools grid sits on the tool pager's only page. */
	private static class GridViewClick {
		private final MainActivity main;
		private final AdapterView<?> grid;

		/**
		 * The grid is looked up once: the tool container's first child is the pager, and the
		 * pager's first page holds the grid.
		 */
		GridViewClick(MainActivity main) {
			this.main = main;
			ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.mainhome_viewPagertool)).getChildAt(0);
			grid = (AdapterView<?>) pager.getChildAt(0).findViewById(R.id.muneitem_gridView);
		}

		Intent click(int position) throws Exception {
			// Same click-and-collect pattern as the activity helpers, returning null when the tool
			// started nothing.
			grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
			return AppRunner.nextStarted(main, 300);
		}
	}
}
