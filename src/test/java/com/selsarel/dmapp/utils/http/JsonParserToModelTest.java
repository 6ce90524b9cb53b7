/*
 * Checks that JsonParserToModel.fromJsonToJava copies a JSON record onto OnlineModel_One by key,
 * including a string array into a list. A value that cannot be converted makes the whole result
 * null rather than an exception.
 */
package com.selsarel.dmapp.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_One;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserToModelTest {

	@Test
	public void recordParsesIntoTheModel() throws Exception {
		JSONObject row = new JSONObject("{\"id\":12,\"title\":\"门面出租\",\"personphone\":\"13812345678\","
				+ "\"areaname\":\"潍城区\",\"imagesList\":[\"a.jpg\",\"b.jpg\"]}");
		OnlineModel_One model = JsonParserToModel.fromJsonToJava(row, OnlineModel_One.class);
		assertEquals(12, model.getId());
		assertEquals("门面出租", model.getTitle());
		assertEquals("13812345678", model.getPersonphone());
		assertEquals("潍城区", model.getAreaname());
		assertEquals("b.jpg", model.getImagesList().get(1));
	}

	@Test
	public void badRecordGivesNull() throws Exception {
		// id is read back as the number 12 above, so the text "abc" cannot be converted and the
		// call gives null.
		assertNull(JsonParserToModel.fromJsonToJava(new JSONObject("{\"id\":\"abc\"}"), OnlineModel_One.class));
	}
}
