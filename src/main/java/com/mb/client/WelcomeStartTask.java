package com.mb.client;

/**
 * 欢迎页面启动
 */
class WelcomeStartTask implements Runnable {

	final WelcomeActivity activity;

	WelcomeStartTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Its only work is calling loadData on the activity.
	 */
	@Override
	public void run() {
		activity.loadData();
	}

}
