package com.mb.cl.util;

import org.json.JSONObject;

public class StringUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * The text as it appears inside a JSON string (escaped, without the quotes).
	 */
	public static String escapeJson(String text) {
		String quoted = JSONObject.quote(text);
		return quoted.substring(1, quoted.length() - 1);
	}
}
