/*
 * Tests the password change reached from the profile. openFromProfile logs in a fresh Accounts.add
 * user, opens UserInfoActivity and launches the screen its button starts. After each submit, the
 * user object in StandInServer's store is read to see whether the password changed.
 */
package com.selsarel.dmapp.activity.user;

import static com.selsarel.dmapp.AppRunner.type;
import static com.selsarel.dmapp.activity.user.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModifypwdTest {

	private static Activity openFromProfile(JsonObject user) throws Exception {
		logIn(user);
		Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.userinfo_btnModifypwd).performClick();
		return AppRunner.launch(shadowOf(info).getNextStartedActivity());
	}

	/**
	 * Fills all three fields before clicking, so each call replaces the text of the previous
	 * attempt.
	 */
	private static void submit(Activity modify, String old, String pwd, String again) {
		type(modify, R.id.pwdmodify_pwdOld, old);
		type(modify, R.id.pwdmodify_pwdNew, pwd);
		type(modify, R.id.pwdmodify_pwdSecond, again);
		modify.findViewById(R.id.pwdmodify_btnCommit).performClick();
	}

	@Test
	public void changeThePasswordFromTheProfile() throws Exception {
		JsonObject user = Accounts.add();
		Activity modify = openFromProfile(user);
		submit(modify, "123456", "abc123", "abc123");
		assertEquals("密码修改成功", awaitToast());
		assertTrue(modify.isFinishing());
		assertEquals("abc123", user.get("password").getAsString());
	}

	@Test
	public void aShortOrUnequalNewPasswordOrAWrongOldOneChangesNothing() throws Exception {
		JsonObject user = Accounts.add();
		Activity modify = openFromProfile(user);
		// The length and mismatch checks toast at once; only the wrong old password needs the
		// server's answer, hence awaitToast.
		submit(modify, "123456", "abc", "abc");
		assertEquals("新密码不能低于6字", toast());
		submit(modify, "123456", "abc123", "abc124");
		assertEquals("输入密码不一致！", toast());
		submit(modify, "000000", "abc123", "abc123");
		assertEquals("原密码不正确", awaitToast());
		assertFalse(modify.isFinishing());
		// All three rejections leave the seeded password in place.
		assertEquals("123456", user.get("password").getAsString());
	}
}
