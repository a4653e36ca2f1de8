/*
 * Runs under the loading dialog: it logs the current user out, then sends message 2001 to the main
 * activity, even if logout throws.
 */
package com.mb.client;

import com.mb.cl.account.AccountManager;

class InitCompleteTask implements Runnable {
	final InitTask parentTask;
	InitCompleteTask(final InitTask parentTask) {
		this.parentTask = parentTask;
	}
	
	@Override
	public void run() {
		try {
			AccountManager.logout(parentTask.activity, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		parentTask.activity.sendEmptyMessage(2001);
	}
}
