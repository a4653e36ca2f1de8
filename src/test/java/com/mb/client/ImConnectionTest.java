/*
 * Exercises the app's IM client against an XMPP server under Robolectric. Each test signs a seed
 * account in, opens the main screen and waits for the shared client to log in. It then checks
 * relogin, a send that fails, the alarm that reconnects, a login conflict, the info screen and
 * notifications. The client is one process-wide instance, so setUp disconnects it before every
 * test, and tearDown closes the second connection a test opened through login. Smack works on its
 * own threads, so tests wait with waitUntil or settle rather than assuming that one idle of the
 * looper suffices.
 */
package com.mb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.dialog.ConfirmDialog2;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.AppPreferences;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.core.ConnectionFactory;
import com.rallano.sdk.chat.core.IMCoreClient;
import com.rallano.sdk.chat.core.IMCoreService;
import com.rallano.sdk.chat.core.MessageDirection;
import com.rallano.sdk.chat.core.SendCallback;
import com.rallano.sdk.receiver.TimerReceiver;

import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.Calendar;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.jivesoftware.smackx.ping.PingManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's connection to the XMPP stand-in (stubs/xmpp: prosody and the group service). */
public class ImConnectionTest extends AppTestCase {
	/**
	 * The same singleton the app's screens and service use, so the test and the app act on one
	 * connection.
	 */
	private final IMCoreClient im = IMCoreClient.getInstance();
	/**
	 * Holds the latest client opened by login, so tearDown can close it. A later login overwrites
	 * it, so a test that opens two must keep the first one itself.
	 */
	private XMPPTCPConnection other;

	@Before
	public void setUp() {
		// The instance outlives each test, so disconnecting here keeps a connection left by an
		// earlier test from leaking into this one.
		im.disconnect();
	}

	@After
	public void tearDown() throws Exception {
		// Stays null in tests that never call login.
		if (other != null) other.disconnect();
	}

	/**
	 * Signs in as zhangwei (10001) and opens the main screen as Android does (create and resume in
	 * one pass, both log in to the IM server), then waits for the IM login.
	 */
	private MainActivity startMain(ActivityController<MainActivity>[] controller) throws Exception {
		signIn("zhangwei");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		// Callers that later pause the screen pass a one-element array to get the controller back;
		// null skips that.
		if (controller != null) controller[0] = c;
		waitUntil("the IM login", im::isLoggedIn);
		return c.get();
	}

	/** A second XMPP client, logged in the way the app logs in. */
	private XMPPTCPConnection login(String uid, String resource) throws Exception {
		other = ConnectionFactory.getInstance().createConnection();
		other.connect();
		// Using the app's uid and resource (10001/clink3) here is what makes the server see a
		// second login of the same session in the conflict test.
		other.login(uid, Analytics.md5(Analytics.hash("123456") + app.getString(R.string.xmpp_secret_key)), resource);
		return other;
	}

	/** Lets 2 s pass with the main looper running. */
	private static void settle() throws Exception {
		// Each of the 20 rounds sleeps 100 ms so Smack's threads can deliver, then runs 100 ms of
		// looper time so whatever they posted to the main thread executes.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/**
	 * Builds a chat packet to the given uid on the chat domain, with the subject as the text a
	 * notification shows, an empty JSON body, and the sendtime and msgtype properties.
	 */
	private static Message chat(String to, String subject) {
		Message m = new Message(to + "@im.chat.example", Message.Type.chat);
		m.setSubject(subject);
		m.setBody("{}");
		JivePropertiesManager.addProperty(m, "sendtime", System.currentTimeMillis());
		JivePropertiesManager.addProperty(m, "msgtype", "0");
		return m;
	}

	@Test
	public void afterLoginTheMainScreenLogsInToTheImServer() throws Exception {
		startMain(null);
		// Resource clink3 and a 60 s ping interval are set by the app's login.
		assertEquals("10001@im.chat.example/clink3", im.getConnection().getUser());
		assertEquals(60, PingManager.getInstanceFor(im.getConnection()).getPingInterval());

		// Every screen's onResume logs in again: during a login that neither starts a second one nor ends it.
		im.disconnect();
		im.relogin();
		// Calls onResume as fast as it can while the relogin runs. A call that started a second
		// login or cancelled the running one would keep the client from being logged in by the 5 s
		// deadline.
		for (long end = System.currentTimeMillis() + 5000; !im.isLoggedIn() && System.currentTimeMillis() < end; Thread.sleep(1)) {
			im.onResume();
		}
		assertTrue("logged in again within 5 s", im.isLoggedIn());

		// A logout while no connection is open also forgets the account: a later relogin signs no one in.
		im.disconnect();
		// Calling logout after disconnect covers the case with no open connection.
		im.logout();
		assertNull(app.getSharedPreferences("file_storage", Context.MODE_PRIVATE).getString("password", null));
		im.relogin();
		// Gives any relogin 2 s; still being logged out afterwards shows no account was left to
		// sign in.
		settle();
		assertFalse(im.isLoggedIn());
	}

	@Test
	public void aMessageWhoseConnectionDropsBeforeItGoesOutReportsAnError() throws Exception {
		startMain(null);
		// -1 marks "no error reported yet"; the expected error code is 0.
		final int[] error = {-1};
		im.sendMessage(textMessage("drop-1", MessageDirection.SEND, ChatType.CHAT, "10001", "10002", "断线", 0),
				new SendCallback() {
					@Override
					public void onSuccess() {}

					@Override
					public void onError(int errCode) { error[0] = errCode; }
				});
		// The socket drops after the check for a connection and before the main thread sends the packet.
		XMPPTCPConnection connection = im.getConnection();
		// Closing Smack's private socket by reflection drops the link the way a network failure
		// would, without a clean disconnect.
		Field socket = XMPPTCPConnection.class.getDeclaredField("socket");
		socket.setAccessible(true);
		((Socket) socket.get(connection)).close();
		// Waits up to 5 s (100 × 50 ms) for Smack to notice the dead socket, then runs the main
		// looper so the queued send meets a closed connection and reports through onError.
		for (int i = 0; i < 100 && connection.isConnected(); i++) Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, error[0]);
	}

	@Test
	public void aDroppedConnectionLogsInAgainOnTheNextAlarmTick() throws Exception {
		startMain(null);
		// startMain started IMCoreService, so it is the first recorded service start.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(IMCoreService.class.getName(), service.getComponent().getClassName());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm tick = alarms.peekNextScheduledAlarm();
		// The repeating 60000 ms alarm aimed at TimerReceiver is the tick that reconnection relies
		// on.
		assertEquals(60000, tick.interval);
		assertEquals(TimerReceiver.class.getName(), shadowOf(tick.operation).getSavedIntent().getComponent().getClassName());

		XMPPTCPConnection first = im.getConnection();
		Field socket = XMPPTCPConnection.class.getDeclaredField("socket");
		socket.setAccessible(true);
		((Socket) socket.get(first)).close();
		waitUntil("the drop", () -> !im.isLoggedIn());

		// Fires the tick at once instead of waiting 60 s; idling the looper delivers its broadcast
		// to the receiver.
		alarms.fireAlarm(tick);
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver starts the service again when it is gone; Android then runs it.
		Intent restarted;
		// Skips other recorded service starts until the one for IMCoreService.
		do restarted = shadowOf(app).getNextStartedService();
		while (restarted != null && !IMCoreService.class.getName().equals(restarted.getComponent().getClassName()));
		assertNotNull("the tick starts the service", restarted);
		// Robolectric only records service starts, so the test creates the service and delivers
		// the start command itself.
		Robolectric.buildService(IMCoreService.class, restarted).create().startCommand(0, 1);
		// Smack's own reconnection waits 5 s at least: the login must come before.
		for (int i = 0; i < 40 && !im.isLoggedIn(); i++) Thread.sleep(100);
		assertTrue(im.isLoggedIn());
	}

	@Test
	public void aSecondLoginElsewhereKicksTheAppToTheConflictDialog() throws Exception {
		startMain(null);
		login("10001", "clink3");
		waitUntil("the conflict dialog", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
		assertTrue(dialogTitle().contains("其他设备"));
		assertFalse(im.isLoggedIn());
		// The conflict also clears the stored password and auto login, so the app cannot sign
		// itself back in.
		assertNull(app.getSharedPreferences("file_storage", Context.MODE_PRIVATE).getString("password", null));
		assertFalse(new AppPreferences(app).isAutoLogin());
		Intent again = nextStarted();
		while (again != null && !again.getBooleanExtra("conflict", false)) again = shadowOf(app).getNextStartedActivity();
		assertNotNull("MainActivity again with conflict=true", again);
	}

	@Test
	public void sevenTapsOnTheTitleOpenTheXmppInfoScreen() throws Exception {
		MainActivity main = startMain(null);
		// Seven taps on the title is the gesture that opens the info screen.
		for (int i = 0; i < 7; i++) main.findViewById(R.id.top_title_name).performClick();
		XmppInfoActivity info = start(XmppInfoActivity.class, nextStarted());
		final TextView xmpp = (TextView) info.findViewById(R.id.xmpp_info_textView);
		assertTrue(xmpp.getText().toString().contains("connectionUser : 10001@im.chat.example/clink3"));
		assertTrue("a password is set, and not shown", xmpp.getText().toString().contains("connectionPass : 正常"));
		assertTrue(((TextView) info.findViewById(R.id.app_info_textView)).getText().toString().contains("VersionName"));

		info.findViewById(R.id.refresh_button).performClick();
		assertTrue(ShadowToast.showedToast("refresh success"));

		info.findViewById(R.id.disconnect_button).performClick();
		waitUntil("the disconnect", () -> ShadowToast.showedToast("Disconnect Success"));
		assertFalse(im.isLoggedIn());
		// The same text view is rewritten after the disconnect.
		assertTrue(xmpp.getText().toString().contains("connectionInited : 异常"));

		info.findViewById(R.id.reconnect_button).performClick();
		// Reconnect closes the info screen and logs in again in the background.
		assertTrue(info.isFinishing());
		waitUntil("the login", im::isLoggedIn);
	}

	@Test
	public void aMessageInTheBackgroundShowsANotificationOutsideTheNoDisturbPeriod() throws Exception {
		ActivityController<MainActivity>[] main = new ActivityController[1];
		startMain(main);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		login("10002", "clink3").sendPacket(chat("10001", "在吗"));
		settle();
		// A message that arrives while the main screen is resumed must not notify.
		assertEquals("none while a screen is in front", 0, shadowOf(nm).size());

		// Pausing the only screen puts the app in the background.
		main[0].pause();
		other.sendPacket(chat("10001", "晚上好"));
		waitUntil("the notification", () -> shadowOf(nm).size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("晚上好", shadowOf(n).getContentText().toString());
		nm.cancelAll();
		// Robolectric mixes up two ordered broadcasts queued at once: let the pusher's go first.
		settle();
		// A second sender's notification opens that sender's chat, not the first one's.
		XMPPTCPConnection first = other;
		// login overwrites other with the third account's client; the second account's client is
		// kept in first so it can be closed.
		login("10003", "clink3").sendPacket(chat("10001", "你好"));
		waitUntil("the second notification", () -> shadowOf(nm).size() == 1);
		first.disconnect();
		n = shadowOf(nm).getAllNotifications().get(0);
		// The notification's tap intent names the sender in the to extra.
		assertEquals("10003", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("to"));
		nm.cancelAll();
		settle();

		AppPreferences prefs = new AppPreferences(app);
		prefs.setNoDisturbing(true);
		// The no-disturb period runs from this hour to the next, wrapping past midnight, so it
		// always covers now. For example, at 14:25 it is 14:00–15:00, and at 23:10 it is
		// 23:00–0:00.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		prefs.setNoDisturbStart(hour + ":00");
		prefs.setNoDisturbEnd((hour + 1) % 24 + ":00");
		// other is now the third account's client, sending inside the period.
		other.sendPacket(chat("10001", "免打扰"));
		settle();
		assertEquals("none in the no-disturb period", 0, shadowOf(nm).size());
	}
}
