/*
 * Wraps one shared Gson instance with a Date adapter, so every date in the server JSON is written
 * and read as "/Date(millis)/". format turns objects into JSON, and parseMessage turns JSON back
 * into objects while swallowing parse failures.
 */
package com.jh.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * JSON of the servers through Gson, with dates in their "/Date(millis)/" form both ways.
 */
public class GsonUtil {

	/**
	 * Unchecked, so callers catch it only where they choose to.
	 */
	public static class JSONException extends RuntimeException {
		public JSONException(Throwable cause) {
			super(cause);
		}
	}

	private static final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
			new TypeAdapter<Date>() {
				@Override
				public void write(JsonWriter out, Date value) throws IOException {
					if (value == null) {
						out.nullValue();
					} else {
						// A date 1500 ms after the epoch becomes "/Date(1500)/".
						out.value("/Date(" + value.getTime() + ")/");
					}
				}

				@Override
				public Date read(JsonReader in) throws IOException {
					if (in.peek() == JsonToken.NULL) {
						in.nextNull();
						return null;
					}
					String text = in.nextString();
					// For "/Date(1500)/", start is 6 and the loop stops at the ")" at index 10,
					// giving "1500". A trailing offset such as "+0800" is dropped.
					int start = text.indexOf('(') + 1;
					// Starting one past start lets a leading minus sign through unchecked, so
					// negative times also parse.
					int end = start + 1;
					while (end < text.length() && Character.isDigit(text.charAt(end))) {
						end++;
					}
					try {
						return new Date(Long.parseLong(text.substring(start, end)));
					} catch (RuntimeException e) {
						// Gson wraps this IOException in an unchecked exception, which
						// parseMessage catches and turns into null.
						throw new IOException("not a date: " + text);
					}
				}
			}).create();

	public static String format(Object object) {
		return gson.toJson(object);
	}

	/**
	 * The object that the JSON describes, or null when the text is empty or cannot be parsed.
	 */
	public static <T> T parseMessage(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
