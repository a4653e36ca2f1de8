package com.mb.cl.util;

import android.content.Context;

import com.mb.cl.bizmodel.NoDiaturbingTimeEntity;

import java.util.Calendar;

/**
 * The no-disturb window is stored as "H:mm" (24 hours) and shown as hour 1-12 plus 上午/下午
 * (ifDay). 0:xx is 12 上午 and 12:xx is 12 下午. type 0 is the start, 1 the end.
 */
public class NoDisturbUtil {

	public static NoDiaturbingTimeEntity getNoDisturbTime(Context context, int type) {
		AppPreferences prefs = new AppPreferences(context);
		String[] parts = (type == 0 ? prefs.getNoDisturbStart() : prefs.getNoDisturbEnd()).split(":");
		int hour = Integer.parseInt(parts[0]);
		NoDiaturbingTimeEntity entity = new NoDiaturbingTimeEntity();
		entity.setIfDay(hour < 12);
		entity.setHour(hour % 12 == 0 ? 12 : hour % 12);
		entity.setMinute(Integer.parseInt(parts[1]));
		return entity;
	}

	public static void setNoDisturbTime(Context context, NoDiaturbingTimeEntity entity, int type) {
		int hour = entity.getHour() % 12;
		if (!entity.isIfDay()) {
			hour += 12;
		}
		String time = hour + ":" + Analytics.padNumber(entity.getMinute(), 2);
		AppPreferences prefs = new AppPreferences(context);
		if (type == 0) {
			prefs.setNoDisturbStart(time);
		} else {
			prefs.setNoDisturbEnd(time);
		}
	}

	/**
	 * True when no-disturb is on and now lies in [start, end); the window may cross midnight.
	 */
	public static boolean isInNoDisturbPeriod(Context context) {
		AppPreferences prefs = new AppPreferences(context);
		if (!prefs.isNoDisturbing()) {
			return false;
		}
		int start = toMinuteOfDay(prefs.getNoDisturbStart());
		int end = toMinuteOfDay(prefs.getNoDisturbEnd());
		Calendar now = Calendar.getInstance();
		int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		if (start <= end) {
			return current >= start && current < end;
		}
		return current >= start || current < end;
	}

	private static int toMinuteOfDay(String time) {
		String[] parts = time.split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}
}
