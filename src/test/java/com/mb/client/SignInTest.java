package com.mb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.util.AppPreferences;

import org.junit.Test;

/** Issues 2 and 3: the start, the guide, logging in and the restored session. */
public class SignInTest extends AppTestCase {

	@Test
	public void firstStartShowsTheGuideThenTheLogin() throws Exception {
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
		assertEquals(app.getString(R.string.login_empty), dialogTitle());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndClearsTheField() throws Exception {
		final LoginActivity activity = start(LoginActivity.class, new Intent());
		activity.accountInput.setText("zhangwei");
		activity.passwordInput.setText("wrong");
		activity.findViewById(R.id.btnLogin).performClick();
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
		assertEquals("10001", AccountManager.getCachedUserId());

		final MainActivity activity = start(MainActivity.class, main);
		activity.findViewById(R.id.layMe).performClick();
		waitUntil("the Mine tab", () -> "张伟".equals(((TextView) activity.findViewById(R.id.txtName)).getText().toString()));
		assertTrue(((TextView) activity.findViewById(R.id.txtSign)).getText().length() > 0);
	}

	@Test
	public void theNextStartRestoresTheSession() throws Exception {
		signIn("lina");
		start(WelcomeActivity.class, null);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("10002", AccountManager.getCachedUserId());
	}
}
