/*
 * Gson serializer that writes a Date as its epoch-millisecond number from getTime(); the epoch
 * itself becomes 0.
 */
package com.selsarel.dmapp.utils.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

class UtilDateSerializer implements JsonSerializer<Date>
{

	@Override
	public JsonElement serialize(Date src, Type typeOfSrc,
			JsonSerializationContext context)
	{
		return new JsonPrimitive(src.getTime());
	}
}
