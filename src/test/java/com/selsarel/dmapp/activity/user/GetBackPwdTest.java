/*
 * Walks the three-screen password recovery: phone plus picture code, then the SMS code, then the
 * new password twice. Accounts.add seeds a user with password 123456 in StandInServer, and each
 * screen's start intent is taken from the previous screen and launched by hand. The second test
 * shows the first screen stops on a wrong picture code and on an unregistered phone, and starts
 * nothing.
 */
package com.selsarel.dmapp.activity.user;

import static com.selsarel.dmapp.AppRunner.text;
import static com.selsarel.dmapp.AppRunner.type;
import static com.selsarel.dmapp.activity.user.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.sys.LoginActivity;
import com.selsarel.dmapp.bean.GenerateCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetBackPwdTest {

	@Test
	public void recoverThePasswordInThreeStepsThenOnlyTheNewOneLogsIn() throws Exception {
		JsonObject user = Accounts.add();
		String tel = user.get("tel").getAsString();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_btnForget).performClick();
		Activity one = AppRunner.launch(shadowOf(login).getNextStartedActivity());
		type(one, R.id.getbackpwd_txtPhone, tel);
		// The picture code is read from the GenerateCode singleton the screen drew; it is entered
		// in upper case and still accepted.
		type(one, R.id.getbackpwd_txtCode, GenerateCode.getInstance().getCode().toUpperCase());
		one.findViewById(R.id.getbackpwd_btnCommitone).performClick();
		Intent next = AppRunner.nextStarted(one, 5000);
		assertEquals(GetBackPwdTwoActivity.class.getName(), next.getComponent().getClassName());

		Activity two = AppRunner.launch(next);
		assertEquals("请输入" + tel + "收到的短信验证码！", text(two, R.id.getbackpwd_txtTwotext));
		type(two, R.id.getbackpwd_txtKeycode, "x");
		two.findViewById(R.id.getbackpwd_btnCommittwo).performClick();
		assertEquals("验证码不正确！", toast());
		// The right SMS code arrives as the "keycode" extra of the intent that started screen two.
		type(two, R.id.getbackpwd_txtKeycode, next.getStringExtra("keycode"));
		two.findViewById(R.id.getbackpwd_btnCommittwo).performClick();

		Activity three = AppRunner.launch(shadowOf(two).getNextStartedActivity());
		// Stops screen two's SMS countdown so its thread posts nothing into later tests.
		endCountdown(two);
		type(three, R.id.getbackpwd_txtPwd, "654321");
		type(three, R.id.getbackpwd_txtPwdsecond, "654320");
		three.findViewById(R.id.getbackpwd_btnCommitthree).performClick();
		// The mismatch is caught before any request, so toast() reads it at once; the success
		// toast comes after the server answers, hence awaitToast.
		assertEquals("两次密码输入不一致", toast());
		type(three, R.id.getbackpwd_txtPwdsecond, "654321");
		three.findViewById(R.id.getbackpwd_btnCommitthree).performClick();
		assertEquals("修改成功，请重新登陆", awaitToast());
		assertTrue(three.isFinishing());

		// The old password now fails and the new one succeeds, which shows the stored password
		// changed.
		logIn(tel, "123456");
		assertEquals("提示信息：密码错误", toast());
		logIn(tel, "654321");
		assertEquals("登录成功", toast());
	}

	@Test
	public void aWrongPictureCodeOrAnUnknownPhoneSendsNoSms() throws Exception {
		Activity one = Robolectric.buildActivity(GetBackPwdOneActivity.class).setup().get();
		type(one, R.id.getbackpwd_txtPhone, "13999999999");
		// The picture code is checked first, so this wrong code toasts before the phone is looked
		// up.
		type(one, R.id.getbackpwd_txtCode, "#");
		one.findViewById(R.id.getbackpwd_btnCommitone).performClick();
		assertEquals("验证码不正确", toast());
		type(one, R.id.getbackpwd_txtCode, GenerateCode.getInstance().getCode());
		one.findViewById(R.id.getbackpwd_btnCommitone).performClick();
		assertEquals("提示信息：该手机号未注册", awaitToast());
		// null means no next screen was started.
		assertNull(shadowOf(one).getNextStartedActivity());
		assertFalse(one.isFinishing());
	}
}
