package com.mb.client;

/**
 * 欢迎页面等待结束后回调
 */
class WelcomeReadyTask implements Runnable {

	final WelcomeActivity activity;

	WelcomeReadyTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Marks the delay as over; navigation runs now only if the data has already loaded.
		activity.delayElapsed = true;
		if (activity.dataLoaded) {
			activity.navigateIfReady();
		}
	}

}
