/*
 * Returns the alert dialog's single confirm action to the page by confirming the held JsResult,
 * which releases the page's waiting alert() call.
 */
package com.mb.cl.account;

import android.webkit.JsResult;

import com.mb.cl.dialog.ConfirmListener2;

class JsAlertResultListener implements ConfirmListener2 {
	final WebChromeHandler owner; 
	private final JsResult jsResult;
	
	JsAlertResultListener(WebChromeHandler owner, JsResult jsResult) {
		this.owner = owner;
		this.jsResult = jsResult;
	}

	@Override
	public void confirm() {
		jsResult.confirm();
	}
}
