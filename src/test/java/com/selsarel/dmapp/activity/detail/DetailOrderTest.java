/*
 * Exercises DetailOrder for offline orders and online posts: the buttons each status shows, the
 * status each button leads to on the server, refusals, and re-release to ReleaseActivity. Each
 * test makes a fresh user with MyOrders, logs in and adds records. The true or false given to
 * detailIntent opens the record as an order or as a post. The JsonObject returned by addOrder or
 * addPost is read again after an operation, and the assertions expect it to carry the server's
 * changes. operate presses a button and fills in the reason dialog when given a reason, and
 * buttons lists the visible button labels.
 */
package com.selsarel.dmapp.activity.detail;

import static com.selsarel.dmapp.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.MyOrderInfo.MyOrderListActivity_New;
import com.selsarel.dmapp.activity.ad.MyOrderInfo.MyOrders;
import com.selsarel.dmapp.activity.release.underline.ReleaseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DetailOrderTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	@Test
	public void eachStatusShowsItsButtons() throws Exception {
		// A fresh id keeps other tests' records out of this user's lists.
		int user = MyOrders.newId();
		MyOrders.login(user);
		// Each row holds three things: whether the record opens as an order, its statusflag, and
		// the expected labels in btnOne-to-btnThree order. For example, an order at 65 shows 恢复订单
		// and 撤销订单, while orders at 63 or 1111 and posts at 21 show none.
		Object[][] table = {
				{ true, 1, Arrays.asList("取消订单") }, { true, 40, Arrays.asList("取消订单") },
				{ true, 10, Arrays.asList("重新发布") }, { true, 50, Arrays.asList("撤销订单", "停止订单") },
				{ true, 60, Arrays.asList("撤销订单", "修改订单") }, { true, 65, Arrays.asList("恢复订单", "撤销订单") },
				{ true, 63, Arrays.asList() }, { true, 1111, Arrays.asList() },
				{ false, 20, Arrays.asList("取消订单") }, { false, 51, Arrays.asList("信息下线", "更新发布") },
				{ false, 1111, Arrays.asList("恢复发布") }, { false, 21, Arrays.asList() } };
		for (Object[] row : table) {
			JsonObject order = MyOrders.addOrder(user, (Integer) row[1], "状态" + row[1], "按钮");
			Activity detail = Robolectric.buildActivity(DetailOrder.class, MyOrders.detailIntent(order, (Boolean) row[0])).setup().get();
			// The status code is the failure message, so a failing row names itself.
			assertEquals("" + row[1], row[2], buttons(detail));
			assertEquals("状态" + row[1], text(detail, R.id.detailorder_txtStatus));
			assertEquals(order.get("orderno").getAsString(), text(detail, R.id.detailorder_txtNo));
		}
	}

	@Test
	public void stoppingAnOrderAsksAReasonThenTheServerRecordsItAndTheListShowsIt() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		JsonObject order = MyOrders.addOrder(user, 50, "发布中", "停止我");
		Activity list = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity_New.class));
		AppRunner.run(1000);

		Activity detail = Robolectric.buildActivity(DetailOrder.class, MyOrders.detailIntent(order, true)).setup().get();
		// At status 50, btnTwo is 停止订单, which asks for a reason.
		detail.findViewById(R.id.detailorder_btnTwo).performClick();
		Dialog reason = ShadowDialog.getLatestDialog();
		reason.findViewById(R.id.dialogreason_btnCommit).performClick();
		assertEquals("原因不能为空", ShadowToast.getTextOfLatestToast());
		// An empty reason is refused with a toast and the dialog stays open.
		assertTrue(reason.isShowing());
		((EditText) reason.findViewById(R.id.dialogreason_txtDesc)).setText("暂停招聘");
		reason.findViewById(R.id.dialogreason_btnCommit).performClick();
		AppRunner.run(1000);

		assertEquals("操作处理成功", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		assertEquals(65, order.get("statusflag").getAsInt());
		JsonArray history = order.getAsJsonArray("history");
		// The history opinion joins the button label and the reason with a full-width colon.
		assertEquals("停止订单：暂停招聘", history.get(history.size() - 1).getAsJsonObject().get("opinion").getAsString());

		// The list launched before the operation shows the new status only after a pull-down. Its
		// single row shows the fresh user has no other order.
		MyOrders.pullDown(list);
		assertEquals(Arrays.asList("停稿"), MyOrders.texts(MyOrders.rows(list), R.id.myorderitem_txtStatus));
	}

	@Test
	public void eachOperationMovesTheOrderOrPostToItsNextStatus() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		// offline: status, button, next status
		int[][] offline = { { 1, R.id.detailorder_btnOne, 1111 }, { 60, R.id.detailorder_btnOne, 63 },
				{ 65, R.id.detailorder_btnOne, 50 }, { 65, R.id.detailorder_btnTwo, 63 } };
		for (int[] step : offline) {
			JsonObject order = MyOrders.addOrder(user, step[0], "", "线下");
			operate(MyOrders.detailIntent(order, true), step[1], "原因");
			assertEquals(step[0] + "", step[2], order.get("statusflag").getAsInt());
		}
		// Posts: 取消订单 at 20 and 信息下线 at 51 both end at 1111.
		int[][] online = { { 20, R.id.detailorder_btnOne, 1111 }, { 51, R.id.detailorder_btnOne, 1111 } };
		for (int[] step : online) {
			JsonObject post = MyOrders.addPost(user, step[0], "", "线上");
			operate(MyOrders.detailIntent(post, false), step[1], "原因");
			assertEquals(step[0] + "", step[2], post.get("statusflag").getAsInt());
		}
		// 恢复发布 and 更新发布 ask no reason.
		JsonObject offlinePost = MyOrders.addPost(user, 1111, "已下线", "恢复");
		// A null reason makes operate skip the dialog.
		operate(MyOrders.detailIntent(offlinePost, false), R.id.detailorder_btnOne, null);
		assertEquals(51, offlinePost.get("statusflag").getAsInt());
		JsonObject published = MyOrders.addPost(user, 51, "发布中", "更新");
		operate(MyOrders.detailIntent(published, false), R.id.detailorder_btnTwo, null);
		assertEquals(51, published.get("statusflag").getAsInt());
		// The status stays 51, but the release time moves off its seeded value and one history
		// entry is written.
		assertNotEquals("2024-06-01 08:00", published.get("releasetime").getAsString());
		assertEquals(1, published.getAsJsonArray("history").size());
	}

	@Test
	public void aRefusedOperationSaysWhyAndChangesNothing() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		// Owned by user 2, not the logged-in user, so the server refuses to find it; the screen
		// stays open and the status is unchanged.
		JsonObject others = MyOrders.addOrder(2, 50, "发布中", "别人的");
		Activity detail = operate(MyOrders.detailIntent(others, true), R.id.detailorder_btnTwo, "停");
		assertEquals("操作处理失败：没有找到该订单", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
		assertEquals(50, others.get("statusflag").getAsInt());

		// The screen still shows 发布中 while the server already has the order cancelled.
		JsonObject stale = MyOrders.addOrder(user, 50, "发布中", "已变");
		// The intent is built before the record changes, so the screen keeps the old status.
		Intent intent = MyOrders.detailIntent(stale, true);
		stale.addProperty("statusflag", 1111);
		stale.addProperty("status", "已取消");
		detail = operate(intent, R.id.detailorder_btnOne, "撤");
		assertEquals("操作处理失败：订单当前状态（已取消）不能撤销订单", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
		assertEquals(1111, stale.get("statusflag").getAsInt());
		// No history key at all: the refused operation recorded nothing.
		assertFalse(stale.has("history"));
	}

	@Test
	public void reReleaseOpensTheOrderScreenWithTheOrdersTextUnlessItIsAPicture() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		JsonObject order = MyOrders.addOrder(user, 10, "已撤销", "重新发布我");
		Activity detail = Robolectric.buildActivity(DetailOrder.class, MyOrders.detailIntent(order, true)).setup().get();
		detail.findViewById(R.id.detailorder_btnOne).performClick();
		Intent release = shadowOf(detail).getNextStartedActivity();
		assertEquals(ReleaseActivity.class.getName(), release.getComponent().getClassName());
		assertEquals("重新发布我", release.getStringExtra("TitleParam"));
		// The re-release screen receives the order's title and desc as TitleParam and
		// ContentParam, and the detail finishes.
		assertEquals(order.get("desc").getAsString(), release.getStringExtra("ContentParam"));
		assertTrue(detail.isFinishing());

		// contenttype 1 marks a picture order: the press only shows a toast and starts nothing.
		order.addProperty("contenttype", 1);
		detail = Robolectric.buildActivity(DetailOrder.class, MyOrders.detailIntent(order, true)).setup().get();
		detail.findViewById(R.id.detailorder_btnOne).performClick();
		assertEquals("该信息为图片信息，不支持修改", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	/** Opens the detail, presses the button and, where it asks one, gives the reason. */
	private static Activity operate(Intent intent, int button, String reason) throws Exception {
		// A new activity is built on each call. The reason dialog is taken as the latest dialog,
		// and the 800 ms run lets the operation's request return before the caller checks the
		// toast or isFinishing.
		Activity detail = Robolectric.buildActivity(DetailOrder.class, intent).setup().get();
		detail.findViewById(button).performClick();
		if (reason != null) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.dialogreason_txtDesc)).setText(reason);
			dialog.findViewById(R.id.dialogreason_btnCommit).performClick();
		}
		AppRunner.run(800);
		return detail;
	}

	private static List<String> buttons(Activity detail) {
		List<String> shown = new ArrayList<String>();
		// A hidden operate layout means no buttons, whatever each button's own visibility.
		if (detail.findViewById(R.id.detailorder_layoutOperate).getVisibility() == View.VISIBLE)
			for (int id : new int[] { R.id.detailorder_btnOne, R.id.detailorder_btnTwo, R.id.detailorder_btnThree })
				if (detail.findViewById(id).getVisibility() == View.VISIBLE)
					shown.add(((Button) detail.findViewById(id)).getText().toString());
		return shown;
	}

}
