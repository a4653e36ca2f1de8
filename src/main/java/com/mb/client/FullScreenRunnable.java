package com.mb.client;

import android.view.View;

/**
 * Hides the title bar on the UI thread; the page asks for full screen from the JavaScript bridge's thread.
 */
class FullScreenRunnable implements Runnable {

	final WebViewActivity activity;

	FullScreenRunnable(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.titleBar.setVisibility(View.GONE);
	}

}
