/*
 * Background task that logs out through the chat SDK's IQLoader and reports the outcome to
 * XmppInfoActivity; any Exception thrown by logout, checked or not, counts as a failure.
 */
package com.mb.client;

import com.rallano.sdk.chat.core.IQLoader;

class XmppConnectTask implements Runnable {

	final XmppInfoActivity activity;

	XmppConnectTask(XmppInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// If logout fails, disconnectFailedCode is sent; otherwise disconnectSuccessCode is sent.
		try {
			IQLoader.getInstance().logout();
		} catch (Exception e) {
			e.printStackTrace();
			activity.sendEmptyMessage(activity.disconnectFailedCode);
			return;
		}
		activity.sendEmptyMessage(activity.disconnectSuccessCode);
	}

}
