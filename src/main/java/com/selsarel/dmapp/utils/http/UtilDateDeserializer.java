/*
 * Gson deserializer that reads a JSON number as a java.util.Date.
 */
package com.selsarel.dmapp.utils.http;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

class UtilDateDeserializer implements JsonDeserializer<Date>
{

	/**
	 * The number is taken as a long, e.g. 0 gives the epoch and 1000 gives one second after it;
	 * the package-private class can only be registered from inside this package.
	 */
	@Override
	public Date deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException
	{
		// Inverse of UtilDateSerializer: the value is milliseconds since the epoch.
		return new Date(json.getAsLong());
	}
}
