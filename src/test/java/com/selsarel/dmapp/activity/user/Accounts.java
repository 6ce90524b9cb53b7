package com.selsarel.dmapp.activity.user;

import static com.selsarel.dmapp.AppRunner.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.sys.LoginActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.utils.ImageUtils;
import com.selsarel.dmapp.utils.LocalStorageUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Accounts in the stand-in's store, and the user's hands on the account screens. */
public class Accounts {

	/** Adds a registered grade-0 account (password "123456") with a fresh id and phone number. */
	public static synchronized JsonObject add() {
		StandInServer.startOnce();
		int id = 0;
		for (JsonElement u : StandInServer.list("users"))
			id = Math.max(id, u.getAsJsonObject().get("id").getAsInt());
		id = Math.max(id + 1, 800);
		JsonObject user = new JsonObject();
		user.addProperty("id", id);
		user.addProperty("companyid", 1);
		user.addProperty("tel", String.format("139%08d", id));
		user.addProperty("password", "123456");
		for (String key : new String[] { "buscompanyname", "categoryid", "name", "email", "usertype", "headimg", "address" })
			user.addProperty(key, "");
		user.addProperty("nickname", "用户" + id);
		user.addProperty("ischeck", "0");
		user.addProperty("usergrade", "0");
		user.addProperty("jifen", 0);
		StandInServer.list("users").add(user);
		return user;
	}

	/** Logs in on the login screen; returns it. */
	public static Activity logIn(String tel, String password) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_txtAccountnum, tel);
		type(login, R.id.login_txtPwd, password);
		login.findViewById(R.id.login_btnLogin).performClick();
		awaitToast();
		return login;
	}

	public static Activity logIn(JsonObject user) throws Exception {
		return logIn(user.get("tel").getAsString(), user.get("password").getAsString());
	}

	public static LocalStorageUtil sp() {
		return MyApplication.getInstance().getSpUtil();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper until a new toast shows (at most 5 s); returns its text. */
	public static String awaitToast() throws InterruptedException {
		final int shown = ShadowToast.shownToastCount();
		AppRunner.waitFor(() -> ShadowToast.shownToastCount() > shown, 5000);
		return toast();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a button of the dialog shown last. */
	public static void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** Ends the SMS code countdown, whose thread would otherwise post to the main looper of later tests. */
	public static void endCountdown(Activity activity) {
		ReflectionHelpers.setField(activity, "SurplusTimes", -2);
	}

	/** Takes a picture: the photo-source dialog's camera button, then SysCameraActivity's answer. */
	public static void takePhoto(Activity activity) {
		clickInDialog(R.id.photo_openCamera);
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		sp().setImageBitmap(ImageUtils.bitmapToBase64(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
	}
}
