package com.mb.cl.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-tolerant readers for server replies.
 */
public class JsonHelper {

	/**
	 * The value as text (numbers too); "" when the object is null or the key is missing or null.
	 */
	public static String optStringOrEmpty(JSONObject json, String key) {
		if (json == null || json.isNull(key)) {
			return "";
		}
		return json.optString(key, "");
	}

	/**
	 * The value as an int (numeric text too); 0 when the object is null or the value is missing
	 * or not a number.
	 */
	public static int optIntegerOrZero(JSONObject json, String key) {
		if (json == null) {
			return 0;
		}
		return json.optInt(key, 0);
	}

	/**
	 * null when the object is null or the value is not an object.
	 */
	public static JSONObject optJSONObject(JSONObject json, String key) {
		if (json == null) {
			return null;
		}
		return json.optJSONObject(key);
	}

	/**
	 * Never null: an empty array when the object is null or the value is not an array.
	 */
	public static JSONArray optJSONArray(JSONObject json, String key) {
		JSONArray array = json == null ? null : json.optJSONArray(key);
		return array == null ? new JSONArray() : array;
	}
}
