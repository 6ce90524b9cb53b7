package com.selsarel.dmapp.utils.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;

public class JsonParser
{
	/**
	 * to parse a java object to json string
	 * 
	 * @param object
	 * @return json string
	 */
	public static String object2Json(Object object)
	{
		// Date fields are written as epoch milliseconds by UtilDateSerializer.
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Date.class, new UtilDateSerializer());
		builder.setDateFormat(DateFormat.LONG);
		Gson gson = builder.create();
		return gson.toJson(object);
	}

	/**
	 * to parse a java object to json string
	 * 
	 * @param object
	 * @return json string
	 */
	public static String object2JsonInExpose(Object object)
	{
		GsonBuilder builder = new GsonBuilder();
		// Only fields marked @Expose are written, and Dates get no custom adapter here.
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		return gson.toJson(object);
	}

	/**
	 * to parse a json string to java object or java object set
	 * 
	 * @param json
	 * @return
	 */
	public static <T> T json2Object(String json, Type type)
	{
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(Date.class, new UtilDateDeserializer());
		gsonBuilder.setDateFormat(DateFormat.LONG);
		Gson gson = gsonBuilder.create();
		// For generic results such as lists, pass a TypeToken type. Gson returns null for null or
		// empty json.
		T t = gson.fromJson(json, type);
		return t;
	}

}
