/*
 * Wraps a per-user SharedPreferences file named config_ followed by the user id. The static
 * helpers build a store for AccountManager's current user, and they do nothing or return 0 when no
 * user is signed in. Every setter commits at once, so the value is on disk when it returns.
 */
package com.mb.cl.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.mb.cl.account.AccountManager;

public class PreferenceStore {

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	/**
	 * The editor is kept for the setters to reuse instead of being committed here.
	 */
	@SuppressLint("CommitPrefEdits")
	public PreferenceStore(Context context, int userId) {
		super();
		try {
			prefs = context.getSharedPreferences("config_" + userId, Context.MODE_PRIVATE);
			editor = prefs.edit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveLastSyncTime(Context context) {
		if (AccountManager.getCurrentUser() != null) {
			// Stores seconds as an int, whereas the group check time below is stored in
			// milliseconds as a long.
			new PreferenceStore(context, AccountManager.getCurrentUser().getUserId()).putInt("LastSyncTime", Analytics.getCurrentTimeSeconds().intValue());
		}
	}

	public static int getLastSyncTime(Context context) {
		return AccountManager.getCurrentUser() != null ? new PreferenceStore(context, AccountManager.getCurrentUser().getUserId()).getInt("LastSyncTime") : 0;
	}

	public static void saveLastCheckGroupEnableTime(Context context) {
		if (AccountManager.getCurrentUser() != null) {
			new PreferenceStore(context, AccountManager.getCurrentUser().getUserId()).putLong("LastCheckGroupEnableTime", System.currentTimeMillis());
		}
	}

	public static long getLastCheckGroupEnableTime(Context context) {
		return AccountManager.getCurrentUser() != null ? new PreferenceStore(context, AccountManager.getCurrentUser().getUserId()).getLong("LastCheckGroupEnableTime")
				: 0;
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void setLastShowBindPhoneDialogTime(long time) {
		String key = "LastShowBindPhoneDialogTime";
		editor.putLong(key, time);
		editor.commit();
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public void putLong(String key, long value) {
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * The key is notice_no_popup followed by the given key, so u1 becomes notice_no_popupu1.
	 * isNoPopup reads the same key and defaults to true.
	 */
	public void setNoticePopup(String key, boolean notice) {
		editor.putBoolean("notice_no_popup" + key, notice);
		editor.commit();
	}

	public void setIfBindPhone(boolean ifBindPhone) {
		editor.putBoolean("if_bind_phone", ifBindPhone);
		editor.commit();
	}

	/**
	 * Defaults to true, so an unset flag counts as bound.
	 */
	public boolean isIfBindPhone() {
		return prefs.getBoolean("if_bind_phone", true);
	}

	public long getLastShowBindPhoneDialogTime() {
		String key = "LastShowBindPhoneDialogTime";
		return prefs.getLong(key, 0l);
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0);
	}

	/**
	 * Returns null when no token has been stored.
	 */
	public String getXgToken() {
		return prefs.getString("xg_token", null);
	}

	public boolean isNoPopup(String userName) {
		return prefs.getBoolean("notice_no_popup" + userName, true);
	}

	public void setXgToken(String xgToken) {
		editor.putString("xg_token", xgToken);
		editor.commit();
	}

}
