package com.mb.client;

import com.rallano.sdk.chat.core.IQLoader;

class XmppConnectTask implements Runnable {

	final XmppInfoActivity activity;

	XmppConnectTask(XmppInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// If logout fails, -7 is sent; otherwise -9 is sent.
		try {
			IQLoader.getInstance().logout();
		} catch (Exception e) {
			e.printStackTrace();
			activity.sendEmptyMessage(-7);
			return;
		}
		activity.sendEmptyMessage(-9);
	}

}
