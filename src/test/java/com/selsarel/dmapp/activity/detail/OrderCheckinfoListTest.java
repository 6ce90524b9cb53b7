/*
 * Checks that OrderCheckinfoList shows the history steps the server records. It covers seeded
 * order 3, reached through DetailOrder's btnInfo button, and a post after an operation on it. The
 * second test reopens the same record by retargeting its detail intent with setClass.
 */
package com.selsarel.dmapp.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.MyOrderInfo.MyOrders;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OrderCheckinfoListTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	@Test
	public void showsTheStepsTheServerRecordedWithTheReviewersRequest() throws Exception {
		MyOrders.login(1);
		// Order 3 of user 1 is seeded with two steps, the same two that the history request in
		// RestorePathActivityTest counts.
		Activity detail = Robolectric.buildActivity(DetailOrder.class, MyOrders.detailIntent(MyOrders.find("orders", 3), true)).setup().get();
		detail.findViewById(R.id.detailorder_btnInfo).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderCheckinfoList.class.getName(), next.getComponent().getClassName());

		Activity history = AppRunner.launch(next);
		AppRunner.run(1000);
		ListView list = (ListView) history.findViewById(R.id.checkinfo_listHistory);
		assertEquals(Arrays.asList("提交订单并支付", "审核未通过"), MyOrders.texts(list, R.id.itemcheckinfo_title));
		// The reviewer's name is prefixed by a department and two spaces; the submitter's is not.
		assertEquals(Arrays.asList("张三", "业务部  李审核"), MyOrders.texts(list, R.id.itemcheckinfo_txtName));
		View second = list.getChildAt(1);
		// Only a step with a reviewer's request shows the modify layout; the first step's request
		// text is empty.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.itemcheckinfo_layoutmodify).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.itemcheckinfo_layoutmodify).getVisibility());
		assertEquals(Arrays.asList("", "首行请写明地段"), MyOrders.texts(list, R.id.itemcheckinfo_modifyinfo));
	}

	@Test
	public void aPostsHistoryHoldsItsOperations() throws Exception {
		int user = MyOrders.newId();
		MyOrders.login(user);
		JsonObject post = MyOrders.addPost(user, 1111, "已下线", "帖子");
		Activity detail = Robolectric.buildActivity(DetailOrder.class, MyOrders.detailIntent(post, false)).setup().get();
		detail.findViewById(R.id.detailorder_btnOne).performClick();// 恢复发布
		AppRunner.run(800);

		// setClass keeps the post's extras and changes only the target screen.
		Activity history = AppRunner.launch(MyOrders.detailIntent(post, false).setClass(detail, OrderCheckinfoList.class));
		AppRunner.run(1000);
		// Exactly one step: the 恢复发布 just done.
		assertEquals(Arrays.asList("恢复发布"), MyOrders.texts((ListView) history.findViewById(R.id.checkinfo_listHistory), R.id.itemcheckinfo_title));
	}
}
