/*
 * Reads the system's ANDROID_ID through the application instance's content resolver.
 */
package com.mb.cl.util;

import android.provider.Settings;

import com.mb.cl.common.MBApplication;

public class DeviceUtils {

	/**
	 * The system's ANDROID_ID.
	 */
	public static String getDeviceId() {
		return Settings.Secure.getString(MBApplication.getInstance().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
