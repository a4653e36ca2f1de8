/*
 * Stores app settings and per-user data in the private "config" shared preferences file through
 * one editor created in the constructor. Each setter writes one key and commits, and each getter
 * reads that key with a fixed default. Some keys append a user or group id, so values are kept
 * apart per id. The auto-logout flag is also copied into MBApplication.isInForeground, both when
 * it is written and when it is read.
 */
package com.mb.cl.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.mb.cl.common.MBApplication;

public class AppPreferences {
	
	/**
	 * The editor is created once and reused by every setter, and each setter commits its own
	 * change.
	 */
	@SuppressLint("CommitPrefEdits")
	public AppPreferences(Context context){
		try {
			prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
			editor = prefs.edit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setAutoLogoutTime(int time){
		editor.putInt("auto_logout_time", time);
		// commit() writes on the calling thread before returning, unlike apply().
		editor.commit();
	}
	
	public void setTopNewsId(String uid, String topNewsIds){
		// The key is "top_news_ids_" followed by the uid, so uid "42" gives "top_news_ids_42".
		editor.putString("top_news_ids_" + uid, topNewsIds);
		editor.commit();
	}
	
	public void setAutoLogin(boolean auto){
		editor.putBoolean("auto_login", auto);
		editor.commit();
	}
	
	public void setGoSleepTime(long sleepTime){
		editor.putLong("go_sleep_time", sleepTime);
		editor.commit();
	}
	
	public void setUserId(String userid){
		editor.putString("userid", userid);
		editor.commit();
	}
	
	public void setLocalNotice(String uid, String noticeJson){
		// No separator sits between prefix and uid here, so uid "42" gives "notice_local_json42".
		editor.putString("notice_local_json" + uid, noticeJson);
		editor.commit();
	}
	
	public void setFirstUse(boolean first){
		editor.putBoolean("is_first_use", first);
		editor.commit();
	}
	
	public String getUserId(){
		return prefs.getString("userid", null);
	}
	
	public void setAccount(String account){
		editor.putString("account", account);
		editor.commit();
	}
	
	public void setNoDisturbing(boolean noDisturbing){
		editor.putBoolean("if_no_diaturbing", noDisturbing);
		editor.commit();
	}
	
	public String getAccount(){
		return prefs.getString("account", "");
	}
	
	public void setNoDisturbStart(String time){
		editor.putString("no_diaturbing_start_time", time);
		editor.commit();
	}
	
	public void setAutoLogout(boolean auto){
		editor.putBoolean("if_auto_logout", auto);
		editor.commit();
		// isAutoLogout refreshes the same static field whenever it reads the stored value.
		MBApplication.isInForeground = auto;
	}
	
	public void setNoDisturbEnd(String time){
		editor.putString("no_diaturbing_end_time", time);
		editor.commit();
	}
	
	public void setMultiAccount(boolean multiAccount){
		editor.putBoolean("if_multy_account", multiAccount);
		editor.commit();
	}
	
	public boolean isAutoLogin(){
		// Reads true when never set, so a fresh install starts with auto login on.
		return prefs.getBoolean("auto_login", true);
	}
	
	public void setGroupNoticeOff(String groupId){
		// Off stores false, which matches the default that isGroupNoticeOn returns for groups
		// never set.
		editor.putBoolean("groupnotice_" + groupId, false);
		editor.commit();
	}
	
	public boolean isFirstUse(){
		return prefs.getBoolean("is_first_use", true);
	}
	
	public void setGroupNoticeOn(String groupId){
		editor.putBoolean("groupnotice_" + groupId, true);
		editor.commit();
	}
	
	public boolean isNoDisturbing(){
		return prefs.getBoolean("if_no_diaturbing", false);
	}
	
	public Boolean isGroupNoticeOn(String groupId){
		// The primitive result is boxed into a Boolean; groups never set read as false.
		return prefs.getBoolean("groupnotice_" + groupId, false);
	}
	
	public String getNoDisturbStart(){
		// Quiet hours default to "23:00" through "8:00", stored as text with no zero padding on
		// the hour.
		return prefs.getString("no_diaturbing_start_time", "23:00");
	}
	
	public String getNoDisturbEnd(){
		return prefs.getString("no_diaturbing_end_time", "8:00");
	}
	
	public String getTopNewsId(String uid){
		return prefs.getString("top_news_ids_" + uid, null);
	}
	
	public String getLocalNotice(String uid){
		return prefs.getString("notice_local_json" + uid, null);
	}
	
	public boolean isAutoLogout(){
		// Reading also overwrites the static field with the stored value, which defaults to false,
		// so each call resyncs it.
		MBApplication.isInForeground = prefs.getBoolean("if_auto_logout", false);
		return MBApplication.isInForeground;
	}
	
	public int getAutoLogoutTime(){
		// Reads 5 when no value has been stored.
		return prefs.getInt("auto_logout_time", 5);
	}
	
	public long getGoSleepTime(){
		// Reads -1 when no sleep time has been stored.
		return prefs.getLong("go_sleep_time", -1);
	}
	
	public boolean isMultiAccount(){
		return prefs.getBoolean("if_multy_account", false);
	}

	protected SharedPreferences prefs;
	protected SharedPreferences.Editor editor;	
}
