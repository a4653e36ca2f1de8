/*
 * Logs the account out off the UI thread, clears the pause stamp, then posts code 1003 so the
 * activity returns to login; if logout throws MBIdException, neither of those two steps happens.
 */
package com.mb.cl.common;

import com.mb.cl.account.AccountManager;

class LogoutThread extends Thread {
	final BaseActivity activity;

	LogoutThread(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			AccountManager.logout(activity, false);
			this.activity.appSettings.setGoSleepTime(-1);
			activity.sendEmptyMessage(1003);
		} catch (MBIdException e) {
			e.printStackTrace();
		}
	}
};
