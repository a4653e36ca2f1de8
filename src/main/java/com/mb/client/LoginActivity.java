/*
 * Login screen. It prefills the last account from AppPreferences and focuses the password field,
 * or focuses the account field when no account was saved. Clicking login checks that both fields
 * are non-blank, then runs LoginTask behind a loading dialog. Message 2001 opens MainActivity by
 * reusing the launching intent; message 2002 shows an error and clears the password.
 */
package com.mb.client;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.inject.ViewInject;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.MessageUtil;

public class LoginActivity extends BaseActivity {

	View loginButton;

	TextView forgetPasswordView;

	TextView consultantView;

	@ViewInject(id = R.id.txtAccount)
	EditText accountInput;

	@ViewInject(id = R.id.txtPassword)
	EditText passwordInput;

	@ViewInject(id = R.id.txt_agreement)
	TextView agreementView;

	/**
	 * Holds the latest launching intent; it is later retargeted to MainActivity, so its extras
	 * carry over.
	 */
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		intent = getIntent();

		com.mb.cl.util.AppPreferences settings = new com.mb.cl.util.AppPreferences(this);
		String oldAccount = settings.getAccount();

		// With no saved account the user starts in the account field; otherwise the account is
		// filled in and the password field gets focus.
		if (TextUtils.isEmpty(oldAccount)) {
			accountInput.setFocusable(true);
			accountInput.setFocusableInTouchMode(true);
			accountInput.requestFocus();
		} else {
			accountInput.setText(oldAccount);

			passwordInput.setFocusable(true);
			passwordInput.setFocusableInTouchMode(true);
			passwordInput.requestFocus();
		}


		loginButton = findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(new LoginClickListener(this));

		forgetPasswordView = (TextView) findViewById(R.id.forget_passwd);
		// setFlags replaces all paint flags with underline only, which is why anti-aliasing is
		// turned back on in the next line.
		forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		forgetPasswordView.getPaint().setAntiAlias(true);//抗锯齿
		forgetPasswordView.setOnClickListener(new ForgetPasswordClickListener(this));

		consultantView = (TextView) findViewById(R.id.problem_consultant);
		consultantView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		consultantView.getPaint().setAntiAlias(true);//抗锯齿
		consultantView.setOnClickListener(new SurveyClickListener(this));

		String agreement = getString(R.string.agreement);

		// fromHtml plus LinkMovementMethod makes links in the agreement string clickable.
		agreementView.setText(Html.fromHtml(agreement));

		agreementView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (passwordInput != null) {
			// The password is cleared every time the screen returns to the foreground, not only
			// after a failed login.
			passwordInput.setText("");
		}
	}

	public void forgetPwdClick(View view) {
		Analytics.onEvent(this, "ForgetPassword");

		Intent intent = new Intent();
		intent.setClass(this, GetBackPasswordActivity.class);
		startActivity(intent);
	}

	private boolean validateInput() {
		boolean isValid = true;

		// Trimming means input made only of whitespace counts as empty.
		if (MessageUtil.isEmpty(accountInput.getText().toString().trim())
				|| MessageUtil.isEmpty(passwordInput.getText()
						.toString().trim())) {
			isValid = false;

			MessageUtil.showDialog(this, R.string.login_empty);
		}

		return isValid;
	}

	public void loginBtnClick(View view) {
		Analytics.onEvent(this, "Login");

		if (validateInput()) {
			LoadingDialogHelper.showLoading(this, new LoginTask(this));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the field means a later 2001 message forwards the newest intent.
		this.intent = intent;
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 2001:
			// 进入主页面
			intent.setClass(this, MainActivity.class);
			this.startActivity(intent);
			this.finish();
			break;
		case 2002:
			// A null obj skips the dialog, but the password is still cleared.
			if (msg.obj != null) {
				MessageUtil.showDialog(this, msg.obj.toString());
			}

			passwordInput.setText("");
			break;
		}
	}
}
