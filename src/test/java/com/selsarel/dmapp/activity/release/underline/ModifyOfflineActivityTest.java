/*
 * Tests ModifyOfflineActivity against StandInServer on orders that MyOrders adds for a freshly
 * logged-in user. The form loads the order from the server; the title length field filling in
 * shows that loading is done. Choosing a spec, adding a period and committing starts
 * ModifyPaymentActivity with the price difference. The payment result is fed back by hand, and the
 * order's record on the server is then checked. Other tests cover a block order, empty fields, the
 * advertiser whose columns and specs are used, another user's order and picture orders.
 */
package com.selsarel.dmapp.activity.release.underline;

import static com.selsarel.dmapp.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.MyOrderInfo.MyOrders;
import com.selsarel.dmapp.activity.detail.DetailOrder;
import com.selsarel.dmapp.activity.release.payment.ModifyPaymentActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.underlinemodel.WaitResultModel;
import com.selsarel.dmapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Modify from the detail of an order the review sent back (60): the form, the price of the change, paying it, submitting it. */
@RunWith(RobolectricTestRunner.class)
public class ModifyOfflineActivityTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	@Test
	public void modifyAnOrderPricesTheChangePaysTheDifferenceAndSendsItToReview() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		// The returned JsonObject is the server's live record, so its later fields show what the
		// commit wrote.
		JsonObject order = MyOrders.addOrder(user, 60, "待修改", "修改我");
		Activity detail = Robolectric.buildActivity(DetailOrder.class, MyOrders.detailIntent(order, true)).setup().get();
		// clickFor returns the Intent that the detail screen's second button starts; it is then
		// launched as the modify form.
		Activity modify = AppRunner.launch(ReleaseActivityTest.clickFor(detail, R.id.detailorder_btnTwo));
		// The title-length label stays empty until the order has loaded, so it marks the moment
		// the fields can be read.
		ReleaseActivityTest.waitFor(() -> !text(modify, R.id.modifyoffline_titleLength).isEmpty());
		assertEquals("修改我", text(modify, R.id.modifyoffline_txtTitle));
		assertEquals(order.get("content").getAsString(), text(modify, R.id.modifyoffline_txtContent));
		assertEquals("潍坊晚报", text(modify, R.id.modifyoffline_txtAd));
		assertEquals("招聘", text(modify, R.id.modifyoffline_txtColumn));
		assertEquals("行", text(modify, R.id.modifyoffline_txtType));
		assertEquals("行文字", text(modify, R.id.modifyoffline_txtSpec));
		assertEquals("2", text(modify, R.id.modifyoffline_txtPeriods));
		assertEquals("3", text(modify, R.id.modifyoffline_txtRownum));
		assertEquals("第1027期", text(modify, R.id.modifyoffline_txtRelease));

		// A row order has its spec picked again (its minimum rows), then runs one period more: 3 rows × 10 × 3 − 60 paid.
		modify.findViewById(R.id.modifyoffline_txtSpec).performClick();
		pick(R.id.speclayout_listColumn, 0);
		// The plus button raises the periods from the loaded 2 to 3.
		modify.findViewById(R.id.modifyoffline_imgAdd).performClick();
		modify.findViewById(R.id.modifyoffline_btnCommit).performClick();
		Intent toPay = AppRunner.nextStarted(modify, 3000);
		assertEquals(ModifyPaymentActivity.class.getName(), toPay.getComponent().getClassName());
		Activity pay = AppRunner.launch(toPay);
		// 3 × 10 × 3 = 90 new total, less 60 already paid, gives the ￥30.0 shown.
		assertEquals("￥30.0", text(pay, R.id.paymodify_txtMoney));
		pay.findViewById(R.id.paymodify_btnOk).performClick();
		// Creating the entry screen without a response leaves the payment open, which the next
		// check confirms.
		Robolectric.buildActivity(WXPayEntryActivity.class).create();// the WeChat stand-in: not paid
		AppRunner.run(200);
		assertFalse(pay.isFinishing());
		BaseResp paid = new BaseResp();// only the test makes WeChat answer "paid"
		paid.errCode = 0;
		Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(paid);
		AppRunner.run(200);
		// The pay screen was launched by hand, so its result is delivered to the form explicitly,
		// as onActivityResult would.
		shadowOf(modify).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		ReleaseActivityTest.waitFor(modify::isFinishing);
		assertEquals("改稿申请成功，等待审核", ShadowToast.getTextOfLatestToast());
		assertEquals(20, order.get("statusflag").getAsInt());
		assertEquals("待审核", order.get("status").getAsString());
		// The stored periods and money are the new ones: 3 periods and 90.0.
		assertEquals(3, order.get("orderperods").getAsInt());
		assertEquals(90.0, order.get("money").getAsDouble(), 0);
		// The payment number recorded equals the order number, linking the paid difference to this
		// order.
		assertEquals(order.get("orderno").getAsString(), order.get("paymentno").getAsString());
	}

	@Test
	public void aBlockOrderCanBeSubmitted() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		JsonObject order = MyOrders.addOrder(user, 60, "待修改", "图文块");
		// These fields are set on the live record before launch so the form loads a block spec
		// with a stored price of 400.
		order.addProperty("spectype", 2);
		order.addProperty("specid", 2);
		order.addProperty("priceid", 2);
		order.addProperty("money", 400);
		Activity modify = AppRunner.launch(MyOrders.detailIntent(order, true).setClass(RuntimeEnvironment.getApplication(), ModifyOfflineActivity.class));
		// The spec label showing the block name is the sign that the order has loaded.
		ReleaseActivityTest.waitFor(() -> "图文块".equals(text(modify, R.id.modifyoffline_txtSpec)));
		modify.findViewById(R.id.modifyoffline_imgAdd).performClick();
		modify.findViewById(R.id.modifyoffline_btnCommit).performClick();
		Intent toPay = AppRunner.nextStarted(modify, 3000);
		// Only the amount handed to payment is checked: 200, the difference over the 400 already
		// stored.
		assertEquals(200.0, ((WaitResultModel) toPay.getSerializableExtra("BUNDLEKEY")).money, 0);
	}

	@Test
	public void anEmptyPeriodOrRowFieldIsAskedForInsteadOfCrashing() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		JsonObject order = MyOrders.addOrder(user, 60, "待修改", "空期数");
		Activity modify = AppRunner.launch(MyOrders.detailIntent(order, true).setClass(RuntimeEnvironment.getApplication(), ModifyOfflineActivity.class));
		ReleaseActivityTest.waitFor(() -> !text(modify, R.id.modifyoffline_titleLength).isEmpty());
		modify.findViewById(R.id.modifyoffline_txtSpec).performClick();
		pick(R.id.speclayout_listColumn, 0);
		// With the periods field empty, plus then minus must not fail on parsing; the commit then
		// asks for the periods.
		AppRunner.type(modify, R.id.modifyoffline_txtPeriods, "");
		modify.findViewById(R.id.modifyoffline_imgAdd).performClick();
		modify.findViewById(R.id.modifyoffline_imgReduce).performClick();
		modify.findViewById(R.id.modifyoffline_btnCommit).performClick();
		assertEquals("发布期数不能为空,请补充完整", ShadowToast.getTextOfLatestToast());

		AppRunner.type(modify, R.id.modifyoffline_txtPeriods, "2");
		AppRunner.type(modify, R.id.modifyoffline_txtRownum, "");
		modify.findViewById(R.id.modifyoffline_btnCommit).performClick();
		// An emptied row count is refilled with 3 on commit rather than rejected.
		assertEquals("3", text(modify, R.id.modifyoffline_txtRownum));
		AppRunner.run(500);
		// After the refill nothing is started, so no payment screen follows within the 500 run.
		assertNull(shadowOf(modify).getNextStartedActivity());
	}

	@Test
	public void theOrdersOwnAdvertiserGivesTheColumnsAndSpecsNotTheLastChosenOne() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		// The stored advertiser choice is set to 2 on purpose, so the lists below show whether the
		// form uses it or the order's own advertiser.
		MyApplication.getInstance().getSpUtil().setSelctedCompanyID(2);// a new order was last placed with advertiser 2
		JsonObject order = MyOrders.addOrder(user, 60, "待修改", "换栏目");
		Activity modify = AppRunner.launch(MyOrders.detailIntent(order, true).setClass(RuntimeEnvironment.getApplication(), ModifyOfflineActivity.class));
		ReleaseActivityTest.waitFor(() -> !text(modify, R.id.modifyoffline_titleLength).isEmpty());
		modify.findViewById(R.id.modifyoffline_txtSpec).performClick();
		// Three spec rows are expected for the order's own advertiser.
		assertEquals(3, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.speclayout_listColumn)).getCount());
		ShadowDialog.getLatestDialog().dismiss();
		modify.findViewById(R.id.modifyoffline_txtColumn).performClick();
		pick(R.id.column_listColumn, 0);// 招聘求职, then its children
		// The column picker is two-level: the first tap opens the chosen column's children in a
		// new dialog, and the second picks one.
		pick(R.id.column_listColumn, 1);
		assertEquals("求职", text(modify, R.id.modifyoffline_txtColumn));
	}

	/** Waits for a new dialog holding listId and taps its row. */
	private static void pick(int listId, int position) throws Exception {
		// Dialogs appear after asynchronous loads, and the previous dialog may still be the
		// latest, so the wait also needs the list id to be present.
		ReleaseActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(listId) != null);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(listId);
		// Position and row id are both passed as position, so listeners that read either one see
		// the same row.
		list.performItemClick(null, position, position);
		// A short run lets the click's handler close the dialog and update the form before the
		// caller goes on.
		AppRunner.run(100);
	}

	@Test
	public void anOrderOfAnotherUserLeavesTheFormEmptyAndAPictureOrderCannotBeModified() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		// The order belongs to user 2, not the logged-in user, so the server gives the form
		// nothing and the title stays empty.
		JsonObject others = MyOrders.addOrder(2, 60, "待修改", "别人的");
		Activity modify = AppRunner.launch(MyOrders.detailIntent(others, true).setClass(RuntimeEnvironment.getApplication(), ModifyOfflineActivity.class));
		AppRunner.run(1000);
		assertEquals("", text(modify, R.id.modifyoffline_txtTitle));

		JsonObject picture = MyOrders.addOrder(user, 60, "待修改", "图片");
		// Setting contenttype to 1 on the live record marks it as a picture order before the
		// detail screen is built.
		picture.addProperty("contenttype", 1);
		Activity detail = Robolectric.buildActivity(DetailOrder.class, MyOrders.detailIntent(picture, true)).setup().get();
		detail.findViewById(R.id.detailorder_btnTwo).performClick();
		assertEquals("该信息为图片信息，不支持修改", ShadowToast.getTextOfLatestToast());
		// The refusal is a toast alone, and no modify form is started.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

}
