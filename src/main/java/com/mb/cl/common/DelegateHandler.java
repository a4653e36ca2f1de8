/*
 * Forwards each message posted to this handler to the owning BaseFragment's handleMessage.
 */
package com.mb.cl.common;

import android.os.Handler;
import android.os.Message;

class DelegateHandler extends Handler {
	final BaseFragment owner;

	DelegateHandler(BaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.handleMessage(msg);
	}
}
