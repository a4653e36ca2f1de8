/*
 * Hands each download a WebView starts to whatever app handles ACTION_VIEW for its url, started
 * from the owner's activity; the agent, disposition, type and length go unused.
 */
package com.mb.cl.account;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class WebDownloadListener implements DownloadListener {
	final WebViewController owner;
	
	WebDownloadListener(WebViewController owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// 交给系统浏览器下载
		owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
