/*
 * Sends a message through MessageActivity and checks that it is listed at once and cleared from
 * the input. It must still be the only row after the activity is launched again, which shows it
 * comes from storage. checkOneRow holds the row checks used before and after the relaunch.
 */
package com.selsarel.dmapp.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.utils.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Test
	public void aSentMessageIsStoredAndShownNowAndOnReopeningAnEmptyOneIsNot() throws Exception {
		// Creates the directories named by DBManager.DB_PATH before the activity is launched.
		new File(DBManager.DB_PATH).mkdirs();
		// The stored user name is expected at the end of the row's time text.
		MyApplication.getInstance().getSpUtil().setUserName("小王");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
		Activity activity = AppRunner.launch(intent);
		assertEquals(0, ((ListView) activity.findViewById(R.id.message_listMessage)).getCount());
		AppRunner.type(activity, R.id.message_txtMessage, "周末有空吗");
		activity.findViewById(R.id.message_btnSend).performClick();
		checkOneRow(activity);
		assertEquals("", AppRunner.text(activity, R.id.message_txtMessage));

		// A second send with the now-empty field gives a toast and adds no row, which the relaunch
		// confirms.
		activity.findViewById(R.id.message_btnSend).performClick();
		assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
		checkOneRow(AppRunner.launch(intent));
	}

	private static void checkOneRow(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.message_listMessage);
		assertEquals(1, list.getCount());
		// Builds the first row through the adapter, then checks its message text and that its time
		// text ends with two spaces and the stored name.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("周末有空吗", ((TextView) row.findViewById(R.id.itemmessage_txtChatcontent)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.itemmessage_txtSendtime)).getText().toString().endsWith("  小王"));
	}
}
