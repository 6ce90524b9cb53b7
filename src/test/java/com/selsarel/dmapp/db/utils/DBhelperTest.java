package com.selsarel.dmapp.db.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selsarel.dmapp.db.bean.Channel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBhelperTest {

	@Before
	public void setUp() {
		// A device has the app's data folder, where DBManager copies the bundled database.
		new File(DBManager.DB_PATH).mkdirs();
	}

	@Test
	public void readsTheBundledDatabase() {
		DBhelper dBhelper = new DBhelper(RuntimeEnvironment.getApplication());
		ArrayList<Channel> roots = dBhelper.getAllChannel();
		assertEquals(13, roots.size());
		// In their sort order: the twelve list channels by rootid, then the résumé channel.
		for (int i = 0; i < roots.size(); i++) {
			assertEquals(i + 1, roots.get(i).getRootid());
		}
		assertEquals("人才招聘", roots.get(0).getName());
		assertTrue(roots.get(12).islast());
		assertEquals("山东省-潍坊市-潍城区", dBhelper.getSelecteAareaname("370702"));
	}
}
