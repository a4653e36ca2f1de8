/*
 * Stateless static helpers: MD5 text digests, screen, package and device facts, clock readings in
 * unix seconds, free storage, a client description for login, small text checks and event logging.
 * Several methods are plain aliases that forward to one implementation, so changing md5, dpToPx or
 * onEvent changes every alias with it. Nothing is cached, and each call reads the system afresh.
 */
package com.mb.cl.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;

import com.mb.cl.common.MBApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

/**
 * Static helpers: digests, screen and package facts, times, storage sizes and event logging.
 */
public class Analytics {
	private static final String TAG = "Analytics";

	/**
	 * Thirteen entries so that month + 1 stays in range for December; the last entry repeats the
	 * first.
	 */
	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };

	/**
	 * First day of the next sign in each month, January first.
	 */
	private static final int[] CONSTELLATION_START_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/**
	 * Lowercase hex MD5 of the UTF-8 bytes. hash, hashPassword and digest are the same digest.
	 */
	public static String md5(String text) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// OR-ing 0x100 forces three hex digits and substring(1) keeps the low two, so
				// every byte gives exactly two digits: 0x0a becomes "10a", then "0a".
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are turned into unchecked ones, so callers need no handling.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String hash(String text) {
		return md5(text);
	}

	public static String hashPassword(String password) {
		return md5(password);
	}

	public static String digest(String text) {
		return md5(text);
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
		// density 1.5 is 4.5, plus 0.5 is 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	/**
	 * Left-pads with zeros to width digits: padNumber(5, 2) gives "05".
	 */
	public static String padNumber(int number, int width) {
		String s = String.valueOf(number);
		// A number whose text is already at least width long comes back unchanged.
		while (s.length() < width) {
			s = "0" + s;
		}
		return s;
	}

	/**
	 * Returns -1 when the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty name when the lookup fails, where getVersionCode gives -1.
			return "";
		}
	}

	/**
	 * The manifest meta-data string for key, or null.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data at all.
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceId() {
		return DeviceUtils.getDeviceId();
	}

	/**
	 * Sign of the birthday given in unix seconds; "" when no birthday is set (0 or less).
	 */
	public static String getConstellation(Context context, int birthdaySeconds) {
		if (birthdaySeconds <= 0) {
			return "";
		}
		Calendar calendar = Calendar.getInstance();
		// Widened to long before multiplying so seconds times 1000 cannot overflow an int.
		calendar.setTimeInMillis(birthdaySeconds * 1000L);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// A day before the month's start day keeps this month's sign, otherwise the next one:
		// March 25 is month 2, 25 is not below 21, so index 3 is returned.
		return day < CONSTELLATION_START_DAYS[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
	}

	public static Long getCurrentTimeSeconds() {
		return System.currentTimeMillis() / 1000;
	}

	public static long getServerTime() {
		return System.currentTimeMillis() / 1000;
	}

	public static int currentUnixTime() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * The current unix time in seconds, as text.
	 */
	public static String currentTime() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String formatDate(long millis, String pattern) {
		// A new formatter per call, in the device's default locale and time zone, so calls from
		// different threads share none.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * Free bytes on the external storage, or -1 when none is mounted.
	 */
	public static long getExternalStorageSize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return -1;
		}
		return getAvailableBytes(Environment.getExternalStorageDirectory().getPath());
	}

	/**
	 * Free bytes on the internal data partition.
	 */
	public static long getInternalStorageSize() {
		return getAvailableBytes(Environment.getDataDirectory().getPath());
	}

	private static long getAvailableBytes(String path) {
		StatFs stat = new StatFs(path);
		// Cast to long before multiplying so block count times block size cannot overflow an int
		// on large partitions.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}

	/**
	 * Describes this client for the login call.
	 */
	public static JSONObject buildClientData() {
		JSONObject data = new JSONObject();
		try {
			data.put("sysType", "android");
			data.put("sysVersion", getSystemVersion());
			data.put("model", Build.MODEL);
			data.put("deviceId", getDeviceId());
			// The versionCode, or -1 when the package lookup fails.
			data.put("appVersion", getVersionCode(MBApplication.getInstance()));
		} catch (JSONException e) {
			// A failed put is only logged; the object is returned with the fields put before it.
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Doubles single quotes for use inside a quoted SQL literal.
	 */
	public static String escapeSql(String text) {
		// For example, it's becomes it''s.
		return text.replace("'", "''");
	}

	public static boolean isBlank(String text) {
		// Text of only whitespace counts as blank too.
		return text == null || text.trim().length() == 0;
	}

	public static String generateId() {
		return UUID.randomUUID().toString();
	}

	public static void onEvent(Context context, String event) {
		// Events only reach the debug log; logEvent, recordEvent and the two-argument trackEvent
		// forward here.
		Log.d(TAG, "event " + event);
	}

	public static void logEvent(Context context, String event) {
		onEvent(context, event);
	}

	public static void recordEvent(Context context, String event) {
		onEvent(context, event);
	}

	public static void trackEvent(Context context, String event) {
		onEvent(context, event);
	}

	public static void trackEvent(Context context, String event, HashMap<String, String> attributes) {
		// The map prints through its toString, as {key=value, ...}.
		Log.d(TAG, "event " + event + " " + attributes);
	}
}
