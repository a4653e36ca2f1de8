/*
 * Runnable that refreshes the main activity's unread count when run.
 */
package com.mb.client;

class RefreshTask implements Runnable {
	final MainActivity activity;
	
	RefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshUnreadCount();
	}
}
