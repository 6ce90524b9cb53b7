/*
 * Drives MyOrderListActivity. It starts with a user's posts, then the offline-order filter with
 * pages of ten, the end-of-list toast, opening a row and its swipe menu item. A second test
 * reaches MyOrderListActivity_NoMenu from the login screen's test button. StandInServer.startOnce
 * runs once for the class, and the first test logs in under a new id from MyOrders.newId.
 */
package com.selsarel.dmapp.activity.ad.MyOrderInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.detail.DetailOrder;
import com.selsarel.dmapp.activity.sys.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import standin.StandInServer;

/** The older lists that nothing in the app starts but the login screen's test button. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	@Test
	public void listsPostsThenOrdersPageByPageAndOpensAnOrderAsOffline() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		MyOrders.addPost(user, 51, "发布中", "旧列表的帖子");
		// Twelve orders is two more than a page of ten, so the second page holds two.
		for (int i = 1; i <= 12; i++)
			MyOrders.addOrder(user, 20, "待审核", "旧列表订单" + i);
		Activity list = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class));
		AppRunner.run(1000);
		ListView rows = (ListView) list.findViewById(R.id.myorder_listMyorder);
		assertEquals(Arrays.asList("旧列表的帖子"), MyOrders.texts(rows, R.id.id_tv_title));

		list.findViewById(R.id.myorder_searchStatus).performClick();
		((ListView) list.findViewById(R.id.myorder_searchListstatus)).performItemClick(null, 1, 0);// 线下信息
		AppRunner.run(1000);
		assertEquals(10, MyOrders.texts(rows, R.id.id_tv_title).size());
		loadMore(rows);
		List<String> titles = MyOrders.texts(rows, R.id.id_tv_title);
		// A set of the same size proves the second page added two new titles rather than repeating
		// the first.
		assertEquals(12, new HashSet<String>(titles).size());
		assertEquals(12, titles.size());
		loadMore(rows);
		// A third load past the end must answer with this toast.
		assertEquals("个人订单已全部获取最新。", ShadowToast.getTextOfLatestToast());

		rows.performItemClick(rows.getChildAt(1), 1, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(DetailOrder.class.getName(), detail.getComponent().getClassName());
		// The detail screen is told that the row is an offline order.
		assertTrue(detail.getBooleanExtra("IsOfflineOrder", false));

		// The row's swipe menu has the one item 查看.
		((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).getChildAt(0).performClick();
		// This menu item answers with a toast rather than opening a screen.
		assertEquals("点击查看事件", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theLoginScreensTestButtonOpensTheListWithoutMenu() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_btnTestpage).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MyOrderListActivity_NoMenu.class.getName(), next.getComponent().getClassName());
		Activity list = AppRunner.launch(next);
		// isShown needs the view and every ancestor visible, so this checks that the menu-less
		// layout is the one on screen.
		assertTrue(list.findViewById(R.id.myorder_listMyorderOld).isShown());
	}

	/** Taps the list's footer, as its load-more control. */
	private static void loadMore(ListView rows) throws Exception {
		MyOrders.texts(rows, R.id.id_tv_title);
		((ViewGroup) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(0).performClick();
		// Gives the next page's request time to return.
		AppRunner.run(1000);
	}
}
