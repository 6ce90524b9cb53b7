/*
 * Checks that LocationService turns the place the stubbed location client reports into stored
 * province, city and district codes. The stub reads the place from the "dmapp.location" system
 * property when its start() is called, and hands it to listeners through the main looper. Each
 * test therefore sets the property before the service starts, then idles the looper. The codes are
 * read back from the app's shared storage.
 */
package com.selsarel.dmapp.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.utils.LocalStorageUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

	/**
	 * Storage the service writes the area codes to; the tests read their results from it and can
	 * seed it beforehand.
	 */
	private final LocalStorageUtil sp = MyApplication.getInstance().getSpUtil();

	@After
	public void noPlace() {
		// Without this, a later test whose service starts with no place set would still get this
		// test's place.
		System.clearProperty("dmapp.location");
	}

	/** The start screen starts the service; it reports the stand-in's place once. */
	private void locate(String place) throws Exception {
		// This has to be set before the service starts, because the stub client reads the property
		// only inside start().
		System.setProperty("dmapp.location", place);
		StandInServer.startOnce();
		Activity load = AppRunner.launch(AppRunner.launcherIntent());
		// Robolectric records a started service but does not run it, so this only proves that the
		// launcher asked for LocationService. The next line then runs the service by hand.
		assertEquals(LocationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		// The fix reaches the listeners through a post to the main looper, so nothing is stored
		// until the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		load.finish();
	}

	@Test
	public void theReportedPlaceBecomesTheStoredAreaCodes() throws Exception {
		locate("山东省,潍坊市,奎文区,36.70,119.10");
		assertEquals("370000", sp.getProvinceCode());
		assertEquals("370700", sp.getCityCode());
		assertEquals("370705", sp.getDistrictCode());
	}

	@Test
	public void aNameTheAreaTableDoesNotKnowKeepsTheStoredCode() throws Exception {
		sp.setProvinceCode("130000");
		locate("河北省,石家庄市,某某区,38.04,114.51");
		assertEquals("130000", sp.getProvinceCode());
		assertEquals("130100", sp.getCityCode());
		// The unknown district name leaves the district code as it was already stored, while the
		// known city still updates to 130100.
		assertEquals("370702", sp.getDistrictCode());
	}

	@Test
	public void aLaterStartLocatesAnewAndStoresTheNewPlace() throws Exception {
		System.setProperty("dmapp.location", "山东省,潍坊市,奎文区,36.70,119.10");
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The app is opened again, somewhere else, while the service still runs.
		System.setProperty("dmapp.location", "山东省,潍坊市,寒亭区,36.77,119.21");
		// This is the same service instance, not re-created, with the new place already set. The
		// stub reads the property again on each start().
		service.startCommand(0, 2);
		shadowOf(Looper.getMainLooper()).idle();
		// 370703 belongs to the second place, so a second start command must locate again rather
		// than keep the first fix.
		assertEquals("370703", sp.getDistrictCode());
	}
}
