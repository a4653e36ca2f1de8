/*
 * Pull-to-refresh handler that reloads the activity's WebView when one exists;
 * WebViewCallbacks.onProgressChanged clears the spinner once loading reaches 100.
 */
package com.mb.client;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新
 */
class WebRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final WebViewActivity activity;

	WebRefreshListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.webView != null) {
			activity.webView.reload();
		}
	}

}
