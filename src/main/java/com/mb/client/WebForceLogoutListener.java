/*
 * Confirm handler of the login-replaced dialog: it finishes the web activity, then starts
 * LoginActivity from that activity's context.
 */
package com.mb.client;

import android.content.Intent;

import com.mb.cl.dialog.ConfirmListener2;

class WebForceLogoutListener implements ConfirmListener2 {

	final WebViewCallbacks callbacks;

	WebForceLogoutListener(WebViewCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void confirm() {
		callbacks.activity.finish();
		callbacks.activity.startActivity(new Intent(callbacks.activity.context, LoginActivity.class));
	}

}
