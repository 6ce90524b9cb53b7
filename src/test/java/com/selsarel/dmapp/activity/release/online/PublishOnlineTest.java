/*
 * Publishes through each online form end to end. Each test reaches a form from the release tab or
 * ColumnActivity, fills it, drives its pickers and the text and photo screens, and commits. It
 * then reads what the server stored in "posts" or "resumes" and where the record shows up. logIn
 * runs before every test and writes user 1 and advertiser 1 into LocalStorageUtil; tests that
 * change a setting do so after it. openForm, clickItem and clickRow find channel and area rows by
 * name; pickArea, describe and takePhoto drive the area dialog, SpeechLatActivity and
 * SysCameraActivity. until waits up to 10 s for background work, and lastPost takes the newest
 * stored post.
 */
package com.selsarel.dmapp.activity.release.online;

import static com.selsarel.dmapp.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.MyOrderInfo.MyOrderListActivity_New;
import com.selsarel.dmapp.activity.ad.MyOrderInfo.MyOrders;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.Browse;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_One;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Search;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Zhaopin;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.ResumeListActivity;
import com.selsarel.dmapp.activity.detail.DetailOnline_One;
import com.selsarel.dmapp.activity.release.underline.ReleaseActivity;
import com.selsarel.dmapp.activity.sys.MainActivity;
import com.selsarel.dmapp.activity.sys.SpeechLatActivity;
import com.selsarel.dmapp.activity.sys.SysCameraActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.AreaModle;
import com.selsarel.dmapp.db.bean.BrandModel;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.BusinessCircle;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewpager.AbSlidingPlayView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PublishOnlineTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	/** Logged in as user 1 with advertiser 1 chosen, as LoginActivity and SelectAreaActivity store them. */
	@Before
	public void logIn() {
		LocalStorageUtil sp = MyApplication.getInstance().getSpUtil();
		sp.setUserID("1");
		sp.setComapnyId("1");
		sp.setUserName("tester");
		sp.setUserPhone("13800000001");
		sp.setLogonSuccess(true);
		sp.setSelctedCompanyID(1);
		sp.setSelctedCompanyName("潍坊日报【潍坊市-潍城区】");
	}

	@Test
	public void publishesFromTheReleaseTabWithGalleryAndCameraPhotos() throws Exception {
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opens the release tab; the 100 ms run lets its grid fill before clickItem reads it.
		main.findViewById(R.id.main_tab_release).performClick();
		AppRunner.run(100);
		// clickItem returns the intent the tap started, and AppRunner.launch then builds that
		// screen.
		Intent column = clickItem(main, (GridView) main.findViewById(R.id.fragment_release_gridview), "便民服务");
		Activity columns = AppRunner.launch(column);
		Intent form = clickItem(columns, (ListView) columns.findViewById(R.id.column_listColumn), "家政服务");
		assertEquals(ReleaseActivity_One.class.getName(), form.getComponent().getClassName());
		ReleaseActivity_One one = (ReleaseActivity_One) AppRunner.launch(form);

		// area picker: the districts of the stored city, pick 奎文区
		pickArea(one, R.id.releaseonlineone_txtArea, "奎文区");
		// The area text joins province, city and the picked district with hyphens.
		assertEquals("山东省-潍坊市-奎文区", ((TextView) one.findViewById(R.id.releaseonlineone_txtArea)).getText().toString());

		// a photo from the gallery, then one from the camera
		GridView grid = (GridView) one.findViewById(R.id.releaseonlineone_gridImage);
		// Position 0 opens the photo source dialog both times, with no row view needed.
		grid.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_openPhones).performClick();
		Intent pick = shadowOf(one).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result carries a file Uri for a real JPEG from photoFile.
		shadowOf(one).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile())));
		grid.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_openCamera).performClick();
		Intent camera = shadowOf(one).getNextStartedActivityForResult().intent;
		assertEquals(SysCameraActivity.class.getName(), camera.getComponent().getClassName());
		// takePhoto runs SysCameraActivity's own capture round and returns the result intent it
		// finishes with.
		shadowOf(one).receiveResult(camera, Activity.RESULT_OK, takePhoto(camera));
		// Two photos give three grid entries, one more than the photos.
		assertEquals(3, grid.getAdapter().getCount());

		// description from the text screen
		describe(one, R.id.releaseonlineone_txtDesc, "专业保洁，上门服务");

		type(one, R.id.releaseonlineone_txtTitle, "家庭保洁开荒保洁");
		type(one, R.id.releaseonlineone_txtAddress, "胜利街1号");
		type(one, R.id.releaseonlineone_txtQq, "12345");
		one.findViewById(R.id.releaseonlineone_btnCommit).performClick();
		// The commit uploads and stores through requests, so the test waits for the form to
		// finish.
		until(one::isFinishing);

		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(one.isFinishing());
		JsonObject post = lastPost();
		assertEquals("家庭保洁开荒保洁", post.get("title").getAsString());
		assertEquals("专业保洁，上门服务", post.get("desc").getAsString());
		assertEquals("家政服务", post.get("channelname").getAsString());
		assertEquals(9, post.get("layoutkey").getAsInt());
		assertEquals("370705", post.get("areacode").getAsString());
		// detailtype is 保洁 although no type was picked in this test.
		assertEquals("保洁", post.get("detailtype").getAsString());
		assertEquals(1, post.get("userid").getAsInt());
		// A new online post is stored at 51, the status that DetailOrderTest shows with 信息下线 and
		// 更新发布.
		assertEquals(51, post.get("statusflag").getAsInt());
		// images joins the two upload paths with ';' and firstimage repeats the first. Fetching
		// the second proves the camera photo's bytes were stored.
		String[] images = post.get("images").getAsString().split(";");
		assertEquals(2, images.length);
		assertEquals(images[0], post.get("firstimage").getAsString());
		assertTrue(served(images[1]).length > 0);

		// its row in its channel's list and in the title search, each opening its detail with both pictures
		Intent search = new Intent(RuntimeEnvironment.getApplication(), NormalListActivity_Search.class).putExtra("SearchParam", "开荒保洁");
		// The post must appear in channel 10's list and in a title search for 开荒保洁, part of its
		// title.
		Object[][] lists = { { Browse.channelIntent(NormalListActivity_One.class, 10), R.id.normallistone_list },
				{ search, R.id.normallistsearch_list } };
		for (Object[] list : lists) {
			Activity screen = AppRunner.launch((Intent) list[0]);
			PullToRefreshListView rows = (PullToRefreshListView) screen.findViewById((Integer) list[1]);
			// Lists load asynchronously and may hold other posts, so the row is awaited and found
			// by title, not by position.
			until(() -> Browse.rows(rows, R.id.itemnormal_txtTitle).contains("家庭保洁开荒保洁"));
			Browse.clickRow(rows, Browse.rows(rows, R.id.itemnormal_txtTitle).indexOf("家庭保洁开荒保洁"));
			Activity detail = AppRunner.launch(shadowOf(screen).getNextStartedActivity());
			assertEquals(DetailOnline_One.class, detail.getClass());
			assertEquals("家庭保洁开荒保洁", ((TextView) detail.findViewById(R.id.detailonlineone_txtTitle)).getText().toString());
			AbSlidingPlayView pictures = (AbSlidingPlayView) detail.findViewById(R.id.detailonlineone_viewPager);
			assertEquals(View.VISIBLE, pictures.getVisibility());
			// The ViewPager is AbSlidingPlayView's first child; its two pages are the two photos.
			assertEquals(2, ((ViewPager) pictures.getChildAt(0)).getAdapter().getCount());
		}

		// and among the user's own online posts
		Activity mine = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity_New.class));
		AppRunner.run(300);
		// The online layout opens a popup, and tapping its entry 0 switches the list so the user's
		// new post can show.
		mine.findViewById(R.id.myordernew_layoutOnline).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
		until(() -> MyOrders.texts(MyOrders.rows(mine), R.id.myorderitem_txtTitle).contains("家庭保洁开荒保洁"));
		// The new post heads the list.
		assertEquals("家庭保洁开荒保洁", MyOrders.texts(MyOrders.rows(mine), R.id.myorderitem_txtTitle).get(0));
	}

	@Test
	public void backKeyAsksFirstAndOnlyTheConfirmCloses() throws Exception {
		ReleaseActivity_One form = (ReleaseActivity_One) openForm("便民服务", "家政服务");
		type(form, R.id.releaseonlineone_txtTitle, "家庭保洁开荒保洁");
		// A full key press, down then up, as a hardware back key sends.
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppRunner.run(100);
		// Back alone does not close the form; it shows a dialog whose positive button does.
		assertFalse(form.isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.id_dialog_positiveButton).performClick();
		assertTrue(form.isFinishing());
	}

	@Test
	public void partTimeJobGoesUnderItsPositionAndIsHandedToPrint() throws Exception {
		JianzhiActivity form = (JianzhiActivity) openForm("人才招聘", "兼职招聘");
		fillContact(form, R.id.jianzhi_txtTitle, R.id.jianzhi_txtPerson, R.id.jianzhi_txtPhone);
		type(form, R.id.jianzhi_txtNum, "3");
		type(form, R.id.jianzhi_txtSalary, "100");
		type(form, R.id.jianzhi_txtPlace, "万达广场");
		// Counted before the commits so the failed ones can be shown to store nothing.
		int stored = StandInServer.list("posts").size();
		form.findViewById(R.id.jianzhi_btnCommit).performClick();
		// Work time is checked first, before area or description.
		assertEquals("请选择工作时间", ShadowToast.getTextOfLatestToast());

		GridView days = (GridView) form.findViewById(R.id.jianzhi_gridviewTimes);
		// Days are tapped third then first, and worktime keeps that tap order: 星期三 before 星期一.
		days.performItemClick(days.getAdapter().getView(2, null, days), 2, 2);
		days.performItemClick(days.getAdapter().getView(0, null, days), 0, 0);
		// Clearing the stored area name makes the area rule fail until one is picked.
		MyApplication.getInstance().getSpUtil().setSelectedAreaName("");
		form.findViewById(R.id.jianzhi_btnCommit).performClick();
		assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
		pickArea(form, R.id.jianzhi_txtArea, "潍城区");
		form.findViewById(R.id.jianzhi_btnCommit).performClick();
		assertEquals("请填写职位描述", ShadowToast.getTextOfLatestToast());
		// The 300 ms run gives any request a refused commit might have sent time to land before
		// the count is compared.
		AppRunner.run(300);
		assertEquals(stored, StandInServer.list("posts").size());

		describe(form, R.id.jianzhi_txtDesc, "周末促销");
		((CheckBox) form.findViewById(R.id.jianzhi_cbUnderline)).setChecked(true);
		form.findViewById(R.id.jianzhi_btnCommit).performClick();
		Intent print = AppRunner.nextStarted(form, 10000);


		JsonObject post = lastPost();
		// The chosen position's name is read from the spinner's tag, since the test never picks
		// one and channelname must match it.
		String position = form.findViewById(R.id.jianzhi_spZhiwei).getTag(R.id.tag_selectedname).toString();
		assertEquals(position, post.get("channelname").getAsString());
		assertEquals("星期三、星期一", post.get("worktime").getAsString());
		// The typed daily pay 100 is stored as 100元/天.
		assertEquals("100元/天", post.get("salary").getAsString());
		assertEquals("370702", post.get("areacode").getAsString());
		assertEquals(ReleaseActivity.class.getName(), print.getComponent().getClassName());
		assertEquals("万达广场招聘", print.getStringExtra("TitleParam"));
		// ContentParam is built from the position, the count and 名，日薪, the pay, the description
		// and 。, then the contact phone from fillContact. TitleParam is the place followed by 招聘.
		assertEquals(position + "3名，日薪100，周末促销。13800000002", print.getStringExtra("ContentParam"));
		assertEquals("1", print.getStringExtra("RootIdParam"));

		// It lists under 人才招聘 › 兼职岗位 (SecondColumnActivity's entry 23).
		Activity list = AppRunner.launch(Browse.channelIntent(NormalListActivity_Zhaopin.class, 23));
		PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.normallistzhaopin_list);
		until(() -> Browse.rows(rows, R.id.itemnormal_txtTitle).contains(post.get("title").getAsString()));
		// The newest post heads the channel-23 list.
		assertEquals(post.get("title").getAsString(), Browse.rows(rows, R.id.itemnormal_txtTitle).get(0));
	}

	@Test
	public void usedCarTakesItsBrandAndLicenceDateFromThePickers() throws Exception {
		CheliangActivity form = (CheliangActivity) openForm("车辆信息", "二手轿车");
		fillContact(form, R.id.cheliang_txtTitle, R.id.cheliang_txtPerson, R.id.cheliang_txtPhone);
		type(form, R.id.cheliang_txtPrice, "6.5");
		type(form, R.id.cheliang_txtRunmileage, "8");
		form.findViewById(R.id.cheliang_txtBrand).performClick();
		// Brands are matched by the BrandModel item's name, not by position in the dialog's list.
		ListView brands = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogsortlist_list);
		for (int i = 0; i < brands.getCount(); i++)
			if (((BrandModel) brands.getAdapter().getItem(i)).getName().equals("大众"))
				brands.performItemClick(null, i, i);
		form.findViewById(R.id.cheliang_txtLicense).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month argument is zero-based: 5 is stored as month 6 in licensedate.
		date.updateDate(2015, 5, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.run(100);
		form.findViewById(R.id.cheliang_btnCommit).performClick();
		until(form::isFinishing);

		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JsonObject post = lastPost();
		assertEquals("大众", post.get("brand").getAsString());
		assertEquals("2015年6月1日", post.get("licensedate").getAsString());
		// The typed price text 6.5 is stored as a number.
		assertEquals(6.5, post.get("price").getAsDouble(), 0);
		assertEquals("二手轿车", post.get("channelname").getAsString());
		assertEquals(30, post.get("layoutkey").getAsInt());
	}

	@Test
	public void housingTakesSevenPhotosAtMostAndItsFacilities() throws Exception {
		FangchanActivity form = (FangchanActivity) openForm("房产信息", "房屋出租");
		fillContact(form, R.id.fangchanone_txtTitle, R.id.fangchanone_txtPerson, R.id.fangchanone_txtPhone);
		for (int id : new int[] { R.id.fangchanone_txtNumshi, R.id.fangchanone_txtNumting, R.id.fangchanone_txtNumwei,
				R.id.fangchanone_txtNumlou, R.id.fangchanone_txtNumall })
			type(form, id, "2");
		type(form, R.id.fangchanone_txtEstate, "阳光小区");
		type(form, R.id.fangchanone_txtPrice, "1500");
		type(form, R.id.fangchanone_txtMeasure, "90");
		GridView facilities = (GridView) form.findViewById(R.id.fangchanone_sheshi);
		// Entry 0 selects every facility, stored as nine names joined with 、.
		facilities.performItemClick(facilities.getAdapter().getView(0, null, facilities), 0, 0); // 全部

		GridView grid = (GridView) form.findViewById(R.id.fangchanone_gridImage);
		File photo = photoFile();
		// Seven gallery picks reach the limit; the eighth tap only shows the limit toast.
		for (int i = 0; i < 7; i++) {
			grid.performItemClick(null, 0, 0);
			ShadowDialog.getLatestDialog().findViewById(R.id.photo_openPhones).performClick();
			Intent pick = shadowOf(form).getNextStartedActivity();
			shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		}
		grid.performItemClick(null, 0, 0);
		assertEquals("最多上传7张照片！", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.fangchanone_btnCommit).performClick();
		until(form::isFinishing);

		JsonObject post = lastPost();
		assertEquals(7, post.get("images").getAsString().split(";").length);
		assertEquals("床、衣柜、空调、热水器、洗衣机、冰箱、电视、宽带、暖气", post.get("sheshi").getAsString());
		// category and unit come from the 房屋出租 channel, as no field for them is filled.
		assertEquals("出租", post.get("category").getAsString());
		assertEquals("元/月", post.get("unit").getAsString());
		assertEquals(20, post.get("layoutkey").getAsInt());
	}

	@Test
	public void formRulesStopTheCommitWithTheirMessage() throws Exception {
		// Launched straight from its root channel, 招商加盟, without a sub-channel list.
		ReleaseActivity_Two form = (ReleaseActivity_Two) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), ReleaseActivity_Two.class)
				.putExtra("ChannelModel", root("招商加盟")));
		int stored = StandInServer.list("posts").size();
		fillContact(form, R.id.releaseonlinetwo_txtTitle, R.id.releaseonlinetwo_txtUsername, R.id.releaseonlinetwo_txtUserphone);
		type(form, R.id.releaseonlinetwo_txtMoney, "20000");
		type(form, R.id.releaseonlinetwo_txtTitle, "火锅加盟");
		form.findViewById(R.id.releaseonlinetwo_btnCommit).performClick();
		// 火锅加盟 has four characters, under the eight the title needs; the longer title below has
		// eleven.
		assertEquals("标题不能低于8字", ShadowToast.getTextOfLatestToast());
		type(form, R.id.releaseonlinetwo_txtTitle, "火锅加盟，总部扶持开店");
		// A seven-digit phone fails the phone format rule.
		type(form, R.id.releaseonlinetwo_txtUserphone, "1380000");
		form.findViewById(R.id.releaseonlinetwo_btnCommit).performClick();
		assertEquals("请输入正确格式手机号。", ShadowToast.getTextOfLatestToast());
		AppRunner.run(300);
		assertEquals(stored, StandInServer.list("posts").size());

		type(form, R.id.releaseonlinetwo_txtUserphone, "13800000002");
		// User id 0 makes the commit fail with the login prompt.
		MyApplication.getInstance().getSpUtil().setUserID("0");
		form.findViewById(R.id.releaseonlinetwo_btnCommit).performClick();
		// Waits for the new toast, as the phone-format toast stays the latest until it arrives.
		until(() -> ShadowToast.getTextOfLatestToast().startsWith("提示信息请"));
		assertEquals("提示信息请先登录并选择广告商", ShadowToast.getTextOfLatestToast());
		// The commit button is enabled again after the refusal, so the retry below can press it.
		assertTrue(form.findViewById(R.id.releaseonlinetwo_btnCommit).isEnabled());
		assertEquals(stored, StandInServer.list("posts").size());

		MyApplication.getInstance().getSpUtil().setUserID("1");
		form.findViewById(R.id.releaseonlinetwo_btnCommit).performClick();
		until(form::isFinishing);
		assertEquals("招商加盟", lastPost().get("channelname").getAsString());
		// The typed 20000 is stored as a number.
		assertEquals(20000, lastPost().get("money").getAsDouble(), 0);
	}

	@Test
	public void businessServiceTakesACircleOfTheChosenDistrictFromTheServer() throws Exception {
		ReleaseActivity_Five form = (ReleaseActivity_Five) openForm("商务服务", "广告印刷");
		fillContact(form, R.id.releaseonlinefive_txtTitle, R.id.releaseonlinefive_txtUsername, R.id.releaseonlinefive_txtUserphone);
		type(form, R.id.releaseonlinefive_txtAddress, "东风街8号");
		form.findViewById(R.id.releaseonlinefive_txtBusiness).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView circles = (ListView) dialog.findViewById(R.id.dialogbusinesscircle_list);
		// Circles load from the server after the dialog opens.
		until(() -> circles.getAdapter() != null && circles.getAdapter().getCount() > 0);
		assertEquals(3, circles.getAdapter().getCount()); // 全部: the circles of the whole city
		Spinner districts = (Spinner) dialog.findViewById(R.id.dialogbusinesscircle_spDistrict);
		for (int i = 0; i < districts.getCount(); i++)
			if (((AreaModle) districts.getItemAtPosition(i)).getName().equals("潍城区"))
				districts.setSelection(i);
		// Choosing 潍城区 reloads the list to that district's two circles.
		until(() -> circles.getAdapter().getCount() == 2);
		assertEquals("十笏园", ((BusinessCircle) circles.getAdapter().getItem(1)).getName());
		circles.setItemChecked(1, true);
		// Checking row 1 and pressing OK copies its name into the form's business field.
		dialog.findViewById(R.id.dialogbusinesscircle_btnOk).performClick();
		assertEquals("十笏园", ((TextView) form.findViewById(R.id.releaseonlinefive_txtBusiness)).getText().toString());
		form.findViewById(R.id.releaseonlinefive_btnCommit).performClick();
		until(form::isFinishing);

		JsonObject post = lastPost();
		assertEquals("十笏园", post.get("businesscircle").getAsString());
		assertEquals("广告印刷", post.get("channelname").getAsString());
		assertEquals(6, post.get("layoutkey").getAsInt());
	}

	@Test
	public void datingPostWithoutBirthdayIsHandedToPrintWithoutAnAge() throws Exception {
		ReleaseActivity_Four form = (ReleaseActivity_Four) openForm("征婚交友", "征婚");
		type(form, R.id.releaseonlinefour_txtNickname, "小王");
		type(form, R.id.releaseonlinefour_txtEmail, "xiaowang@example.com");
		type(form, R.id.releaseonlinefour_txtQQ, "12345");
		((CheckBox) form.findViewById(R.id.releaseonlinefour_cbUnderline)).setChecked(true);
		// No birthday is entered, so the print text below must carry no age.
		form.findViewById(R.id.releaseonlinefour_btnCommit).performClick();
		Intent print = AppRunner.nextStarted(form, 10000);

		assertEquals("小王", lastPost().get("nickname").getAsString());
		assertEquals(ReleaseActivity.class.getName(), print.getComponent().getClassName());
		assertEquals("征婚", print.getStringExtra("TitleParam"));
		String content = print.getStringExtra("ContentParam");
		assertFalse(content, content.contains("岁"));
		// The print text ends with the QQ number prefixed by QQ.
		assertTrue(content, content.endsWith("QQ12345"));
		assertTrue(form.isFinishing());
	}

	@Test
	public void resumeIsCreatedThenLoadedAndChanged() throws Exception {
		// A user id no other test uses, so resumeOf can find exactly this résumé.
		MyApplication.getInstance().getSpUtil().setUserID("9101");
		JianliActivity form = Robolectric.buildActivity(JianliActivity.class).setup().get();
		AppRunner.run(300);
		type(form, R.id.jianli_txtName, "李四");
		type(form, R.id.jianli_txtPhone, "13800000003");
		type(form, R.id.jianli_txtEMail, "lisi@example.com");
		type(form, R.id.jianli_txtDec, "三年销售经验");
		form.findViewById(R.id.jianli_btnCommit).performClick();
		// A commit without a position is refused with its toast.
		assertEquals("请选择期望职位", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.jianli_txtPosition).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Lets the position list fill before row 0 is checked.
		AppRunner.run(100);
		ListView positions = (ListView) dialog.findViewById(R.id.dialogposition_listPosition);
		positions.setItemChecked(0, true);
		dialog.findViewById(R.id.dialogposition_btnOk).performClick();
		String position = ((TextView) form.findViewById(R.id.jianli_txtPosition)).getText().toString();
		((CheckBox) form.findViewById(R.id.jianli_cbIspublic)).setChecked(true);
		form.findViewById(R.id.jianli_btnCommit).performClick();
		until(form::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		JsonObject created = resumeOf(9101);
		assertEquals(position, created.get("workposition").getAsString());
		// The ticked public box is stored as 1.
		assertEquals(1, created.get("ispublic").getAsInt());

		// A second launch loads the saved résumé; desc filling in marks the end of that load.
		JianliActivity again = Robolectric.buildActivity(JianliActivity.class).setup().get();
		EditText desc = (EditText) again.findViewById(R.id.jianli_txtDec);
		until(() -> desc.getText().length() > 0);
		assertEquals("李四", ((EditText) again.findViewById(R.id.jianli_txtName)).getText().toString());
		assertEquals(position, ((TextView) again.findViewById(R.id.jianli_txtPosition)).getText().toString());
		desc.setText("五年销售经验");
		again.findViewById(R.id.jianli_btnCommit).performClick();
		until(again::isFinishing);
		JsonObject changed = resumeOf(9101);
		// The same id shows the second save changed the résumé rather than adding one.
		assertEquals(created.get("id"), changed.get("id"));
		assertEquals("五年销售经验", changed.get("jobdesc").getAsString());

		// A public résumé shows in the résumé list.
		Activity resumes = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), ResumeListActivity.class));
		AppRunner.run(1000);
		assertTrue(Browse.rows((PullToRefreshListView) resumes.findViewById(R.id.resumelist_list), R.id.itemnormal_txtTitle)
				.contains("李四  求职： " + position));
	}

	static JsonObject resumeOf(int userid) {
		JsonObject found = null;
		// Skips entries without userid, fails if a second résumé matches, and returns null when
		// none does.
		for (JsonElement resume : StandInServer.list("resumes"))
			if (resume.getAsJsonObject().has("userid") && resume.getAsJsonObject().get("userid").getAsInt() == userid) {
				assertTrue("one résumé per user", found == null);
				found = resume.getAsJsonObject();
			}
		return found;
	}

	/** Lets the app work until done (the first request in a JVM takes seconds). */
	static void until(BooleanSupplier done) throws InterruptedException {
		AppRunner.waitFor(done, 10000);
	}

	/** Opens the sub-channel list of a root channel, as ReleaseFragment does, and taps a row. */
	static Activity openForm(String root, String channel) throws Exception {
		// Passes the root channel as ChannelModel, taps the named sub-channel and launches the
		// form that tap started.
		Activity columns = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), ColumnActivity.class).putExtra("ChannelModel", root(root)));
		return AppRunner.launch(clickItem(columns, (ListView) columns.findViewById(R.id.column_listColumn), channel));
	}

	static Channel root(String name) {
		// Exact name match over DBhelper's channels; a missing name fails with that name.
		for (Channel channel : new DBhelper(RuntimeEnvironment.getApplication()).getAllChannelNoResume())
			if (channel.getName().equals(name))
				return channel;
		throw new AssertionError(name);
	}

	static void fillContact(Activity form, int title, int person, int phone) {
		// Ten characters, above the eight-character minimum that ReleaseActivity_Two checks.
		type(form, title, "这是一个足够长的标题");
		type(form, person, "张三");
		type(form, phone, "13800000002");
	}

	static void pickArea(Activity form, int area, String district) {
		form.findViewById(area).performClick();
		// The area dialog reuses the column_listColumn id; its rows hold AreaModle items, which
		// clickRow reads too.
		clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.column_listColumn), district);
	}

	static void describe(Activity form, int desc, String text) {
		form.findViewById(desc).performClick();
		// The description field starts SpeechLatActivity. Its text, confirmed with the top bar's
		// OK, returns to the form through receiveResult with that screen's own result code and
		// intent.
		Intent speech = shadowOf(form).getNextStartedActivity();
		Activity edit = Robolectric.buildActivity(SpeechLatActivity.class, speech).setup().get();
		((EditText) edit.findViewById(R.id.speechtxt_txtContent)).setText(text);
		((TopBarView) edit.findViewById(R.id.id_topBar)).getRightOk().performClick();
		shadowOf(form).receiveResult(speech, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	private static Intent takePhoto(Intent camera) throws Exception {
		Activity cam = AppRunner.launch(camera);
		Intent capture = shadowOf(cam).getNextStartedActivityForResult().intent;
		// A 40 by 30 blue bitmap is returned under the "data" extra as the capture's result.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The camera screen finishes on receiving the picture; its result intent is what the form
		// gets.
		assertTrue(cam.isFinishing());
		return shadowOf(cam).getResultIntent();
	}

	/** The image the server serves under this relative path. */
	static byte[] served(String path) throws Exception {
		// Paths from the post are relative to the server's base URL.
		try (InputStream in = new URL(StandInServer.baseUrl() + path).openStream()) {
			return in.readAllBytes();
		}
	}

	/** A gallery photo file. */
	public static File photoFile() throws Exception {
		// A new temporary file on each call, holding a real 800 by 600 JPEG written by ImageIO.
		File file = File.createTempFile("photo", ".jpg");
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	static JsonObject lastPost() {
		JsonArray posts = StandInServer.list("posts");
		// The last entry is the newest post, which callers take to be the one just committed.
		return posts.get(posts.size() - 1).getAsJsonObject();
	}

	/** Taps the row whose channel has this name and returns what the screen started. */
	static Intent clickItem(Activity activity, AdapterView<?> list, String name) throws Exception {
		clickRow(list, name);
		// Waits up to 1000 ms for the screen to start something.
		return AppRunner.nextStarted(activity, 1000);
	}

	static void clickRow(AdapterView<?> list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Rows hold Channel items in channel lists and AreaModle items in the area dialog; any
			// other item type fails the cast.
			String itemName = item instanceof Channel ? ((Channel) item).getName() : ((AreaModle) item).getName();
			if (itemName.equals(name)) {
				// Builds the row view and passes i as both position and id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}
}
