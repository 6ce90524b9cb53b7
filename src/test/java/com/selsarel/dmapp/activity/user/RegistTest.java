/*
 * Tests registration: picking the advertiser through SelectAreaActivity, requesting the SMS code,
 * and submitting. The code that was sent is read from the "keycodes" object in StandInServer's
 * store, keyed by phone. The second test walks the refusals in order (no advertiser, a malformed
 * phone, a registered phone, a wrong code, unequal passwords) and then checks that no user with
 * the new phone was stored.
 */
package com.selsarel.dmapp.activity.user;

import static com.selsarel.dmapp.AppRunner.text;
import static com.selsarel.dmapp.AppRunner.type;
import static com.selsarel.dmapp.activity.user.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.release.underline.SelectAreaActivity;
import com.selsarel.dmapp.activity.sys.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegistTest {

	/**
	 * A counter shared by both tests, so two numbers drawn in the same millisecond still differ.
	 */
	private static int phones = 0;

	/** A phone number no account has yet. */
	private static String newPhone() {
		// The 137 prefix keeps these apart from the 139 numbers of Accounts.add; for example
		// phones 1 with time ending 123456 gives 1 + 1234560 = 1234561, formatted as 13701234561.
		return String.format("137%08d", ++phones + (int) (System.currentTimeMillis() % 1000000) * 10);
	}

	private static String sentCode(String tel) {
		// Throws if no code was stored for tel, because get returns null.
		return ((JsonObject) StandInServer.store().get("keycodes")).get(tel).getAsString();
	}

	@Test
	public void registerWithTheAdvertiserAndTheSmsCodeThenLogIn() throws Exception {
		StandInServer.startOnce();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_btnRegist).performClick();
		Activity regist = AppRunner.launch(shadowOf(login).getNextStartedActivity());

		// The advertiser picker stores the choice and hands back its name and id.
		regist.findViewById(R.id.regist_txtDMName).performClick();
		Intent pick = shadowOf(regist).getNextStartedActivityForResult().intent;
		assertEquals(SelectAreaActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("IsFormRegist", pick.getStringExtra("fromPage"));
		// The picker is never launched, so the test writes its choice to the preferences itself
		// and then delivers its result intent.
		sp().setSelctedCompanyID(2);
		sp().setSelctedCompanyName("烟台晚报【烟台市-芝罘区】");
		shadowOf(regist).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("companyname", "烟台晚报【烟台市-芝罘区】").putExtra("companyid", 2));
		assertEquals("烟台晚报【烟台市-芝罘区】", text(regist, R.id.regist_txtDMName));

		String tel = newPhone();
		type(regist, R.id.regist_txtPhone, tel);
		regist.findViewById(R.id.regist_btnCode).performClick();
		assertEquals("发送成功", awaitToast());
		String first = sentCode(tel);
		// A second request stores a new code in place of the first.
		regist.findViewById(R.id.regist_btnCode).performClick();
		awaitToast();
		assertNotEquals(first, sentCode(tel));

		type(regist, R.id.regist_txtValcode, sentCode(tel));
		type(regist, R.id.regist_txtPwd, "abcdef");
		type(regist, R.id.regist_txtConfrimpwd, "abcdef");
		regist.findViewById(R.id.regist_btnCommit).performClick();
		assertEquals("注册成功！", awaitToast());
		assertTrue(regist.isFinishing());
		// Stops the countdown started by the code request, so its thread posts nothing into later
		// tests.
		endCountdown(regist);

		logIn(tel, "abcdef");
		assertEquals("登录成功", toast());
		// The advertiser id 2 reaches the account, and the default user name is the phone's first
		// six digits followed by the checked suffix.
		assertEquals("2", sp().getComapnyId());
		assertEquals(tel.substring(0, 6) + "用户", sp().getUserName());
		// The new account is no one else: no seeded post, résumé or order is under its id.
		JsonPrimitive id = new JsonPrimitive(Integer.parseInt(sp().getUserID()));
		for (String key : new String[] { "posts", "resumes", "orders" })
			for (JsonElement record : StandInServer.list(key))
				assertNotEquals(key, id, record.getAsJsonObject().get("userid"));
	}

	@Test
	public void registerRefusesWithoutAdvertiserAKnownPhoneAWrongCodeAndUnequalPasswords() throws Exception {
		JsonObject known = Accounts.add();
		Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// With no advertiser chosen, the code button toasts and opens SelectAreaActivity instead.
		regist.findViewById(R.id.regist_btnCode).performClick();
		assertEquals("请先选择广告商!", toast());
		assertEquals(SelectAreaActivity.class.getName(), shadowOf(regist).getNextStartedActivity().getComponent().getClassName());

		sp().setSelctedCompanyID(1);
		// Eleven digits starting with 12 are refused locally, so toast() is enough without
		// waiting.
		type(regist, R.id.regist_txtPhone, "12345678901");
		regist.findViewById(R.id.regist_btnCode).performClick();
		assertEquals("请填写正确手机号", toast());
		type(regist, R.id.regist_txtPhone, known.get("tel").getAsString());
		regist.findViewById(R.id.regist_btnCode).performClick();
		assertEquals("该手机号已注册", awaitToast());

		String tel = newPhone();
		type(regist, R.id.regist_txtPhone, tel);
		regist.findViewById(R.id.regist_btnCode).performClick();
		awaitToast();
		// Enters whichever of 0000 and 1111 differs from the sent code, so the entry is surely
		// wrong.
		type(regist, R.id.regist_txtValcode, "0000".equals(sentCode(tel)) ? "1111" : "0000");
		type(regist, R.id.regist_txtPwd, "abcdef");
		type(regist, R.id.regist_txtConfrimpwd, "abcdeg");
		regist.findViewById(R.id.regist_btnCommit).performClick();
		assertEquals("验证码输入不正确", toast());
		type(regist, R.id.regist_txtValcode, sentCode(tel));
		// With the right code in place, the remaining refusal is the password mismatch.
		regist.findViewById(R.id.regist_btnCommit).performClick();
		assertEquals("两次密码输入不一致！", toast());
		endCountdown(regist);
		for (JsonElement u : StandInServer.list("users"))
			assertNotEquals(tel, u.getAsJsonObject().get("tel").getAsString());
	}
}
