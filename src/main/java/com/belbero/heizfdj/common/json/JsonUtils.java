/*
 * parse returns null for null or malformed text, and every getter accepts a null object, so a
 * parse result can be read without checks and each miss falls back to the caller's default.
 */
package com.belbero.heizfdj.common.json;

import org.json.JSONArray;
import org.json.JSONObject;

/** Null-safe JSON reads: a null object, a missing key or a bad value gives the default. */
public class JsonUtils {

	public static JSONObject parse(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}

	public static int getInt(JSONObject object, String key, int defaultValue) {
		// optInt also converts numeric text, so "12" gives 12.
		return object == null ? defaultValue : object.optInt(key, defaultValue);
	}

	public static String getString(JSONObject object, String key, String defaultValue) {
		return object == null || !object.has(key) ? defaultValue : object.optString(key, defaultValue);
	}

	public static JSONObject getJSONObject(JSONObject object, String key, JSONObject defaultValue) {
		// A value of another type, such as a string, also yields the default.
		JSONObject value = object == null ? null : object.optJSONObject(key);
		return value == null ? defaultValue : value;
	}

	public static JSONArray getJSONArray(JSONObject object, String key, JSONArray defaultValue) {
		JSONArray value = object == null ? null : object.optJSONArray(key);
		return value == null ? defaultValue : value;
	}
}
