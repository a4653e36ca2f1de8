/*
 * Drives the settings screens of a signed-in seed user and checks what each shows or stores: the
 * version label, the about page and its fetched content, cache clearing, the network label, the
 * no-disturb period and the hidden settings behind repeated title taps. Two static helpers turn a
 * wanted value into UI actions. pickTime converts a minute of the day into three wheel positions
 * of the time picker and confirms them. tapTitle taps the title and answers the password dialog if
 * one opened. Results are read back from views, toasts and fresh AppPreferences instances, and
 * asynchronous outcomes are awaited with waitUntil.
 */
package com.mb.client;

import static com.mb.client.ProfileTest.click;
import static com.mb.client.ProfileTest.spin;
import static com.mb.client.ProfileTest.started;
import static com.mb.client.ProfileTest.text;
import static com.mb.client.ProfileTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.common.MBApplication;
import com.mb.cl.util.AppPreferences;
import com.rallano.sdk.chat.core.NotificationSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen, the no-disturb period and the hidden settings. Seed user: zhaolei (10041). */
public class SettingsTest extends AppTestCase {

	@Test
	public void settingsShowTheVersionTheAboutPageTheNetworkAndClearTheCache() throws Exception {
		signIn("zhaolei");
		ConfigActivity config = start(ConfigActivity.class, new Intent());
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, text(config, R.id.version_code));

		// Handlers are called directly with a null view, so they must not use their View argument.
		config.aboutApp(null);
		WebViewActivity about = start(WebViewActivity.class, started(WebViewActivity.class));
		String url = shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://portal.example/api/setWeb/About"));
		// Fetches the page the web view loaded and reads the whole stream as one token, because
		// the \A delimiter only matches at the start of input; the text must contain the
		// about-page heading.
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("关于我们"));
		}

		// An empty file in the temporary pictures directory gives the clearing something to
		// delete, and its disappearance is what proves the directory was emptied.
		File cached = new File(MBApplication.getTempPicsDir(app), "cached.jpg");
		new FileOutputStream(cached).close();
		config.clearCache(null);
		// The clearing toast appears at once and the success toast only later, hence the wait
		// before the file is checked.
		assertEquals(app.getString(R.string.clearing_cache), toast());
		waitUntil("the cache to be cleared", () -> app.getString(R.string.clear_cache_success).equals(toast()));
		assertFalse(cached.exists());

		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		// The type name is set by reflection, and the screen is expected to show it lowercased, as
		// the assertion below reads wifi.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // as a device names it
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		config.configNetwork(null);
		ConfigNetworkActivity network = start(ConfigNetworkActivity.class, started(ConfigNetworkActivity.class));
		assertEquals("当前网络：wifi", text(network, R.id.network_textview));
	}

	/** Picks `minuteOfDay` (may run past a day either way) on the time picker of a no-disturb row. */
	static void pickTime(ConfigNotificationActivity screen, int row, int minuteOfDay) {
		// Normalises to 0..1439 and splits the result into a 12-hour hour, a minute and a half of
		// day. For -30 the sum is 1410, so hour 23 puts the hour wheel at 11 - 1 = 10, the minute
		// wheel at 30 and the half wheel at 1. Hour 0 or 12 maps to position 11, and adding one
		// day first handles inputs down to -1440.
		int m = (minuteOfDay + 24 * 60) % (24 * 60), hour = m / 60;
		screen.findViewById(row).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		spin(picker, R.id.wheel_view_hour, (hour % 12 == 0 ? 12 : hour % 12) - 1);
		spin(picker, R.id.wheel_view_minute, m % 60);
		spin(picker, R.id.wheel_view_day_or_night, hour < 12 ? 0 : 1);
		click(picker, R.id.confirm_btn);
	}

	@Test
	public void theNoDisturbPeriodSilencesNotificationsInsideItAlsoAcrossMidnight() throws Exception {
		signIn("zhaolei");
		start(ConfigActivity.class, new Intent()).configNotification(null);
		ConfigNotificationActivity screen = start(ConfigNotificationActivity.class, started(ConfigNotificationActivity.class));
		// Defaults before any change are 23:00 and 8:00 in the 12-hour form, and the time rows
		// stay hidden until the checkbox turns the period on.
		assertEquals("下午11:00", text(screen, R.id.start_time));
		assertEquals("上午8:00", text(screen, R.id.end_time));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.notice_time_config_ll).getVisibility());
		screen.findViewById(R.id.notice_check_box).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.notice_time_config_ll).getVisibility());

		Calendar now = Calendar.getInstance();
		// Both ends of the period are placed relative to this minute of the current day, and
		// pickTime wraps them so the test works at any hour.
		int m = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		pickTime(screen, R.id.notice_start_time_ll, m - 60);
		pickTime(screen, R.id.notice_end_time_ll, m - 120); // from an hour ago round the clock to two hours ago
		assertTrue(NotificationSettings.getInstance().isForeground());
		// With the start an hour ahead, the period runs from m+60 round to m-120. That spans 1260
		// minutes and excludes now, so the result turns false.
		pickTime(screen, R.id.notice_start_time_ll, m + 60);
		assertFalse(NotificationSettings.getInstance().isForeground());

		pickTime(screen, R.id.notice_start_time_ll, 13 * 60 + 5);
		assertEquals("下午1:05", text(screen, R.id.start_time));
		assertEquals("13:05", new AppPreferences(app).getNoDisturbStart());
		// A wheel moved and then cancelled is not kept: confirming the picker unchanged stores 13:05 again.
		screen.findViewById(R.id.notice_start_time_ll).performClick();
		spin(ShadowDialog.getLatestDialog(), R.id.wheel_view_hour, 2);
		click(ShadowDialog.getLatestDialog(), R.id.cancel_btn);
		screen.findViewById(R.id.notice_start_time_ll).performClick();
		click(ShadowDialog.getLatestDialog(), R.id.confirm_btn);
		assertEquals("13:05", new AppPreferences(app).getNoDisturbStart());
		pickTime(screen, R.id.notice_end_time_ll, 5);
		assertEquals("上午12:05", text(screen, R.id.end_time));
		// The midnight hour is stored as an unpadded 0 and displayed as 12 in the morning half.
		assertEquals("0:05", new AppPreferences(app).getNoDisturbEnd());
		screen.findViewById(R.id.notice_check_box).performClick();
		// Unticking the checkbox turns the stored no-disturb flag off.
		assertFalse(new AppPreferences(app).isNoDisturbing());
	}

	/** Taps the Settings title `times` times in quick succession and, when the password dialog opens, enters `password`. */
	static Dialog tapTitle(ConfigActivity config, int times, String password) {
		for (int i = 0; i < times; i++)
			config.findViewById(R.id.title_textview).performClick();
		// Only the newest dialog is used, and only while it is showing with an edit field, so a
		// leftover or different dialog gets no password; null means no dialog has been shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_edit) != null) {
			((TextView) dialog.findViewById(R.id.dialog_edit)).setText(password);
			click(dialog, R.id.confirm_btn);
		}
		return dialog;
	}

	@Test
	public void sevenQuickTapsAndThePasswordOpenTheHiddenSettings() throws Exception {
		signIn("zhaolei");
		// Seven taps plus the password start the hidden settings, whose started intent is then
		// used to launch that activity.
		tapTitle(start(ConfigActivity.class, new Intent()), 7, "8888");
		final HideConfigActivity hide = start(HideConfigActivity.class, started(HideConfigActivity.class));
		AppPreferences prefs = new AppPreferences(app);

		// The time row is hidden before auto logout is switched on.
		assertEquals(View.GONE, hide.findViewById(R.id.auto_quit_time_config_bar).getVisibility());
		hide.findViewById(R.id.auto_logout_check_box).performClick();
		assertTrue(prefs.isAutoLogout());
		hide.findViewById(R.id.auto_quit_time_config_bar).performClick();
		Dialog minutes = ShadowDialog.getLatestDialog();
		// Wheel position 12 is expected to read 15 minutes, both on the label and as the stored
		// value.
		spin(minutes, R.id.wheel_view_minute, 12);
		click(minutes, R.id.confirm_btn);
		assertEquals("15分钟", text(hide, R.id.auto_quit_time_textview));
		assertEquals(15, prefs.getAutoLogoutTime());

		hide.findViewById(R.id.multy_account_check_box).performClick();
		// The switch is confirmed asynchronously, so the test waits for the success toast before
		// checking the stored flag.
		waitUntil("the switch", () -> "更改成功！".equals(toast()));
		assertTrue(prefs.isMultiAccount());
	}

	@Test
	public void theHiddenSettingsRefuseFewTapsAWrongPasswordAndUndoAFailedSwitch() throws Exception {
		signIn("zhaolei");
		ConfigActivity config = start(ConfigActivity.class, new Intent());
		// Six taps open no dialog, so tapTitle returns null.
		assertNull(tapTitle(config, 6, "8888"));
		// This single tap counts as the seventh together with the six above, so the dialog opens
		// and receives the wrong password; afterwards no activity may have been started.
		tapTitle(config, 1, "1234");
		waitUntil("the refusal", () -> "密码错误".equals(toast()));
		assertNull(shadowOf(app).getNextStartedActivity());

		HideConfigActivity hide = start(HideConfigActivity.class, new Intent());
		final CheckBox multi = (CheckBox) hide.findViewById(R.id.multy_account_check_box);
		// A session id the server rejects makes the switch request fail, so the checkbox goes back
		// to unchecked and the stored flag stays off.
		AccountManager.getCurrentUser().setSessionId("expired");
		multi.performClick();
		waitUntil("the switch to go back", () -> !multi.isChecked());
		assertEquals("登录已失效，请重新登录", toast());
		assertFalse(new AppPreferences(app).isMultiAccount());
	}
}
