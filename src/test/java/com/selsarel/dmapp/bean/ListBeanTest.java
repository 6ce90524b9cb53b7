/*
 * Checks that ListBean.getSlectedIndexFormList finds an element's position by matching the named
 * property, here code, against a value.
 */
package com.selsarel.dmapp.bean;

import static org.junit.Assert.assertEquals;

import com.selsarel.dmapp.db.bean.AreaModle;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ListBeanTest {

	private static AreaModle area(String code) {
		AreaModle area = new AreaModle();
		area.setCode(code);
		return area;
	}

	@Test
	public void findsTheAreaByCodeOrGivesTheFirst() {
		List<AreaModle> areas = new ArrayList<AreaModle>();
		areas.add(area("370100"));
		areas.add(area("370700"));
		areas.add(area("370800"));
		assertEquals(1, ListBean.getSlectedIndexFormList(areas.toArray(), "code", "370700"));
		// No element has code 110100, so the lookup falls back to index 0 instead of a not-found
		// value.
		assertEquals(0, ListBean.getSlectedIndexFormList(areas.toArray(), "code", "110100"));
	}
}
