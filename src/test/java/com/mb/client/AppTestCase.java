package com.mb.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.push2.MessagePusher;
import com.mb.cl.util.AppPreferences;
import com.mb.cl.util.Analytics;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.core.ContentType;
import com.rallano.sdk.chat.core.IMCoreClient;
import com.rallano.sdk.chat.core.MessageDirection;
import com.rallano.sdk.chat.core.SendStatus;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app in Robolectric against the stand-ins that `bash stubs/start` runs (see README). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected final Application app = RuntimeEnvironment.getApplication();

	/** Robolectric keeps statics between tests: no IM session or message saver outlives its test. */
	@After
	public void endImSession() throws Exception {
		IMCoreClient.getInstance().logout();
		if (MessagePusher.isRunning()) {
			MessagePusher.setRunning(false);
			Thread.sleep(1200); // its one-second tick ends it
		}
	}

	/** Lets the main looper and the app's worker threads run until `cond` holds (20 s at most). */
	protected static void waitUntil(String what, Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (cond.call()) return;
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		fail("timed out waiting for " + what);
	}

	/** What a test-only endpoint of the backend stand-in answers, e.g. stub("/_stub/code?phone=..."). */
	protected static String stub(String path) throws Exception {
		try (InputStream in = new URL("http://api.example" + path).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next activity the app started, waiting for it. */
	protected Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		shadowOf(Looper.getMainLooper()).idle();
		return next[0];
	}

	protected static String dialogTitle() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView title = d == null ? null : (TextView) d.findViewById(R.id.dialog_title);
		return title == null ? null : title.getText().toString();
	}

	/** A delivered text message, as the IM core builds one. */
	public static ChatMessage textMessage(String id, MessageDirection direction, ChatType type, String from, String to,
			String subject, long time) {
		ChatMessage m = new ChatMessage();
		m.setPacketId(id);
		m.setDirection(direction);
		m.setChatType(type);
		m.setContentType(ContentType.TXT);
		m.setStatus(SendStatus.SUCCESS);
		m.setSubject(subject);
		m.setFrom(from);
		m.setTo(to);
		m.setSendTime(time);
		return m;
	}

	/** Signs in as a seed user the way LoginTask does, so screens behind the login can be opened. */
	protected void signIn(String account) {
		AccountManager.login(app, account, Analytics.hash("123456"));
		AppPreferences pref = new AppPreferences(app);
		pref.setAccount(account);
		pref.setAutoLogin(true);
		pref.setFirstUse(false);
	}
}
