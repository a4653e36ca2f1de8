/*
 * Runs the app's entry flows against the server the app calls: first start and the guide, failed
 * and successful logins, the restored session, logout from settings, idle logout, the version
 * check and push token registration. Logout paths end in System.exit. trapExit installs a security
 * manager that turns that exit into an ExitCalled exception, runUntilExit waits for it, and
 * releaseExit removes the manager after each test. sessionWorks asks the server whether a session
 * id is still accepted.
 */
package com.mb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.AppPreferences;
import com.mb.cl.util.ParamMap;
import com.mb.cl.util.PreferenceStore;

import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The start, the guide, logging in and the restored session. */
public class SignInTest extends AppTestCase {

	@Test
	public void firstStartShowsTheGuideThenTheLogin() throws Exception {
		// A first start with no intent leads to the guide, which marks first use done as soon as
		// it starts, so the second Welcome start goes straight to login.
		start(WelcomeActivity.class, null);
		Intent guide = nextStarted();
		assertEquals(UserGuideActivity.class.getName(), guide.getComponent().getClassName());

		UserGuideActivity activity = start(UserGuideActivity.class, guide);
		assertFalse("the guide is not shown again", new AppPreferences(app).isFirstUse());
		activity.findViewById(R.id.txtSkip).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		start(WelcomeActivity.class, null);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void emptyPasswordShowsItsDialogAndSendsNothing() throws Exception {
		LoginActivity activity = start(LoginActivity.class, new Intent());
		activity.accountInput.setText("zhangwei");
		activity.findViewById(R.id.btnLogin).performClick();
		// The empty password is caught locally, with a dialog titled by the empty-login string and
		// no started activity.
		assertEquals(app.getString(R.string.login_empty), dialogTitle());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndClearsTheField() throws Exception {
		final LoginActivity activity = start(LoginActivity.class, new Intent());
		activity.accountInput.setText("zhangwei");
		activity.passwordInput.setText("wrong");
		activity.findViewById(R.id.btnLogin).performClick();
		// The dialog title comes from the server's reply, so only its presence is checked, and the
		// password field is cleared by then.
		waitUntil("the error dialog", () -> dialogTitle() != null && !dialogTitle().isEmpty());
		assertEquals("", activity.passwordInput.getText().toString());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void loginOpensTheMainScreenAndTheMineTabShowsTheUser() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		login.accountInput.setText("zhangwei");
		login.passwordInput.setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The cached user id is already set when the main screen is requested.
		assertEquals("10001", AccountManager.getCachedUserId());

		final MainActivity activity = start(MainActivity.class, main);
		activity.findViewById(R.id.layMe).performClick();
		// The Mine tab fills in the name asynchronously, hence the wait.
		waitUntil("the Mine tab", () -> "张伟".equals(((TextView) activity.findViewById(R.id.txtName)).getText().toString()));
		assertTrue(((TextView) activity.findViewById(R.id.txtSign)).getText().length() > 0);
	}

	@Test
	public void theNextStartRestoresTheSession() throws Exception {
		signIn("lina");
		start(WelcomeActivity.class, null);
		// With a signed-in user the welcome screen skips login and opens the main screen.
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("10002", AccountManager.getCachedUserId());
	}

	/** Thrown instead of ending the JVM where the app calls System.exit(0) after a logout. */
	static class ExitCalled extends SecurityException {
	}

	private void trapExit() {
		// checkPermission allows everything, so the app keeps running and releaseExit may later
		// set the manager back to null. Only checkExit throws, which stops System.exit from ending
		// the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCalled();
			}
		});
	}

	@After
	public void releaseExit() {
		// Runs after every test, including those that never trapped the exit, so no manager is
		// left to block exits in later tests.
		System.setSecurityManager(null);
	}

	/** Lets the app run until it calls System.exit. */
	private void runUntilExit() throws Exception {
		try {
			// The condition is never true, so the only normal way out is ExitCalled reaching this
			// catch; any other exception from waitUntil goes to the caller.
			waitUntil("System.exit", () -> false);
		} catch (ExitCalled expected) {
			return;
		}
	}

	private static boolean sessionWorks(String sessionId) {
		// A session counts as valid when fetching the profile of user 10003 with it gives no
		// error.
		return !ApiClient.requestApi("http://api.example/appApi/profile/GetUserInfo",
				ParamMap.create().putString("user_id", "10003").putString("session_id", sessionId)).isError();
	}

	@Test
	public void logoutFromSettingsEndsTheSessionAndReturnsToTheLogin() throws Exception {
		signIn("wangfang");
		String session = AccountManager.getCurrentUser().getSessionId();
		assertTrue(sessionWorks(session));
		start(MainActivity.class, new Intent());
		ConfigActivity config = start(ConfigActivity.class, new Intent());
		config.showLogOutDialog(null);
		// The trap goes in only after the dialog is shown and just before the confirmation that
		// leads to the exit.
		trapExit();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		runUntilExit();
		assertFalse(new AppPreferences(app).isAutoLogin());
		// This checks the server side: the old session id no longer works.
		assertFalse("the server ended the session", sessionWorks(session));
		Intent next;
		// Drains the started activities in order until the login intent; other intents started
		// along the way are skipped, and running out leaves next null.
		do {
			next = shadowOf(app).getNextStartedActivity();
		} while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
		assertTrue("back at the login screen", next != null);
	}

	@Test
	public void comingBackAfterTheIdleTimeLogsOut() throws Exception {
		signIn("wangfang");
		AppPreferences pref = new AppPreferences(app);
		pref.setAutoLogout(true);
		pref.setAutoLogoutTime(5);
		pref.isAutoLogout();
		org.robolectric.android.controller.ActivityController<MainActivity> main =
				org.robolectric.Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		main.pause();
		// The sleep time is six minutes ago against a five-minute limit, so resuming finds the
		// idle time exceeded and logs out.
		pref.setGoSleepTime(System.currentTimeMillis() - 6 * 60 * 1000);
		trapExit();
		main.resume();
		runUntilExit();
		assertFalse(pref.isAutoLogin());
		// Auto logout is switched back off in the stored preferences.
		pref.setAutoLogout(false);
		pref.isAutoLogout();
	}

	@Test
	public void checkVersionOffersTheNewerVersion() throws Exception {
		signIn("lina");
		ConfigActivity config = start(ConfigActivity.class, new Intent());
		config.checkVersion(null);
		waitUntil("the update dialog", () -> app.getString(R.string.update_tips).equals(dialogTitle()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A cancel button on the dialog shows that the update is optional.
		assertTrue("not forced: it can be put off", dialog.findViewById(R.id.cancel_btn) != null);
	}

	@Test
	public void thePushTokenIsRegisteredAfterLogin() throws Exception {
		signIn("zhangwei");
		// The token is read from the xg_push preferences and then awaited in two places: the
		// server's stub record for user 10001 and that user's PreferenceStore.
		final String token = app.getSharedPreferences("xg_push", 0).getString("token", null);
		assertTrue(token != null);
		waitUntil("the server to hold the token", () -> stub("/_stub/push_tokens?uid=10001").contains(token));
		waitUntil("the token kept on the phone", () -> token.equals(new PreferenceStore(app, 10001).getXgToken()));
	}
}
