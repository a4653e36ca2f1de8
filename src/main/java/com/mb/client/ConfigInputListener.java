/*
 * Password dialog callback that forwards the entered text to ConfigActivity.verifyPassword;
 * cancelling the dialog does nothing.
 */
package com.mb.client;

import com.mb.cl.dialog.PasswordConfirmListener;

/**
 * 口令输入监听
 */
class ConfigInputListener implements PasswordConfirmListener {

	final ConfigActivity activity;

	ConfigInputListener(ConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirm(String password) {
		activity.verifyPassword(password);
	}

	@Override
	public void cancel() {

	}

}
