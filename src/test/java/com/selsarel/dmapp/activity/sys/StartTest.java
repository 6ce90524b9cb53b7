/*
 * Drives the app's start from the launcher intent through Robolectric against StandInServer, whose
 * "guideimages" list decides where the loading screen goes next. Each test seeds that list,
 * launches the launcher intent and reads the next started activity; assertHome then opens that
 * intent and checks the home screen shows its main-view tab.
 */
package com.selsarel.dmapp.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;

import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.fragment.MainViewFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	@Test
	public void showsTheGuideAndItsEnterButtonOpensHome() throws Exception {
		// Two images route the loading screen to GuideActivity, while the empty list in the second
		// test routes it straight to MainActivity.
		StandInServer.store().put("guideimages", Arrays.asList("appimages/guide1.png", "appimages/guide2.png"));
		Activity load = AppRunner.launch(AppRunner.launcherIntent());
		// Waits up to 10000 for the loading screen to start its next activity.
		Intent next = AppRunner.nextStarted(load, 10000);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		Activity guide = AppRunner.launch(next);
		// Advances the guide by 1000 before the click, so work it posted on start has run.
		AppRunner.run(1000);
		guide.findViewById(R.id.lastguide_btnEnter).performClick();
		assertHome(AppRunner.nextStarted(guide, 1000));
	}

	@Test
	public void goesStraightHomeWithoutGuideImages() throws Exception {
		StandInServer.store().put("guideimages", new ArrayList<String>());
		Activity load = AppRunner.launch(AppRunner.launcherIntent());
		assertHome(AppRunner.nextStarted(load, 10000));
	}

	/**
	 * Checks both the radio tab and the fragment found under its class-name tag, so a checked tab
	 * that shows another fragment still fails.
	 */
	private void assertHome(Intent intent) throws Exception {
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		FragmentActivity main = (FragmentActivity) AppRunner.launch(intent);
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab_mainview)).isChecked());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainViewFragment.class.getName()).isVisible());
	}
}
