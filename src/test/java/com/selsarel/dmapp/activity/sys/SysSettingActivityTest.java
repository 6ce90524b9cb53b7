/*
 * Tests the settings screen: the guide switch, feedback, clearing the search history, the about
 * dialog and the version check. Each test launches SysSettingActivity fresh, and state passes
 * through the shared LocalStorageUtil and StandInServer's store. The version test changes the
 * store's "version" entry and restores it in finally, so later tests see the original entry.
 */
package com.selsarel.dmapp.activity.sys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Switch;

import com.google.gson.JsonParser;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.utils.LocalStorageUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SysSettingActivityTest {

	/**
	 * The same preferences object the app reads, so the assertions see what the screen wrote.
	 */
	private final LocalStorageUtil sp = MyApplication.getInstance().getSpUtil();

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	private static Activity settings() throws Exception {
		return AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SysSettingActivity.class));
	}

	@Test
	public void theGuideSwitchDecidesWhetherTheStartShowsTheGuide() throws Exception {
		// One guide image is seeded so that, if the switch were ignored, the start would go to
		// GuideActivity; reaching MainActivity shows the switch decided it.
		StandInServer.store().put("guideimages", Arrays.asList("appimages/guide1.png"));
		Activity settings = settings();
		Switch guide = (Switch) settings.findViewById(R.id.syssetting_switchGuide);
		assertTrue(guide.isChecked());
		// One click turns the switch off, so getFirst then reads false.
		guide.performClick();
		assertEquals("已关闭引导页", ShadowToast.getTextOfLatestToast());
		assertFalse(sp.getFirst());

		Activity load = AppRunner.launch(AppRunner.launcherIntent());
		assertEquals(MainActivity.class.getName(), AppRunner.nextStarted(load, 10000).getComponent().getClassName());
	}

	@Test
	public void feedbackClearingTheSearchHistoryAndAbout() throws Exception {
		// Seeds a non-empty history so clearing has something to remove; afterwards it reads as an
		// empty string.
		sp.setHistorytags("房产信息*3");
		Activity settings = settings();
		settings.findViewById(R.id.syssetting_layoutFeedback).performClick();
		assertEquals("意见反馈", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.syssetting_layoutClear).performClick();
		assertEquals("", sp.getHistorytags());
		assertEquals("已清除历史记录", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.syssetting_layoutAboutus).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void versionCheckSaysNewestOrOffersTheNewBuildAndInstallsIt() throws Exception {
		// Saved first so that finally puts it back whatever fails in between.
		Object version = StandInServer.store().get("version");
		try {
			Activity settings = settings();
			settings.findViewById(R.id.syssetting_layoutCheckvision).performClick();
			AppRunner.run(1000);
			// With the store's original version entry, the check reports no update.
			assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

			// versionCode 2 with url dmapp.apk makes the check offer an update, and the file
			// served from stubs/server/files is what the install intent must point at.
			StandInServer.store().put("version", JsonParser.parseString("{\"versionCode\":2,\"url\":\"dmapp.apk\"}"));
			settings.findViewById(R.id.syssetting_layoutCheckvision).performClick();
			AppRunner.run(1000);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(settings.getString(R.string.soft_update_info), shadowOf(dialog).getMessage().toString());
			// The positive button starts the download; nextStarted waits up to 3000 for the
			// install intent.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Intent install = AppRunner.nextStarted(settings, 3000);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// Comparing the bytes shows the file handed to the installer is the served file, not
			// just some file with the right type.
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/dmapp.apk")),
					Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		} finally {
			StandInServer.store().put("version", version);
		}
	}
}
