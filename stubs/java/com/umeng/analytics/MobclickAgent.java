// Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent), which is not on Maven
// Central. It keeps the session, page and error calls the app makes and writes each one to the log
// instead of sending it to Umeng.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "session resume: " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "session pause: " + context.getClass().getName());
	}

	public static void onPageStart(String page) {
		Log.i(TAG, "page start: " + page);
	}

	public static void onPageEnd(String page) {
		Log.i(TAG, "page end: " + page);
	}

	public static void reportError(Context context, String error) {
		Log.e(TAG, "error: " + error);
	}

	public static void reportError(Context context, Throwable error) {
		Log.e(TAG, "error", error);
	}
}
