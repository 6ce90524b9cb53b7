package com.selsarel.dmapp.activity.release.underline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.MyOrderInfo.MyOrders;
import com.selsarel.dmapp.activity.detail.DetailOrder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Modify from the detail of an order the review sent back (60). Pricing, paying and submitting the change need
 * release/getlistSchedule, release/getColumnspeclist and release/getOrderMoney (OrderApi), not served yet here.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyOfflineActivityTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	@Test
	public void modifyOrderFillsTheFormFromTheSavedOrder() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		JsonObject order = MyOrders.addOrder(user, 60, "待修改", "修改我");
		Activity detail = Robolectric.buildActivity(DetailOrder.class, MyOrders.detailIntent(order, true)).setup().get();
		detail.findViewById(R.id.detailorder_btnTwo).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(ModifyOfflineActivity.class.getName(), next.getComponent().getClassName());

		Activity modify = AppRunner.launch(next);
		AppRunner.run(1500);
		assertEquals("修改我", text(modify, R.id.modifyoffline_txtTitle));
		assertEquals(order.get("content").getAsString(), text(modify, R.id.modifyoffline_txtContent));
		assertEquals("潍坊晚报", text(modify, R.id.modifyoffline_txtAd));
		assertEquals("招聘求职", text(modify, R.id.modifyoffline_txtColumn));
		assertEquals("行", text(modify, R.id.modifyoffline_txtType));
		assertEquals("普通行", text(modify, R.id.modifyoffline_txtSpec));
		assertEquals("2", text(modify, R.id.modifyoffline_txtPeriods));
		assertEquals("3", text(modify, R.id.modifyoffline_txtRownum));
		assertEquals("第1201期", text(modify, R.id.modifyoffline_txtRelease));
	}

	@Test
	public void anOrderOfAnotherUserLeavesTheFormEmptyAndAPictureOrderCannotBeModified() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		JsonObject others = MyOrders.addOrder(2, 60, "待修改", "别人的");
		Activity modify = AppRunner.launch(MyOrders.detailIntent(others, true).setClass(RuntimeEnvironment.getApplication(), ModifyOfflineActivity.class));
		AppRunner.run(1000);
		assertEquals("", text(modify, R.id.modifyoffline_txtTitle));

		JsonObject picture = MyOrders.addOrder(user, 60, "待修改", "图片");
		picture.addProperty("contenttype", 1);
		Activity detail = Robolectric.buildActivity(DetailOrder.class, MyOrders.detailIntent(picture, true)).setup().get();
		detail.findViewById(R.id.detailorder_btnTwo).performClick();
		assertEquals("该信息为图片信息，不支持修改", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
