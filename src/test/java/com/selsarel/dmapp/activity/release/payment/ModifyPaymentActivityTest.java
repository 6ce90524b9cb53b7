/*
 * Checks ModifyPaymentActivity with no server. A WaitResultModel under "BUNDLEKEY" fills the title
 * and amount. Broadcasts on "PayResultFlag" then decide the outcome: a cancel code shows a toast
 * and leaves the screen open, and code 0 finishes it with a result Intent carrying the trade
 * number, money and pay way.
 */
package com.selsarel.dmapp.activity.release.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.entity.underlinemodel.WaitResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyPaymentActivityTest {

	@Test
	public void handsBackTheTradeNumberMoneyAndWayOnlyOncePaid() throws Exception {
		WaitResultModel wait = new WaitResultModel();
		wait.orderno = "DM-PAY-1";
		wait.money = 12.5;
		wait.setOrdertitle("修改我");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPaymentActivity.class);
		intent.putExtra("BUNDLEKEY", wait);// as ModifyOfflineActivity.goToPayMent
		// Built straight from the Intent so the shadow can read the result code and Intent once
		// the activity finishes.
		Activity pay = Robolectric.buildActivity(ModifyPaymentActivity.class, intent).setup().get();
		assertEquals("修改我", ((TextView) pay.findViewById(R.id.paymodify_txtTitle)).getText().toString());
		// The amount is shown as the double with a "￥" prefix, so 12.5 reads "￥12.5".
		assertEquals("￥12.5", ((TextView) pay.findViewById(R.id.paymodify_txtMoney)).getText().toString());

		// The WeChat stand-in never pays.
		pay.findViewById(R.id.paymodify_cbWeixin).performClick();
		pay.findViewById(R.id.paymodify_btnOk).performClick();
		// Advancing 300 lets pending work run; without a result broadcast the screen must still be
		// open.
		AppRunner.run(300);
		assertFalse(pay.isFinishing());
		// Code -2 is treated as cancelled: a toast, and no finish.
		pay.sendBroadcast(new Intent("PayResultFlag").putExtra("WeixinPayResult", -2));
		AppRunner.run(300);
		assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());

		// As WXPayEntryActivity reports a payment made.
		pay.sendBroadcast(new Intent("PayResultFlag").putExtra("WeixinPayResult", 0));
		AppRunner.run(300);
		assertTrue(pay.isFinishing());
		Intent result = shadowOf(pay).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertTrue(result.getBooleanExtra("IsFinish", false));
		assertEquals("DM-PAY-1", result.getStringExtra("Tradeno"));
		// Money is passed back as a double equal to the input, 12.5.
		assertEquals(12.5, result.getDoubleExtra("Money", 0), 0);
		assertEquals(3014, result.getIntExtra("Payway", 0));
	}
}
