/*
 * Robolectric tests of MyOrderListActivity_New, run against data each test seeds through MyOrders
 * under a fresh user id. The tests cover reaching the screen from MainActivity's release tab, each
 * tab's status filter, paging by ten with a pull-down restart, the row popup's three buttons, and
 * closing a tab popup without a pick. Helpers act as a user would. choose taps a tab header and an
 * entry of the list it pops up, openPopup taps a row's popup icon, and loadMore moves to the end
 * and reports an idle scroll, so the list asks for its next page.
 */
package com.selsarel.dmapp.activity.ad.MyOrderInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.detail.DetailOrder;
import com.selsarel.dmapp.activity.detail.OrderCheckinfoList;
import com.selsarel.dmapp.activity.sys.MainActivity;
import com.selsarel.dmapp.entity.underlinemodel.OrderModel;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;
import com.selsarel.dmapp.view.topbar.TopBarView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivity_NewTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	@Test
	public void opensFromTheReleaseTabWithTheUsersOfflineOrders() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		MyOrders.addOrder(user, 20, "待审核", "招聘厨师");
		MyOrders.addOrder(user, 65, "停稿", "招聘会计");
		// Another user's order, which must not appear in this user's list.
		MyOrders.addOrder(2, 50, "发布中", "他人订单");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_release).performClick();
		// Lets the tab switch settle before its top bar is used.
		AppRunner.run(300);
		((TopBarView) main.findViewById(R.id.id_topBar)).getRightText().performClick();
		// The start is polled with the main looper running, for up to one second.
		Intent next = AppRunner.nextStarted(main, 1000);
		assertEquals(MyOrderListActivity_New.class.getName(), next.getComponent().getClassName());

		Activity list = AppRunner.launch(next);
		AppRunner.run(1500);
		List<String> titles = MyOrders.texts(MyOrders.rows(list), R.id.myorderitem_txtTitle);
		// Rows come in reverse order of adding, so the later order is first.
		assertEquals(Arrays.asList("招聘会计", "招聘厨师"), titles);
		// Each row shows the status string it was seeded with.
		assertEquals(Arrays.asList("停稿", "待审核"), MyOrders.texts(MyOrders.rows(list), R.id.myorderitem_txtStatus));
	}

	@Test
	public void statusFilterListsTheChosenStatusOfEachTab() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		MyOrders.addOrder(user, 50, "发布中", "线下发布中");
		MyOrders.addOrder(user, 65, "停稿", "线下停稿");
		MyOrders.addPost(user, 51, "发布中", "线上发布中");
		MyOrders.addPost(user, 21, "审核中", "线上审核中");
		Activity list = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity_New.class));
		AppRunner.run(1000);

		// On the offline tab, only the order seeded with 停稿 remains.
		choose(list, R.id.myordernew_layoutOffline, 2);// 停稿信息
		assertEquals(Arrays.asList("线下停稿"), MyOrders.texts(MyOrders.rows(list), R.id.myorderitem_txtTitle));
		// On the online tab, index 1 keeps only the post seeded with 审核中.
		choose(list, R.id.myordernew_layoutOnline, 1);// 审核中信息
		assertEquals(Arrays.asList("线上审核中"), MyOrders.texts(MyOrders.rows(list), R.id.myorderitem_txtTitle));
		// Index 0 lists every online post, the one added later first.
		choose(list, R.id.myordernew_layoutOnline, 0);// 线上信息 (all)
		assertEquals(Arrays.asList("线上审核中", "线上发布中"), MyOrders.texts(MyOrders.rows(list), R.id.myorderitem_txtTitle));
	}

	@Test
	public void pagesOfTenThenTheLastPageAndPullDownStartsAgain() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		for (int i = 1; i <= 12; i++)
			MyOrders.addOrder(user, 20, "待审核", "订单" + i);
		Activity list = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity_New.class));
		AppRunner.run(1000);
		// The first page holds ten rows, headed by the last order added, so it runs from 订单12 down
		// to 订单3.
		assertEquals(10, MyOrders.texts(MyOrders.rows(list), R.id.myorderitem_txtTitle).size());
		assertEquals("订单12", MyOrders.texts(MyOrders.rows(list), R.id.myorderitem_txtTitle).get(0));

		loadMore(list);
		List<String> titles = MyOrders.texts(MyOrders.rows(list), R.id.myorderitem_txtTitle);
		assertEquals(12, titles.size());
		// The second page appends the remaining two, so the last row is the first order added.
		assertEquals("订单1", titles.get(11));
		loadMore(list);// past the last page: nothing more, nothing twice
		assertEquals(12, MyOrders.texts(MyOrders.rows(list), R.id.myorderitem_txtTitle).size());

		MyOrders.addOrder(user, 20, "待审核", "订单13");
		// The new order and the pull-down restart the list at page one. The twelve loaded rows
		// drop back to ten, headed by 订单13.
		MyOrders.pullDown(list);
		titles = MyOrders.texts(MyOrders.rows(list), R.id.myorderitem_txtTitle);
		assertEquals(10, titles.size());
		assertEquals("订单13", titles.get(0));
	}

	@Test
	public void rowPopupOpensTheDetailAndTheReviewHistoryOrCloses() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		JsonObject order = MyOrders.addOrder(user, 50, "发布中", "弹出菜单");
		Activity list = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity_New.class));
		AppRunner.run(1000);
		ListView rows = MyOrders.rows(list);
		MyOrders.texts(rows, R.id.myorderitem_txtTitle);

		PopupWindow popup = openPopup(rows);
		// The first button opens DetailOrder with this row's order as DeatilInfoModel, matched by
		// orderno, and closes the popup.
		popup.getContentView().findViewById(R.id.itemlist_pop_btnOne).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(DetailOrder.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getBooleanExtra("IsOfflineOrder", false));
		assertEquals(order.get("orderno").getAsString(), ((OrderModel) detail.getSerializableExtra("DeatilInfoModel")).getOrderno());
		assertFalse(popup.isShowing());

		popup = openPopup(rows);
		// The second button opens OrderCheckinfoList with the same order, matched by id.
		popup.getContentView().findViewById(R.id.itemlist_pop_btnTwo).performClick();
		Intent check = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderCheckinfoList.class.getName(), check.getComponent().getClassName());
		assertEquals(order.get("id").getAsInt(), ((OrderModel) check.getSerializableExtra("DeatilInfoModel")).getId());

		popup = openPopup(rows);
		// The third button only closes the popup and starts nothing.
		popup.getContentView().findViewById(R.id.itemlist_pop_btnThree).performClick();
		assertFalse(popup.isShowing());
		// getNextStartedActivity removes what it returns, so the two earlier starts cannot show up
		// here.
		assertEquals(null, shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void closingTheOtherTabsPopupWithoutAPickKeepsTheShownTab() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		MyOrders.addOrder(user, 50, "发布中", "线下订单");
		MyOrders.addPost(user, 51, "发布中", "线上帖子");
		Activity list = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity_New.class));
		AppRunner.run(1000);
		list.findViewById(R.id.myordernew_layoutOnline).performClick();
		// Dismissing the online tab's status popup without a pick must not switch the tab that is
		// shown.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		MyOrders.pullDown(list);
		// After the pull-down the offline tab is still the one loaded, so the online post is
		// absent.
		assertEquals(Arrays.asList("线下订单"), MyOrders.texts(MyOrders.rows(list), R.id.myorderitem_txtTitle));
	}

	private static PopupWindow openPopup(ListView rows) throws Exception {
		// Taps the popup icon of ListView child 1; the popup is then read back as the
		// application's latest.
		rows.getChildAt(1).findViewById(R.id.myorderitem_imgPopicon).performClick();
		AppRunner.run(100);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a tab header and picks an entry of its status popup. */
	private static void choose(Activity list, int header, int position) throws Exception {
		list.findViewById(header).performClick();
		// The status popup's content view is itself the ListView of choices.
		ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		options.performItemClick(null, position, 0);
		AppRunner.run(1000);
	}

	private static void loadMore(Activity list) throws Exception {
		ListView rows = MyOrders.rows(list);
		// Selecting the last item puts the list at its end, and the idle scroll event fired below
		// is what asks for the next page.
		rows.setSelection(rows.getCount() - 1);
		MyOrders.texts(rows, R.id.myorderitem_txtTitle);
		((PullToRefreshListView) list.findViewById(R.id.myordernew_listMyorder)).onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Gives the next page's request time to return.
		AppRunner.run(1000);
	}
}
