/*
 * Posted with a delay after a message arrives; when run, it refreshes the main activity's unread
 * count.
 */
package com.mb.client;

class DelayedRefreshTask implements Runnable {
	final MainReceiverCallback callback;
	DelayedRefreshTask(MainReceiverCallback callback) {
		this.callback = callback;
	}
	@Override
	public void run() {
		callback.activity.refreshUnreadCount();
	}

}
