/*
 * Tests the profile's info-completion dialog, whose negative button leads to the personal form and
 * positive button to the business form. Each test logs in a fresh account, fills a form, attaches
 * a photo through takePhoto and submits. Results are read both from the preferences and from the
 * user's object in StandInServer's store. fillBusiness is also used by UpgradeToBusinessTest,
 * since both screens share the business form.
 */
package com.selsarel.dmapp.activity.user;

import static com.selsarel.dmapp.AppRunner.text;
import static com.selsarel.dmapp.AppRunner.type;
import static com.selsarel.dmapp.activity.user.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.sys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PerDataTest {

	/** Opens the profile's "完善信息" dialog and picks one of its buttons. */
	private static Activity open(JsonObject user, int button) throws Exception {
		logIn(user);
		Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// The button must be visible for a new grade-0 account, otherwise the click below would
		// test nothing.
		assertEquals(View.VISIBLE, info.findViewById(R.id.userinfo_btnPerfectinfo).getVisibility());
		info.findViewById(R.id.userinfo_btnPerfectinfo).performClick();
		clickInDialog(button);
		return AppRunner.launch(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void personalDetailsPutTheAccountUnderReview() throws Exception {
		JsonObject user = Accounts.add();
		Activity form = open(user, R.id.id_dialog_negativeButton);
		assertEquals(user.get("nickname").getAsString(), text(form, R.id.perfect_ptxtNickname));
		type(form, R.id.perfect_ptxtUsername, "王五");
		// An 18-character number ending in X is accepted, while the 10-digit one in the next test
		// is refused.
		type(form, R.id.perfect_ptxtCardnum, "37060219900101123X");
		type(form, R.id.perfect_ptxtEmail, "w@dm.cn");
		form.findViewById(R.id.perfect_pbtnIdcard).performClick();
		// The button opens the photo-source dialog, and takePhoto answers it with a 40×30 bitmap.
		takePhoto(form);
		form.findViewById(R.id.perfect_pbtnCommit).performClick();
		assertEquals("信息提交成功，等待审核认证！", awaitToast());
		assertTrue(form.isFinishing());
		// Submitting sets the local grade to 3, and the server record gets ischeck "1", the ID
		// number and an uploaded card image path.
		assertEquals(3, sp().getUserGrade());
		assertEquals("1", user.get("ischeck").getAsString());
		assertEquals("37060219900101123X", user.get("idnum").getAsString());
		assertTrue(user.get("idcardimg").getAsString().startsWith("upload/"));

		// A later login reads the review state back from the server.
		sp().setUserGrade(0);
		logIn(user);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.main_tab_my).performClick();
		// Idling lets the tab switch finish before the label is read.
		idle();
		assertEquals("信息审核中", text(main.get(), R.id.usercenter_txtUsergrade));
	}

	@Test
	public void personalDetailsNeedAnIdNumberAndThePicture() throws Exception {
		Activity form = open(Accounts.add(), R.id.id_dialog_negativeButton);
		type(form, R.id.perfect_ptxtUsername, "王五");
		type(form, R.id.perfect_ptxtCardnum, "3706021990");
		type(form, R.id.perfect_ptxtEmail, "w@dm.cn");
		form.findViewById(R.id.perfect_pbtnCommit).performClick();
		assertEquals("请输入正确格式身份证号码。", toast());
		// With a valid number entered, the remaining refusal is the missing picture.
		type(form, R.id.perfect_ptxtCardnum, "370602199001011234");
		form.findViewById(R.id.perfect_pbtnCommit).performClick();
		assertEquals("请上传身份证附件！", toast());
		assertFalse(form.isFinishing());
	}

	/** Fills the business form (PerDataActivity_Business and UpgradeToBusinessActivity share it) once the categories arrived. */
	static void fillBusiness(Activity form, String phone) throws Exception {
		final Spinner categories = (Spinner) form.findViewById(R.id.perfect_bspCompanytype);
		// The spinner gets its adapter only once the categories arrive, so this waits up to 5000;
		// the item count must equal the store's category count.
		AppRunner.waitFor(() -> categories.getAdapter() != null, 5000);
		assertEquals(StandInServer.list("categories").size(), categories.getAdapter().getCount());
		// Picks index 1; the business test checks that the saved categoryid equals that store
		// entry's id.
		categories.setSelection(1);
		idle();
		type(form, R.id.perfect_btxtCompanyname, "芝罘餐饮有限公司");
		type(form, R.id.perfect_btxtCompanyphone, phone);
		type(form, R.id.perfect_btxtCompanyemail, "biz@dm.cn");
		type(form, R.id.perfect_btxtLegalername, "赵六");
	}

	@Test
	public void businessDetailsWithACategoryFromTheServer() throws Exception {
		JsonObject user = Accounts.add();
		Activity form = open(user, R.id.id_dialog_positiveButton);
		fillBusiness(form, "13700001111");
		form.findViewById(R.id.perfect_bbtnCommit).performClick();
		// Submitting without an attachment is refused before any photo is taken.
		assertEquals("请上传附件信息", toast());
		form.findViewById(R.id.perfect_btnbusiness).performClick();
		takePhoto(form);
		form.findViewById(R.id.perfect_bbtnCommit).performClick();
		assertEquals("信息提交成功，等待审核认证", awaitToast());
		assertEquals(3, sp().getUserGrade());
		assertEquals("芝罘餐饮有限公司", user.get("buscompanyname").getAsString());
		assertEquals(StandInServer.list("categories").get(1).getAsJsonObject().get("id").getAsString(), user.get("categoryid").getAsString());
		// A submitted business form sets usertype to "1" and ischeck to "1".
		assertEquals("1", user.get("usertype").getAsString());
		assertEquals("1", user.get("ischeck").getAsString());
	}
}
