/*
 * Exercises ReleaseActivity's print-order flow against StandInServer. Each test opens the screen
 * through open(), picks a column and a spec with chooseColumn and chooseSpec, and submits with
 * commit(); commit returns the PaymentActivity intent whose "BUNDLEKEY" extra carries a
 * WaitResultModel with the order id and money. logIn runs before every test and stores a logged-in
 * USER and advertiser 1, so open() finds an advertiser whose data fills the time spinner. order()
 * looks an order up in the server's "orders" list, so tests can see what the app's requests stored
 * or changed. Other tests cover the validation toasts that stop an order before it is sent, the
 * payment outcomes and photo picking.
 */
package com.selsarel.dmapp.activity.release.underline;

import static com.selsarel.dmapp.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.MyOrderInfo.MyOrderListActivity_New;
import com.selsarel.dmapp.activity.ad.MyOrderInfo.MyOrders;
import com.selsarel.dmapp.activity.release.online.PublishOnlineTest;
import com.selsarel.dmapp.activity.release.payment.PaymentActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.underlinemodel.WaitResultModel;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReleaseActivityTest {

	/** 20 characters: two rows of the seeded row spec (24 length units, 12 characters a row). */
	static final String CONTENT = "招聘大货车司机两名，驾龄五年以上，月薪面议";
	/**
	 * The user id that logIn stores before each test.
	 */
	static final int USER = 1;

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	@Before
	public void logIn() {
		LocalStorageUtil sp = MyApplication.getInstance().getSpUtil();
		sp.setLogonSuccess(true);
		sp.setUserID(String.valueOf(USER));
		sp.setSelctedCompanyID(1);
		sp.setSelctedCompanyName("临朐日报【潍坊市-临朐县】");
	}

	@Test
	public void ordersARowAdPaysItAndCompletesIt() throws Exception {
		ReleaseActivity release = open("急聘司机", CONTENT);
		assertEquals("临朐日报【潍坊市-临朐县】", text(release, R.id.releaseoffline_txtAd));
		// Advertiser 1 offers two entries in the time spinner; advertiser 2 in a later test offers
		// one.
		assertEquals(2, ((Spinner) release.findViewById(R.id.releaseoffline_spTime)).getCount());
		chooseColumn(release, 0, 0);
		assertEquals("招聘", text(release, R.id.releaseoffline_txtColumn));
		// Choosing the row-text spec sets the first-line limit shown, 10 characters here, which
		// the row count and rowRulesStopTheOrderBeforeItIsSent rely on.
		chooseSpec(release, "行文字");
		assertEquals("(首行内容长度：10个字)", text(release, R.id.releaseoffline_titleLength));
		release.findViewById(R.id.releaseoffline_rbRed).performClick();
		release.findViewById(R.id.releaseoffline_cBoxIstop).performClick();
		release.findViewById(R.id.releaseoffline_imgAdd).performClick();

		// The first tap counts the rows (title + two content rows) and asks to confirm them.
		release.findViewById(R.id.releaseoffline_btnPay).performClick();
		assertEquals("发布信息行数:3.请确认提交", ShadowToast.getTextOfLatestToast());
		// This second tap sends the order that was counted as 3 rows and opens payment.
		Intent toPay = commit(release);
		WaitResultModel wait = (WaitResultModel) toPay.getSerializableExtra("BUNDLEKEY");
		// (3 rows × 10 + red 5 + top 20) × 2 periods
		assertEquals(110.0, wait.money, 0.001);
		// The order is already stored on the server before any payment, with statusflag 1 and the
		// three counted rows.
		JsonObject order = order(wait.id);
		assertEquals(1, order.get("statusflag").getAsInt());
		assertEquals(3, order.get("rownum").getAsInt());
		assertEquals("2025-07-04", order.get("releasetime").getAsString());

		// The payment screen shows the order's title and the same money, formatted with a currency
		// sign and one decimal.
		Activity payment = AppRunner.launch(toPay);
		assertEquals("急聘司机", text(payment, R.id.payment_txtTitle));
		assertEquals("￥110.0", text(payment, R.id.payment_txtMoney));
		payment.findViewById(R.id.payment_btnPaytrue).performClick();
		// Only a test can make WeChat answer "paid": it hands WeChat's answer to the app's entry.
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
		BaseResp paid = new BaseResp();
		paid.errCode = 0;
		entry.onResp(paid);
		// Gives the payment screen time to handle the answer before the test checks that it
		// finished.
		AppRunner.run(200);
		assertTrue(payment.isFinishing());
		// The payment result is handed back by hand; the release screen then shows a toast and
		// finishes, and waitFor allows time for that.
		shadowOf(release).receiveResult(toPay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		waitFor(release::isFinishing);
		assertEquals("信息提交成功，等待审核", ShadowToast.getTextOfLatestToast());
		assertTrue(release.isFinishing());
		// The JsonObject fetched before payment now shows the new statusflag, status and a history
		// of two entries, so the server changes stored orders in place.
		assertEquals(20, order.get("statusflag").getAsInt());
		assertEquals("待审核", order.get("status").getAsString());
		assertEquals(2, order.getAsJsonArray("history").size());

		// The user's order list (offline tab) shows it first, and its row opens its detail.
		Activity list = AppRunner.launch(new Intent(MyApplication.getInstance(), MyOrderListActivity_New.class));
		waitFor(() -> MyOrders.texts(MyOrders.rows(list), R.id.myorderitem_txtTitle).size() > 0);
		ListView rows = MyOrders.rows(list);
		assertEquals("急聘司机", MyOrders.texts(rows, R.id.myorderitem_txtTitle).get(0));
		assertEquals("待审核", MyOrders.texts(rows, R.id.myorderitem_txtStatus).get(0));
		// Position 1, with the child at index 1, is clicked; the detail it opens is checked
		// against this order's number and status.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Activity detail = AppRunner.launch(shadowOf(list).getNextStartedActivity());
		assertEquals(order.get("orderno").getAsString(), text(detail, R.id.detailorder_txtNo));
		assertEquals("待审核", text(detail, R.id.detailorder_txtStatus));
	}

	@Test
	public void anUnpaidOrderStaysUnpaidAndPayingLaterKeepsIt() throws Exception {
		ReleaseActivity release = open("急聘司机", CONTENT);
		chooseColumn(release, 0, 0);
		// With the image-text block spec and one period, the price is 200.
		chooseSpec(release, "图文块");
		Intent toPay = commit(release);
		WaitResultModel wait = (WaitResultModel) toPay.getSerializableExtra("BUNDLEKEY");
		assertEquals(200.0, wait.money, 0.001);

		Activity payment = AppRunner.launch(toPay);
		payment.findViewById(R.id.payment_btnPaytrue).performClick();
		// Before any other method is chosen, pay shows the WeChat-client-unavailable string.
		assertEquals(payment.getString(R.string.wechat_client_inavailable), ShadowToast.getTextOfLatestToast());
		// After the payment_cbZhifubao box is tapped, pay shows an unsupported-method toast
		// instead.
		payment.findViewById(R.id.payment_cbZhifubao).performClick();
		payment.findViewById(R.id.payment_btnPaytrue).performClick();
		assertEquals("暂不支持该支付方式", ShadowToast.getTextOfLatestToast());
		// WeChat's own answer from the stand-in is "cancelled".
		Robolectric.buildActivity(WXPayEntryActivity.class).create();
		AppRunner.run(200);
		assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
		// A cancelled answer leaves the payment screen open for another try.
		assertFalse(payment.isFinishing());

		// The no-pay button closes payment; after its result the release screen stays open and the
		// order keeps statusflag 1.
		payment.findViewById(R.id.payment_btnNopay).performClick();
		assertTrue(payment.isFinishing());
		shadowOf(release).receiveResult(toPay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		AppRunner.run(500);
		assertFalse(release.isFinishing());
		assertEquals(1, order(wait.id).get("statusflag").getAsInt());
		// Submitted again (another period count), the same unpaid order is changed, not doubled.
		release.findViewById(R.id.releaseoffline_imgAdd).performClick();
		// Counts stored orders before resubmitting, so the check after the commit proves none was
		// added; the money doubles to 400 for two periods.
		int orders = StandInServer.list("orders").size();
		WaitResultModel again = (WaitResultModel) commit(release).getSerializableExtra("BUNDLEKEY");
		assertEquals(wait.id, again.id);
		assertEquals(400.0, again.money, 0.001);
		assertEquals(orders, StandInServer.list("orders").size());
	}

	@Test
	public void anotherAdvertiserBringsItsSchedulesColumnsAndPrices() throws Exception {
		ReleaseActivity release = open("急聘司机", CONTENT);
		// Tapping the advertiser field starts SelectAreaActivity; what that screen would do is
		// done by hand below.
		Intent toArea = clickFor(release, R.id.releaseoffline_txtAd);
		assertEquals(SelectAreaActivity.class.getName(), toArea.getComponent().getClassName());
		// SelectAreaActivity stores the chosen advertiser and closes.
		MyApplication.getInstance().getSpUtil().setSelctedCompanyID(2);
		MyApplication.getInstance().getSpUtil().setSelctedCompanyName("青州广告【潍坊市-青州市】");
		// RESULT_OK with no data is enough: the release screen reloads from the stored advertiser,
		// and waitFor lets its single time-spinner entry arrive.
		shadowOf(release).receiveResult(toArea, Activity.RESULT_OK, null);
		waitFor(() -> ((Spinner) release.findViewById(R.id.releaseoffline_spTime)).getCount() == 1);
		assertEquals("青州广告【潍坊市-青州市】", text(release, R.id.releaseoffline_txtAd));
		assertEquals(1, ((Spinner) release.findViewById(R.id.releaseoffline_spTime)).getCount());
		// Advertiser 2's first column is taken with no child column.
		chooseColumn(release, 0, -1);
		assertEquals("分类信息", text(release, R.id.releaseoffline_txtColumn));
		chooseSpec(release, "图文块");
		release.findViewById(R.id.releaseoffline_rbBlack).performClick();
		release.findViewById(R.id.releaseoffline_cBoxIstop).performClick();
		WaitResultModel wait = (WaitResultModel) commit(release).getSerializableExtra("BUNDLEKEY");
		// 150 + black 30 + top 40, one period
		assertEquals(220.0, wait.money, 0.001);
		// The order records advertiser 2 and additionsetting 2 for this choice of black and top.
		JsonObject order = order(wait.id);
		assertEquals(2, order.get("companyid").getAsInt());
		assertEquals("2025-07-05", order.get("releasetime").getAsString());
		assertEquals(2, order.get("additionsetting").getAsInt());
	}

	@Test
	public void aPaymentLeftWithBackKeepsTheOrderToChange() throws Exception {
		ReleaseActivity release = open("急聘司机", CONTENT);
		chooseColumn(release, 0, 0);
		chooseSpec(release, "图文块");
		Intent toPay = commit(release);
		WaitResultModel wait = (WaitResultModel) toPay.getSerializableExtra("BUNDLEKEY");
		Activity payment = AppRunner.launch(toPay);
		// Back leaves payment without a pay or no-pay tap; after its result, a new commit reuses
		// the same order id and the order count stays the same.
		payment.onBackPressed();
		shadowOf(release).receiveResult(toPay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		int orders = StandInServer.list("orders").size();
		assertEquals(wait.id, ((WaitResultModel) commit(release).getSerializableExtra("BUNDLEKEY")).id);
		assertEquals(orders, StandInServer.list("orders").size());
	}

	@Test
	public void rowRulesStopTheOrderBeforeItIsSent() throws Exception {
		// The order count is taken before anything is sent and compared at the end.
		int orders = StandInServer.list("orders").size();
		// This title has 11 characters, one more than the first line allows.
		ReleaseActivity release = open("急聘大货车司机驾龄五年", CONTENT);
		chooseColumn(release, 0, 0);
		chooseSpec(release, "行文字");
		// The row count field, typed as 1 so it can be checked against what the text needs.
		EditText rows = (EditText) release.findViewById(R.id.releaseoffline_txtLen);
		rows.setText("1");
		// 11 characters on a first line of 10.
		release.findViewById(R.id.releaseoffline_btnPay).performClick();
		assertEquals("首行长度超出范围请进行删减", ShadowToast.getTextOfLatestToast());

		// Rows typed below what the text needs are raised to it; red needs the spec's minimum rows.
		((EditText) release.findViewById(R.id.releaseoffline_txtTitle)).setText("急聘");
		((TextView) release.findViewById(R.id.releaseoffline_txtContent)).setText("驾龄五年以上");
		rows.setText("1");
		release.findViewById(R.id.releaseoffline_rbRed).performClick();
		release.findViewById(R.id.releaseoffline_btnPay).performClick();
		// The title plus six content characters need two rows (a title row and one content row of
		// up to 12 characters), so the typed 1 becomes 2; the red choice then needs 3.
		assertEquals("2", rows.getText().toString());
		assertEquals("附加条件最小行数：3", ShadowToast.getTextOfLatestToast());
		AppRunner.run(500);
		// Neither refusal starts payment or stores an order.
		assertNull(shadowOf(release).getNextStartedActivity());
		assertEquals(orders, StandInServer.list("orders").size());
	}

	@Test
	public void aBlockTakesNoMoreCharactersThanItsSpec() throws Exception {
		// Seven repeats of a 9-character phrase give 63 characters, over the block spec's 60, so
		// pay shows the toast naming that limit and nothing starts.
		StringBuilder content = new StringBuilder();
		for (int i = 0; i < 7; i++)
			content.append("招聘大货车司机两名");
		ReleaseActivity release = open("急聘司机", content.toString());
		chooseColumn(release, 0, 0);
		chooseSpec(release, "图文块");
		release.findViewById(R.id.releaseoffline_btnPay).performClick();
		assertEquals("字数超长，请扩大规格或裁减字数。（60字）", ShadowToast.getTextOfLatestToast());
		AppRunner.run(500);
		assertNull(shadowOf(release).getNextStartedActivity());
	}

	@Test
	public void thePeriodCountStaysAtLeastOne() throws Exception {
		ReleaseActivity release = open("急聘司机", CONTENT);
		// Takes the second top column with no child, then the row-text spec.
		chooseColumn(release, 1, -1);
		assertEquals("房产", text(release, R.id.releaseoffline_txtColumn));
		chooseSpec(release, "行文字");
		// Reducing the count from 1 is refused with a toast, and the field stays at 1.
		release.findViewById(R.id.releaseoffline_imgReduce).performClick();
		assertEquals("发布期数不能小于1", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(release, R.id.releaseoffline_txtPeriods));

		// Typed in, 0 periods reach the server, which refuses them; its message is an object.
		((EditText) release.findViewById(R.id.releaseoffline_txtPeriods)).setText("0");
		// Two taps are needed: as with any row-text order, the first only counts rows and asks to
		// confirm, and the second sends 0 periods.
		release.findViewById(R.id.releaseoffline_btnPay).performClick();
		release.findViewById(R.id.releaseoffline_btnPay).performClick();
		// The refusal arrives asynchronously, so the test waits for a toast with the message
		// prefix; the server's JSON body follows it unchanged.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("信息提示"));
		assertEquals("信息提示：{\"error\":\"发布期数不能小于1\"}", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(release).getNextStartedActivity());
	}

	@Test
	public void anEmptyPeriodFieldIsAskedForInsteadOfCrashing() throws Exception {
		ReleaseActivity release = open("急聘司机", CONTENT);
		chooseColumn(release, 0, 0);
		chooseSpec(release, "图文块");
		// Empties the period field; plus and minus on an empty field must not throw, and pay then
		// asks for the count without starting payment.
		AppRunner.type(release, R.id.releaseoffline_txtPeriods, "");
		release.findViewById(R.id.releaseoffline_imgAdd).performClick();
		release.findViewById(R.id.releaseoffline_imgReduce).performClick();
		release.findViewById(R.id.releaseoffline_btnPay).performClick();
		assertEquals("请填写发布期数", ShadowToast.getTextOfLatestToast());
		AppRunner.run(500);
		assertNull(shadowOf(release).getNextStartedActivity());
	}

	@Test
	public void aPhotoPickedForAnImageAdIsShown() throws Exception {
		ReleaseActivity release = open("急聘司机", CONTENT);
		// Choosing the image-text type and then the photo button opens a dialog whose
		// photo_openPhones entry starts an activity. Its result, a file Uri from
		// PublishOnlineTest, must leave a drawable in the image view and close the dialog.
		release.findViewById(R.id.releaseoffline_rbImgTxt).performClick();
		release.findViewById(R.id.releaseoffline_btnPhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_openPhones).performClick();
		Intent pick = shadowOf(release).getNextStartedActivity();
		shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PublishOnlineTest.photoFile())));
		assertNotNull(((ImageView) release.findViewById(R.id.releaseoffline_imgPhoto)).getDrawable());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Launches ReleaseActivity with the title, content and root id "1" extras, and returns once
	 * the time spinner has entries, the sign that the advertiser's data has loaded.
	 */
	static ReleaseActivity open(String title, String content) throws Exception {
		Intent intent = new Intent(MyApplication.getInstance(), ReleaseActivity.class);
		intent.putExtra("TitleParam", title);
		intent.putExtra("ContentParam", content);
		intent.putExtra("RootIdParam", "1");
		ReleaseActivity release = (ReleaseActivity) AppRunner.launch(intent);
		waitFor(() -> ((Spinner) release.findViewById(R.id.releaseoffline_spTime)).getCount() > 0);
		return release;
	}

	/** Picks a column in the dialog, and a child column in the next one (unless child < 0). */
	static void chooseColumn(ReleaseActivity release, int top, int child) throws Exception {
		release.findViewById(R.id.releaseoffline_txtColumn).performClick();
		// Each step records the latest dialog and waits for a newer one, so it acts on the dialog
		// opened by the previous tap and not an old one; the item click passes no view and uses
		// the position as the id too.
		for (int position : child < 0 ? new int[] { top } : new int[] { top, child }) {
			android.app.Dialog shown = ShadowDialog.getLatestDialog();
			waitFor(() -> ShadowDialog.getLatestDialog() != shown);
			ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.column_listColumn);
			list.performItemClick(null, position, position);
		}
		// Lets the last dialog choice reach the screen.
		AppRunner.run(200);
	}

	/**
	 * Selects the spec whose SpecBaseModel name equals name. If none matches, the selection stays
	 * as it was; if several match, the last one wins. The run afterwards lets the selection reach
	 * the screen.
	 */
	static void chooseSpec(ReleaseActivity release, String name) throws Exception {
		Spinner spec = (Spinner) release.findViewById(R.id.releaseoffline_spSpec);
		for (int i = 0; i < spec.getCount(); i++)
			if (name.equals(((com.selsarel.dmapp.entity.underlinemodel.SpecBaseModel) spec.getItemAtPosition(i)).getName()))
				spec.setSelection(i);
		AppRunner.run(200);
	}

	/** Taps 支付 (again) and returns what the app starts with the server's answer. */
	static Intent commit(ReleaseActivity release) throws Exception {
		release.findViewById(R.id.releaseoffline_btnPay).performClick();
		// Waits up to 3 s for a started activity and fails unless it is PaymentActivity, so a
		// refusal toast makes the calling test fail.
		Intent next = AppRunner.nextStarted(release, 3000);
		assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Lets the app work until the condition holds (at most 5 s). */
	static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		AppRunner.waitFor(condition, 5000);
	}

	/**
	 * Taps a view and returns the intent of the activity it started, or null when none was
	 * started.
	 */
	static Intent clickFor(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Linear search of the server's "orders"; returns the stored object itself, so later reads see
	 * server changes, or null when the id is absent.
	 */
	static JsonObject order(int id) {
		for (JsonElement o : StandInServer.list("orders"))
			if (o.getAsJsonObject().get("id").getAsInt() == id)
				return o.getAsJsonObject();
		return null;
	}

}
