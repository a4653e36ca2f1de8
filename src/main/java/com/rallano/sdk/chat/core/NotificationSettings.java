/*
 * Notification settings held in a lazily created singleton. The Context comes from IMCoreClient on
 * the first getInstance call, so the client must exist with a context by then. The sound, vibrate
 * and enable flags live in the private "file_storage" preferences. The foreground checker and
 * activity class are static, so they are shared by every caller.
 */
package com.rallano.sdk.chat.core;

import android.content.Context;

public class NotificationSettings {
	private static NotificationSettings instance;
	private Context context;
	private static ForegroundChecker foregroundChecker;
	private static Class activityClass;

	public static NotificationSettings getInstance() {
		if (instance == null) {
			instance = new NotificationSettings();
			// The context is read only once, when the instance is first created.
			instance.context = IMCoreClient.getInstance().getContext();
		}
		return instance;
	}

	public void setForegroundChecker(ForegroundChecker foregroundChecker) {
		NotificationSettings.foregroundChecker = foregroundChecker;
	}

	public void setActivityClass(Class clz) {
		activityClass = clz;
	}

	public void setNotificationEnabled(boolean value) {
		// commit writes synchronously; it returns only after the preference is stored.
		context.getSharedPreferences("file_storage",
				Context.MODE_PRIVATE)
				.edit()
				.putBoolean("chat.notification", value)
				.commit();
	}

	public void setSoundEnabled(boolean value) {
		context.getSharedPreferences("file_storage",
				Context.MODE_PRIVATE)
				.edit()
				.putBoolean("chat.notification.sound", value)
				.commit();
	}

	public boolean isSoundEnabled() {
		return context.getSharedPreferences("file_storage",
				Context.MODE_PRIVATE).getBoolean(
				"chat.notification.sound", true);
	}

	public void setVibrateEnabled(boolean value) {
		context.getSharedPreferences("file_storage",
				Context.MODE_PRIVATE)
				.edit()
				.putBoolean("chat.notification.vibrate", value)
				.commit();
	}

	public boolean isVibrateEnabled() {
		return context.getSharedPreferences("file_storage",
				Context.MODE_PRIVATE).getBoolean(
				"chat.notification.vibrate", true);
	}

	public boolean isForeground() {
		// A ForegroundChecker must be set first; otherwise this throws NullPointerException.
		return foregroundChecker.isForeground();
	}

	public Class getActivityClass() {
		// Returns null until setActivityClass is called.
		return activityClass;
	}
}
