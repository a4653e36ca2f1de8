// Stand-in for the Tencent XG push manager (com.tencent.android.tpush.XGPushManager), whose SDK is not
// on Maven Central. There is no push server here: registerPush gives this device a token (a random
// UUID, kept in the app's SharedPreferences so it stays the same), and every call reports its result
// to the app's XGPushBaseReceiver as a broadcast to the app's own package:
//   action ACTION_PUSH_MESSAGE, extra "type" = "register" (+ "token"), "unregister", "set_tag" or
//   "delete_tag" (+ "tag"), and "error_code" (0 = success).
// XGPushBaseReceiver also turns "text" (+ "title", "content", "custom_content"), "clicked"
// (+ "action_type", "custom_content") and "showed" broadcasts into their callbacks.
// The manifest's receiver must list the action ACTION_PUSH_MESSAGE.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {

	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

	static final String TYPE_REGISTER = "register";
	static final String TYPE_UNREGISTER = "unregister";
	static final String TYPE_SET_TAG = "set_tag";
	static final String TYPE_DELETE_TAG = "delete_tag";
	static final String TYPE_TEXT = "text";
	static final String TYPE_CLICKED = "clicked";
	static final String TYPE_SHOWED = "showed";

	private static final String TAG = "XGPushManager";
	private static final String PREFS = "xg_push";

	public static void registerPush(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).commit();
		}
		Intent intent = result(context, TYPE_REGISTER);
		intent.putExtra("token", token);
		context.sendBroadcast(intent);
	}

	public static void unregisterPush(Context context) {
		context.sendBroadcast(result(context, TYPE_UNREGISTER));
	}

	public static void setTag(Context context, String tag) {
		Intent intent = result(context, TYPE_SET_TAG);
		intent.putExtra("tag", tag);
		context.sendBroadcast(intent);
	}

	public static void deleteTag(Context context, String tag) {
		Intent intent = result(context, TYPE_DELETE_TAG);
		intent.putExtra("tag", tag);
		context.sendBroadcast(intent);
	}

	public static void onActivityStarted(Activity activity) {
		Log.d(TAG, "activity started: " + activity.getClass().getName());
	}

	public static void onActivityStoped(Activity activity) {
		Log.d(TAG, "activity stopped: " + activity.getClass().getName());
	}

	private static Intent result(Context context, String type) {
		Intent intent = new Intent(ACTION_PUSH_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("type", type);
		intent.putExtra("error_code", 0);
		return intent;
	}
}
