/*
 * Forwards each message posted to this handler to the owning BaseActivity's handleMessage.
 */
package com.mb.cl.common;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {
	final BaseActivity activity;

	ActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}
}
