/*
 * Relays the confirm dialog's two buttons to the page's pending JsResult, so the page's confirm()
 * call returns true on confirm and false on cancel.
 */
package com.mb.cl.account;

import android.webkit.JsResult;

import com.mb.cl.dialog.ConfirmListener;

class JsConfirmResultListener implements ConfirmListener {
	final WebChromeHandler owner; 
	private final JsResult jsResult;
	
	JsConfirmResultListener(WebChromeHandler owner, JsResult jsResult) {
		this.owner = owner;
		this.jsResult = jsResult;
	}

	@Override
	public void cancel() {
		jsResult.cancel();
	}

	@Override
	public void confirm() {
		jsResult.confirm();
	}
}
