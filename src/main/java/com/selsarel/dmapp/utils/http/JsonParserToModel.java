/*
 * Converts a JSONObject to a model class by passing its string form to JsonParser.json2Object.
 */
package com.selsarel.dmapp.utils.http;

import org.json.JSONObject;

public class JsonParserToModel {

	/**
	 * JSON 对象转为实体，解析不了时返回 null
	 */
	public static <T> T fromJsonToJava(JSONObject json, Class<T> cls) {
		// Any exception, including one from a null json argument, is printed and yields null.
		try {
			return JsonParser.json2Object(json.toString(), cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
