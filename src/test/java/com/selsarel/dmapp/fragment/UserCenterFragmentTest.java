/*
 * Tests the user tab of MainActivity: what it shows while logged out, how it labels a logged-in
 * user by grade and type, where its shortcuts lead and how daily sign-in changes the points
 * StandInServer holds. userCentre stores advertiser 1, builds the activity and switches to the
 * user tab; tab switches tabs and runs pending work, and click clicks a view and returns the next
 * started Intent or null. Switching to another tab and back makes the tab read the stored user
 * again, which the tests rely on after changing the preferences.
 */
package com.selsarel.dmapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.MyOrderInfo.MyOrderListActivity_New;
import com.selsarel.dmapp.activity.release.online.JianliActivity;
import com.selsarel.dmapp.activity.sys.LoginActivity;
import com.selsarel.dmapp.activity.sys.MainActivity;
import com.selsarel.dmapp.activity.sys.SysSettingActivity;
import com.selsarel.dmapp.activity.sys.WebviewActivity;
import com.selsarel.dmapp.activity.user.RegistActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.utils.LocalStorageUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

	private final LocalStorageUtil sp = MyApplication.getInstance().getSpUtil();

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	private MainActivity userCentre() throws Exception {
		sp.setSelctedCompanyID(1);
		sp.setSelctedCompanyName("潍城日报广告部");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(main, R.id.main_tab_my);
		return main;
	}

	private static void tab(MainActivity main, int id) throws Exception {
		main.findViewById(id).performClick();
		AppRunner.run(200);
	}

	private static Intent click(MainActivity main, int id) throws Exception {
		main.findViewById(id).performClick();
		return AppRunner.nextStarted(main, 300);
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedOutItOffersLoginAndRegisterAndAsksToLogInForTheRest() throws Exception {
		MainActivity main = userCentre();
		assertEquals(View.VISIBLE, main.findViewById(R.id.usercenter_btnLogin).getVisibility());
		// Logged out, the login button is visible and the logged-in area is hidden.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.usercenter_Islogin).getVisibility());
		// Sign-in needs a login, so it starts nothing and only toasts.
		assertNull(click(main, R.id.usercenter_btnSign));
		assertEquals("请先登录用户！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), click(main, R.id.usercenter_btnLogin).getComponent().getClassName());
		assertEquals(RegistActivity.class.getName(), click(main, R.id.usercenter_btnRegist).getComponent().getClassName());
		// Settings open even while logged out.
		assertEquals(SysSettingActivity.class.getName(), click(main, R.id.usercenter_layoutSetting).getComponent().getClassName());
	}

	@Test
	public void loggedInItShowsTheUserByGradeAndTypeAndOpensItsShortcuts() throws Exception {
		sp.setLogonSuccess(true);
		sp.setUserID("7201");
		sp.setUserName("小王");
		sp.setUserCompanyName("王记商行");
		sp.setUserGrade(0);
		MainActivity main = userCentre();
		assertEquals(View.VISIBLE, main.findViewById(R.id.usercenter_Islogin).getVisibility());
		// Grade 0 is labelled as a registered user and shows the user name with the default head
		// image.
		assertEquals("注册用户", text(main, R.id.usercenter_txtUsergrade));
		assertEquals("小王", text(main, R.id.usercenter_txtUsername));
		assertEquals(R.drawable.usercenter_head, shadowOf(((ImageView) main.findViewById(R.id.usercenter_imgHead)).getDrawable()).getCreatedFromResId());

		// Shown again after another tab, it reads the stored user anew.
		sp.setUserGrade(1);
		sp.setUserType(1);
		tab(main, R.id.main_tab_mainview);
		tab(main, R.id.main_tab_my);
		// Grade 1 with type 1 is labelled as verified and shows the company name in place of the
		// user name.
		assertEquals("认证用户", text(main, R.id.usercenter_txtUsergrade));
		assertEquals("王记商行", text(main, R.id.usercenter_txtUsername));
		sp.setUserGrade(3);
		tab(main, R.id.main_tab_class);
		tab(main, R.id.main_tab_my);
		// Grade 3 is labelled as under review.
		assertEquals("信息审核中", text(main, R.id.usercenter_txtUsergrade));

		assertEquals(MyOrderListActivity_New.class.getName(), click(main, R.id.usercenter_layoutMyrelease).getComponent().getClassName());
		assertEquals(JianliActivity.class.getName(), click(main, R.id.usercenter_layoutJianli).getComponent().getClassName());
		// The points shop opens in WebviewActivity, its address ending with the stored user id
		// 7201.
		Intent shop = click(main, R.id.usercenter_btnJifen);
		assertEquals(WebviewActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("积分商城", shop.getStringExtra("WebviewTitle"));
		assertEquals("http://www.app-server.example/mobile/shop/shop_index.html?id=7201", shop.getStringExtra("WebviewUrl"));
	}

	@Test
	public void onlyAVipGradeIsShownInYellow() throws Exception {
		sp.setLogonSuccess(true);
		sp.setUserName("小王");
		sp.setUserGrade(2);
		MainActivity main = userCentre();
		TextView grade = (TextView) main.findViewById(R.id.usercenter_txtUsergrade);
		assertEquals("VIP用户", grade.getText().toString());
		// Only grade 2, labelled VIP, is drawn in yellow; after switching back with grade 0 the
		// label turns gray.
		assertEquals(main.getResources().getColor(R.color.yellow), grade.getCurrentTextColor());

		sp.setUserGrade(0);
		tab(main, R.id.main_tab_mainview);
		tab(main, R.id.main_tab_my);
		assertEquals("注册用户", grade.getText().toString());
		assertEquals(main.getResources().getColor(R.color.gray), grade.getCurrentTextColor());
	}

	@Test
	public void dailySignInAddsThePointsOnTheServerOnceADay() throws Exception {
		JsonObject user = new JsonObject();
		user.addProperty("id", 7202);
		user.addProperty("jifen", 10);
		// The test keeps this JsonObject after adding it to the users list and reads its points
		// after sign-in, so a change made on the server shows up in it.
		StandInServer.list("users").add(user);
		sp.setLogonSuccess(true);
		sp.setUserID("7202");
		MainActivity main = userCentre();
		main.findViewById(R.id.usercenter_btnSign).performClick();
		AppRunner.run(1000);
		assertEquals("签到成功  积分+5", ShadowToast.getTextOfLatestToast());
		// Sign-in adds 5 points, so 10 becomes 15.
		assertEquals(15, user.get("jifen").getAsInt());

		// A second sign-in on the same day is refused, and the points stay at 15.
		main.findViewById(R.id.usercenter_btnSign).performClick();
		AppRunner.run(1000);
		assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
		assertEquals(15, user.get("jifen").getAsInt());
	}
}
