/*
 * Waits one second, then decides whether to send message 2002 (the bind-phone prompt) and record
 * the time it was shown.
 */
package com.mb.client;

class RateAppThread extends Thread {
	final MainActivity activity;
	
	RateAppThread(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		long currenttime = System.currentTimeMillis();
		// The prompt needs an unbound phone and more than 604800000 ms since it was last shown.
		// For example, 8 days is 691200000 ms, so it passes.
		long upasstime = currenttime - activity.getAccountManager().getLastShowBindPhoneDialogTime();
		
		// at most once a week (604800000 ms)
		if (!activity.getAccountManager().isIfBindPhone() && upasstime > 604800000L) {
			activity.sendEmptyMessage(2002);

			//更新最后一次显示弹出绑定手机号码Dlg的时间
			activity.getAccountManager().setLastShowBindPhoneDialogTime(System.currentTimeMillis());
		}
	}
}
