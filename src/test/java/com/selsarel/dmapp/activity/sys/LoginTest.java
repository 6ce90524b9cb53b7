/*
 * Logs in through LoginActivity with accounts made by Accounts.add(), then checks what is stored
 * and what the user centre in MainActivity shows. It also covers rejected input and signing out.
 * Helpers such as logIn, toast, awaitToast and idle come from Accounts through a static import.
 */
package com.selsarel.dmapp.activity.sys;

import static com.selsarel.dmapp.AppRunner.text;
import static com.selsarel.dmapp.AppRunner.type;
import static com.selsarel.dmapp.activity.user.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.user.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void logInFromTheUserCentreStoresTheAccountAndShowsIt() throws Exception {
		JsonObject user = Accounts.add();
		// Profile fields that the login answer is expected to carry into storage and into the user
		// centre.
		user.addProperty("name", "王五");
		user.addProperty("usergrade", "1");
		user.addProperty("usertype", "0");
		user.addProperty("address", "芝罘区南大街1号");
		user.addProperty("jifen", 15);
		// setup() takes the main activity through create, start and resume before the user tab is
		// tapped.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Activity home = main.get();
		home.findViewById(R.id.main_tab_my).performClick();
		idle();
		// The login button starts LoginActivity, which is then launched from that intent.
		home.findViewById(R.id.usercenter_btnLogin).performClick();

		Activity login = com.selsarel.dmapp.AppRunner.launch(shadowOf(home).getNextStartedActivity());
		type(login, R.id.login_txtAccountnum, user.get("tel").getAsString());
		type(login, R.id.login_txtPwd, "123456");
		login.findViewById(R.id.login_btnLogin).performClick();
		// The stored user id, address and jifen are checked as strings, so jifen 15 reads back as
		// "15".
		assertEquals("登录成功", awaitToast());
		assertTrue(login.isFinishing());
		assertEquals(user.get("id").getAsString(), sp().getUserID());
		assertEquals("芝罘区南大街1号", sp().getAddress());
		assertEquals("15", sp().getJifen());

		// The user centre is read only after the main activity is paused and resumed. usergrade
		// "1" is expected to show as 认证用户, and the login and logout buttons swap visibility.
		main.pause().resume();
		assertEquals("王五", text(home, R.id.usercenter_txtUsername));
		assertEquals("认证用户", text(home, R.id.usercenter_txtUsergrade));
		assertEquals(View.VISIBLE, home.findViewById(R.id.usercenter_btnLoginout).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.usercenter_btnLogin).getVisibility());
	}

	@Test
	public void badInputAndAWrongPasswordDoNotLogIn() throws Exception {
		JsonObject user = Accounts.add();
		// A seven-digit number fails the format check and a five-character password fails the
		// length check. A wrong six-character password gets the server's message behind a prefix.
		// None of them finishes the screen or marks the user logged on.
		Activity login = logIn("1380000", "123456");
		assertEquals("请输入正确格式手机号。", toast());
		login = logIn(user.get("tel").getAsString(), "12345");
		assertEquals("密码不能低于6字", toast());
		login = logIn(user.get("tel").getAsString(), "654321");
		assertEquals("提示信息：密码错误", toast());
		assertFalse(login.isFinishing());
		assertFalse(sp().getLogonSuccess());
	}

	@Test
	public void signOutFromTheUserCentreLeavesNumericIdsAndOpensLogin() throws Exception {
		logIn(Accounts.add());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Activity home = main.get();
		home.findViewById(R.id.main_tab_my).performClick();
		idle();
		// Signing out starts LoginActivity and leaves user and company ids that parse as the
		// integer 0; parseInt would throw on anything non-numeric.
		home.findViewById(R.id.usercenter_btnLoginout).performClick();

		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertFalse(sp().getLogonSuccess());
		assertEquals(0, Integer.parseInt(sp().getUserID()));
		assertEquals(0, Integer.parseInt(sp().getComapnyId()));
		main.pause().resume();
		assertEquals(View.VISIBLE, home.findViewById(R.id.usercenter_btnLogin).getVisibility());
		// Once the resume shows the login button, a logged-out tap on this entry gives a
		// please-log-in toast.
		home.findViewById(R.id.usercenter_layoutJianli).performClick();
		assertEquals("请先登录用户！", toast());
	}
}
