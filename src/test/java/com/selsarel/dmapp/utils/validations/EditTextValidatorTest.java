/*
 * Tests the single rules in ValidationUtil, then EditTextValidator. EditTextValidator joins fields
 * to ValidationModels, each with a rule number, and execute() makes the button's enabled state
 * follow the field texts. validate() checks the fields in the order they were added. It stops at
 * the first failure, shows that field's message as a toast and returns false.
 */
package com.selsarel.dmapp.utils.validations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditTextValidatorTest {

	private Activity activity;
	private Button button;

	@Before
	public void setUp() {
		// A plain activity is enough as the context for the fields, the button and the toasts.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		button = new Button(activity);
	}

	private EditText field(String text) {
		EditText editText = new EditText(activity);
		editText.setText(text);
		return editText;
	}

	@Test
	public void rulesAcceptAndReject() {
		ValidationUtil util = new ValidationUtil();
		// A phone number needs 11 digits and the right second digit: 1281… fails while 1381…
		// passes.
		assertTrue(util.isPhoneNum("13812345678"));
		assertFalse(util.isPhoneNum("1381234567"));
		assertFalse(util.isPhoneNum("12812345678"));
		// ID numbers of 18 digits, 15 digits, or 17 digits plus X pass; 16 digits fail.
		assertTrue(util.isIdCardNum("370702199001011234"));
		assertTrue(util.isIdCardNum("370702900101123"));
		assertTrue(util.isIdCardNum("37070219900101123X"));
		assertFalse(util.isIdCardNum("3707021990010112"));
		assertTrue(util.isEmail("li.ming@mail.example.com"));
		assertFalse(util.isEmail("li.ming@example"));
		// This gives true at exactly the minimum length (6 of 6) and false below it (5 of 6).
		assertTrue(util.isLessMinLength("123456", 6));
		assertFalse(util.isLessMinLength("12345", 6));
		// Text of only spaces counts as empty.
		assertFalse(util.isNotNullOrEmpty("   "));
	}

	@Test
	public void buttonIsEnabledOnlyWhileEveryFieldIsFilled() {
		EditText phone = field("");
		EditText pwd = field("123456");
		new EditTextValidator(activity).setButton(button)
				.add(new ValidationModel(phone, new CommitValidation(), 4))
				.add(new ValidationModel(pwd, new CommitValidation(), 2, 6, "密码")).execute();
		// The empty phone field keeps the button off from the moment execute() runs.
		assertFalse(button.isEnabled());
		phone.setText("13812345678");
		// The button turns on without validate() being called, because execute() reacts to each
		// text change.
		assertTrue(button.isEnabled());
		pwd.setText("");
		assertFalse(button.isEnabled());
	}

	@Test
	public void validateGivesEachFieldItsOwnRule() {
		// As LoginActivity joins them, plus a pattern rule.
		EditText phone = field("13812345678");
		EditText pwd = field("12345");
		EditText code = field("12a4");
		EditTextValidator validator = new EditTextValidator(activity).setButton(button)
				.add(new ValidationModel(phone, new CommitValidation(), 4))
				.add(new ValidationModel(pwd, new CommitValidation(), 2, 6, "密码"))
				.add(new ValidationModel(code, new CommitValidation(), 0, "验证码只能是数字", "^\\d+$")).execute();
		// The phone passes rule 4. The password, at 5 characters, fails rule 2 with minimum 6, and
		// the toast is built from the name "密码" and the number 6.
		assertFalse(validator.validate());
		assertEquals("密码不能低于6字", ShadowToast.getTextOfLatestToast());
		pwd.setText("123456");
		// With the password fixed, the third field's pattern ^\d+$ rejects "12a4", and the toast
		// is the message given for that rule.
		assertFalse(validator.validate());
		assertEquals("验证码只能是数字", ShadowToast.getTextOfLatestToast());
		code.setText("1234");
		assertTrue(validator.validate());
	}

	@Test
	public void firstFailingFieldStopsTheCommit() {
		// "1381234" fails rule 4. The second field, "bad", is never reached.
		EditTextValidator validator = new EditTextValidator(activity).setButton(button)
				.add(new ValidationModel(field("1381234"), new CommitValidation(), 4))
				.add(new ValidationModel(field("bad"), new CommitValidation(), 3)).execute();
		assertFalse(validator.validate());
		// Only the first field was checked: one toast, with its message.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("请输入正确格式手机号。", ShadowToast.getTextOfLatestToast());
	}
}
