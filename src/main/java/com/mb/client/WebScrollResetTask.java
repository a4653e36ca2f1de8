/*
 * Timer task that resets the activity's clickCount to zero when it fires.
 */
package com.mb.client;

import java.util.TimerTask;

class WebScrollResetTask extends TimerTask {

	final WebViewActivity activity;

	WebScrollResetTask(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.clickCount = 0;
	}

}
