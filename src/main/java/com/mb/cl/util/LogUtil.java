/*
 * Each method forwards to android.util.Log; String.valueOf turns a null message into "null", and
 * methods without a tag argument log under "MB".
 */
package com.mb.cl.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Thin wrapper over android.util.Log with the app's default tag.
 */
public class LogUtil {
	private static final String TAG = "MB";

	public static void logDebug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void logDebug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	/**
	 * Logs a statement together with its bind values.
	 */
	public static void logDebug(String tag, String msg, Object... args) {
		// deepToString also expands nested arrays: message "select" with args "a" and 1 logs
		// "select [a, 1]".
		Log.d(tag, msg + " " + Arrays.deepToString(args));
	}

	public static void logDebug(Exception e) {
		// The exception goes along as the throwable, so its stack trace is logged after the
		// message.
		Log.d(TAG, String.valueOf(e.getMessage()), e);
	}

	public static void logInfo(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void logError(Exception e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}

	public static void logWithTag(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
