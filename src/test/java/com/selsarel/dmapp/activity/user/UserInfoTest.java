/*
 * Tests the profile screen. It shows what login saved, and its three edit buttons change the
 * nickname, email and address through one shared edit screen. The head picture can come from the
 * camera or the gallery and is uploaded, and signing out clears the login. Fields are added to the
 * store's user object before logIn so the profile can show them. Gallery is a ContentProvider
 * registered under the "gallery.test" authority that answers every query with one row holding a
 * picture file's path.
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.sys.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	@Test
	public void profileShowsWhatLoginStoredAndEditsReachTheServerAndTheScreen() throws Exception {
		JsonObject user = Accounts.add();
		// Set before logIn, because the profile shows what login stored.
		user.addProperty("email", "old@dm.cn");
		user.addProperty("address", "幸福路2号");
		user.addProperty("jifen", 30);
		logIn(user);
		ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
		Activity info = controller.get();
		assertEquals(user.get("tel").getAsString(), text(info, R.id.userinfo_txtAccount));
		assertEquals(user.get("nickname").getAsString(), text(info, R.id.userinfo_txtNickname));
		assertEquals("old@dm.cn", text(info, R.id.userinfo_txtEmail));
		assertEquals("30", text(info, R.id.userinfo_txtJifen));
		assertEquals("幸福路2号", text(info, R.id.userinfo_txtAddress));
		// A new account with usergrade "0" shows this type label.
		assertEquals("注册用户", text(info, R.id.userinfo_txtUserType));

		// Each row holds the edit button, the field name the edit screen gets as "UpdateFiled",
		// the new value, and the text view that must show it.
		Object[][] edits = { { R.id.userinfo_btnChangename, "nickname", "新昵称", R.id.userinfo_txtNickname },
				{ R.id.userinfo_btnChangeemail, "email", "new@dm.cn", R.id.userinfo_txtEmail },
				{ R.id.userinfo_btnChangeaddress, "address", "莱山区3号", R.id.userinfo_txtAddress } };
		for (Object[] edit : edits) {
			info.findViewById((Integer) edit[0]).performClick();
			Intent intent = shadowOf(info).getNextStartedActivity();
			assertEquals(edit[1], intent.getStringExtra("UpdateFiled"));
			Activity update = AppRunner.launch(intent);
			// The edit screen shows the profile's current value as the old one.
			assertEquals(text(info, (Integer) edit[3]), text(update, R.id.updateinfo_txtOld));
			type(update, R.id.updateinfo_txtInfo, (String) edit[2]);
			update.findViewById(R.id.updateinfo_btnUpdate).performClick();
			// The toast is the "FiledString" extra followed by the success suffix.
			assertEquals(intent.getStringExtra("FiledString") + "修改成功", awaitToast());
			assertTrue(update.isFinishing());
			assertEquals(edit[2], user.get((String) edit[1]).getAsString());
			// Pausing and resuming lets the profile re-read its fields, so the check below sees
			// the edited value on return.
			controller.pause().resume();
			assertEquals(edit[2], text(info, (Integer) edit[3]));
		}
	}

	@Test
	public void headPictureFromTheCameraIsUploadedAndKept() throws Exception {
		JsonObject user = Accounts.add();
		logIn(user);
		Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.userinfo_btnChangehead).performClick();
		takePhoto(info);
		// The commit button is visible after a picture has been taken.
		assertEquals(View.VISIBLE, info.findViewById(R.id.userinfo_btnCommitChange).getVisibility());
		info.findViewById(R.id.userinfo_btnCommitChange).performClick();
		assertEquals("修改成功", awaitToast());
		assertHeadStored(user);
	}

	@Test
	public void headPictureFromTheGalleryIsUploaded() throws Exception {
		// Writes a real 50×50 PNG to disk, because Gallery hands out its path and the screen loads
		// the file.
		File picture = File.createTempFile("head", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Gallery.path = picture.getPath();
		// Registers Gallery so the content URI delivered below resolves to it.
		Robolectric.setupContentProvider(Gallery.class, "gallery.test");
		JsonObject user = Accounts.add();
		logIn(user);
		Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.userinfo_btnChangehead).performClick();
		clickInDialog(R.id.photo_openPhones);
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Gallery ignores the URI's id, so any URI under its authority returns the same picture.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/1")));
		info.findViewById(R.id.userinfo_btnCommitChange).performClick();
		assertEquals("修改成功", awaitToast());
		assertHeadStored(user);
	}

	/**
	 * Checks three places: the path in the store begins with upload/, it equals the saved head
	 * image, and a GET for it on the server answers 200.
	 */
	private static void assertHeadStored(JsonObject user) throws Exception {
		String path = user.get("headimg").getAsString();
		assertTrue(path, path.startsWith("upload/"));
		assertEquals(path, sp().getHeadimg());
		HttpURLConnection get = (HttpURLConnection) new URL("http://www.app-server.example/" + path).openConnection();
		assertEquals(200, get.getResponseCode());
	}

	@Test
	public void signOutFromTheProfileOpensLogin() throws Exception {
		JsonObject user = Accounts.add();
		// A grade "1" account, which sign-out must still reset.
		user.addProperty("usergrade", "1");
		logIn(user);
		Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.userinfo_btnLoginout).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertTrue(info.isFinishing());
		// Sign-out clears the login flag and sets the user id back to 0.
		assertFalse(sp().getLogonSuccess());
		assertEquals(0, Integer.parseInt(sp().getUserID()));
	}

	/** The phone's picture gallery: one picture, at path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric builds the provider itself; the test sets it before
		 * registering Gallery.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// MediaStore's DATA column holds a file path, so the one row points at the picture
			// written by the test.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Gallery only answers queries; insert returns null, and delete and update report zero
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
