/*
 * Logs the current account out, printing and ignoring any exception. In either case it then sends
 * message 2001 to the activity.
 */
package com.mb.client;

import com.mb.cl.account.AccountManager;

class ConfigInitRunnable implements Runnable {
	final ConfigActivity activity;
	
	ConfigInitRunnable(ConfigActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		try {
			AccountManager.logout(activity,true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.sendEmptyMessage(2001);
	}
}
