/*
 * Debug logging through Android's Log, and a null-or-empty string check.
 */
package com.rallano.sdk.chat.util;

import android.util.Log;

public class ChatUtils {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
