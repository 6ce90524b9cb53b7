/*
 * Drives the publish screens through Robolectric against StandInServer, each started directly from
 * an Intent carrying the extras it reads. Tests go from the advertiser picker to the channel and
 * column pickers and check which form each choice opens and with what extras. They fill the common
 * form and check both the stored post and the print form it opens next. They also edit a post's
 * text through ModifyOnlineActivity. The server starts once per class, and each test logs in first
 * through PublishOnlineTest.
 */
package com.selsarel.dmapp.activity.release.online;

import static com.selsarel.dmapp.AppRunner.type;
import static com.selsarel.dmapp.activity.release.online.PublishOnlineTest.clickItem;
import static com.selsarel.dmapp.activity.release.online.PublishOnlineTest.lastPost;
import static com.selsarel.dmapp.activity.release.online.PublishOnlineTest.root;
import static com.selsarel.dmapp.activity.release.online.PublishOnlineTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.Browse;
import com.selsarel.dmapp.activity.release.underline.ReleaseActivity;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.underlinemodel.OrderModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The publish screens nothing in the app starts, started with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class PublishScreensTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	@Before
	public void logIn() {
		// Reuses PublishOnlineTest's login so the screens' server calls run as a logged-in user.
		new PublishOnlineTest().logIn();
	}

	@Test
	public void advertiserChoiceLeadsThroughTheChannelPickerToTheForms() throws Exception {
		Activity company = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class));
		// one tab and page per district of the stored city (370700)
		int districts = new DBhelper(company).getAreasByParentcode("370700").size();
		// The pager's page count must equal the district count read from the same local database.
		assertEquals(districts, ((ViewPager) company.findViewById(R.id.goods_pager)).getAdapter().getCount());
		// No advertiser is ticked here; confirming still moves on, and the started Intent is
		// launched as the channel picker.
		company.findViewById(R.id.adver_btnYes).performClick();
		Activity select = AppRunner.launch(AppRunner.nextStarted(company, 1000));
		ListView channels = (ListView) select.findViewById(R.id.select_listColumn);

		// clickItem taps the row with this label and returns the Intent that the tap starts,
		// without launching it.
		Intent column = clickItem(select, channels, "便民服务");
		assertEquals(ColumnActivity.class.getName(), column.getComponent().getClassName());
		Activity columns = AppRunner.launch(column);
		assertEquals(ReleaseActivity_One.class.getName(),
				clickItem(columns, (ListView) columns.findViewById(R.id.column_listColumn), "家政服务").getComponent().getClassName());

		// This channel opens a dialog instead of starting a screen; the negative button makes the
		// choice, and only then does an Intent follow.
		PublishOnlineTest.clickRow(channels, "人才招聘");
		ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_negativeButton).performClick(); // 全职招聘
		Intent second = AppRunner.nextStarted(select, 1000);
		assertEquals(SecondColumnActivity.class.getName(), second.getComponent().getClassName());
		// The chosen Channel travels whole as a Serializable extra under "ChannelModel", so its
		// name survives the hop.
		assertEquals("人才招聘", ((Channel) second.getSerializableExtra("ChannelModel")).getName());
	}

	@Test
	public void chosenAdvertisersAreHandedOnByNameAndById() throws Exception {
		Activity company = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class));
		ListView advertisers = (ListView) company.findViewById(R.id.id_listView);
		// The advertiser list fills asynchronously from the server, so the tap waits until at
		// least one row exists.
		until(() -> advertisers.getCount() > 0);
		advertisers.performItemClick(null, 0, 0);
		company.findViewById(R.id.adver_btnYes).performClick();
		android.os.Bundle chosen = AppRunner.nextStarted(company, 1000).getBundleExtra("BUNDLEKEY");
		// The expected name and id come from the server's first company, the one the tap at
		// position 0 picked.
		JsonObject first = StandInServer.list("companies").get(0).getAsJsonObject();
		assertEquals(java.util.Arrays.asList(first.get("name").getAsString()), chosen.getStringArrayList("SELECTEDADNANAMES"));
		assertEquals(java.util.Arrays.asList(first.get("id").getAsString()), chosen.getStringArrayList("SELECTEDADIDS"));
	}

	@Test
	public void channelPickerForPrintHandsTheRootIdAsText() throws Exception {
		// Both extras mark the picker as opened for offline release, which turns a channel tap
		// into a print-form launch rather than an online form.
		Activity select = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SelectColumnActivity.class)
				.putExtra("IsFormRelease", true).putExtra("fromPage", "IsFormReleaseOffline"));
		Intent print = clickItem(select, (ListView) select.findViewById(R.id.select_listColumn), "房产信息");
		assertEquals(ReleaseActivity.class.getName(), print.getComponent().getClassName());
		// The root id arrives as the String "2", not an int, so a getIntExtra read would miss it.
		assertEquals("2", print.getStringExtra("RootIdParam"));
	}

	@Test
	public void commonFormPublishesAndHandsTitleAndContentToPrint() throws Exception {
		// Channel 55 comes from the local database; its name is what the posted record must carry.
		Channel channel = new DBhelper(RuntimeEnvironment.getApplication()).getChannelbyId(55);
		Activity form = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra("ChannelModel", channel));
		type(form, R.id.common_txtTitle, "寻找丢失的小狗");
		type(form, R.id.common_txtAddress, "人民公园");
		type(form, R.id.common_txtPrice, "500");
		type(form, R.id.common_txtPerson, "王五");
		type(form, R.id.common_txtPhone, "13800000004");
		((CheckBox) form.findViewById(R.id.common_cbUnderline)).setChecked(true);
		form.findViewById(R.id.common_btnCommit).performClick();
		// The print Intent only appears after the server answers the publish, hence the longer
		// wait.
		Intent print = AppRunner.nextStarted(form, 10000);

		JsonObject post = lastPost();
		assertEquals("寻找丢失的小狗", post.get("title").getAsString());
		assertEquals(channel.getName(), post.get("channelname").getAsString());
		assertEquals(1, post.get("mode").getAsInt());
		assertEquals(ReleaseActivity.class.getName(), print.getComponent().getClassName());
		assertEquals("寻找丢失的小狗", print.getStringExtra("TitleParam"));
		// The root id handed on differs from the picker test ("12" here), so it follows the chosen
		// channel rather than a fixed value.
		assertEquals("12", print.getStringExtra("RootIdParam"));
	}

	@Test
	public void postTextMayNotGrowAndTheChangeGoesUnderReview() throws Exception {
		// Id 987654 has no post on the server, so the commit that passes the length check is
		// answered "not found".
		Activity unknown = modify(987654);
		type(unknown, R.id.ordermodify_txtTitle, "旺铺急转让了");
		unknown.findViewById(R.id.ordermodify_btnCommit).performClick();
		// The longer title is refused locally, since the toast is set by the click alone, before
		// any request.
		assertEquals("标题长度不能超出原长度", ShadowToast.getTextOfLatestToast());
		type(unknown, R.id.ordermodify_txtTitle, "旺铺急转");
		PublishOnlineTest.describe(unknown, R.id.ordermodify_txtContent, "临街旺铺转让");
		assertEquals("临街旺铺转让", ((TextView) unknown.findViewById(R.id.ordermodify_txtContent)).getText().toString());
		unknown.findViewById(R.id.ordermodify_btnCommit).performClick();
		// The server's answer comes asynchronously, so the test waits for the toast to change
		// rather than reading it at once.
		until(() -> !ShadowToast.getTextOfLatestToast().equals("标题长度不能超出原长度"));
		assertEquals("没有找到该信息", ShadowToast.getTextOfLatestToast());
		// A refused change keeps the form open for another try.
		assertTrue(!unknown.isFinishing());

		// addPost returns the server's live record, so the assertions below read the state after
		// the edit; its title matches the one modify puts in the OrderModel.
		JsonObject post = Browse.addPost(9361, 1, 9, 229, 9, "旺铺转让", "{}");
		Activity modify = modify(9361);
		type(modify, R.id.ordermodify_txtTitle, "旺铺急转");
		modify.findViewById(R.id.ordermodify_btnCommit).performClick();
		until(modify::isFinishing);
		assertEquals("修改成功，等待审核", ShadowToast.getTextOfLatestToast());
		assertEquals("旺铺急转", post.get("title").getAsString());
		// Only the title was edited, so the description keeps the value the OrderModel carried in.
		assertEquals("临街旺铺低价转让", post.get("desc").getAsString());
		assertEquals("审核中", post.get("status").getAsString());
	}

	/** ModifyOnlineActivity on a post's text, given as the OrderModel it reads. */
	private static Activity modify(int id) throws Exception {
		// The OrderModel carries the original title and description; the form takes its length
		// limits and initial text from them.
		OrderModel order = new OrderModel();
		order.id = id;
		order.setTitle("旺铺转让");
		order.setDesc("临街旺铺低价转让");
		order.setCompanyname("潍坊日报");
		return AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), ModifyOnlineActivity.class).putExtra("DeatilInfoModel", order));
	}
}
