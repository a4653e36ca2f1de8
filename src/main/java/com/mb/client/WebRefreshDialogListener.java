/*
 * Confirm dialog callback that calls WebViewActivity.addFavorite on confirm and does nothing on
 * cancel.
 */
package com.mb.client;

import com.mb.cl.dialog.ConfirmListener;

class WebRefreshDialogListener implements ConfirmListener {

	final WebViewActivity activity;

	WebRefreshDialogListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirm() {
		activity.addFavorite();
	}

	@Override
	public void cancel() {

	}

}
