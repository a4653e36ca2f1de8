/*
 * Toasts go through the application instance, so no activity is needed; each dialog shows one
 * message with a listener that does nothing.
 */
package com.mb.cl.util;

import android.app.Activity;
import android.widget.Toast;

import com.mb.cl.common.MBApplication;
import com.mb.cl.dialog.ConfirmDialog2;

/**
 * Toasts through the application context (call on the main thread) and confirm-only dialogs.
 */
public class MessageUtil {

	public static void showLongToast(String text) {
		Toast.makeText(MBApplication.getInstance(), text, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(String text) {
		Toast.makeText(MBApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showDialog(Activity activity, int resId) {
		// The resource id is resolved to text by the activity.
		new ConfirmDialog2(activity, activity.getString(resId), new NoopConfirmTwo()).show();
	}

	public static void showDialog(Activity activity, String message) {
		new ConfirmDialog2(activity, message, new NoopConfirmOne()).show();
	}

	public static boolean isEmpty(String text) {
		// Unlike Analytics.isBlank, whitespace-only text is not empty.
		return text == null || text.length() == 0;
	}
}
