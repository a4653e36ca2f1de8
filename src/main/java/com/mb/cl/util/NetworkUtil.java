package com.mb.cl.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mb.cl.common.MBApplication;

import java.util.Locale;

/**
 * Network state for web pages: type names are lowercase, "none" without a connection.
 */
public class NetworkUtil {

	public static boolean isNetworkConnected(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	/**
	 * "wifi", "mobile" (or another type name) or "none".
	 */
	public static String getNetworkTypeName() {
		NetworkInfo info = getActiveNetwork();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getTypeName().toLowerCase(Locale.ROOT);
	}

	/**
	 * Like getNetworkTypeName, but a mobile network is named by its subtype ("lte", "umts"...).
	 */
	public static String getNetworkDescription() {
		NetworkInfo info = getActiveNetwork();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getSubtypeName() != null
				&& info.getSubtypeName().length() > 0) {
			return info.getSubtypeName().toLowerCase(Locale.ROOT);
		}
		return info.getTypeName().toLowerCase(Locale.ROOT);
	}

	private static NetworkInfo getActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) MBApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
