/*
 * Reports page load failures to the controller's host callback, then lets WebViewClient's default
 * handling run.
 */
package com.mb.cl.account;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebErrorClient extends WebViewClient {
	final WebViewController owner;
	
	public WebErrorClient(WebViewController owner) {
		this.owner = owner;
	}

	@Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		owner.callback.onLoadError();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
