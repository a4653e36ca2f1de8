/*
 * Background task run under a loading dialog from WebViewCallbacks.onReLogin: it calls
 * AccountManager.restoreSession and, only when that returns true, sends message 9 carrying the
 * original text to the web activity.
 */
package com.mb.client;

import com.mb.cl.account.AccountManager;
import com.mb.cl.common.MBApplication;
import com.mb.cl.common.MBIdException;

/**
 * 重新登录检测并后台任务
 */
class LoginCheckTask implements Runnable {

	final WebViewCallbacks callbacks;
	private final String text;

	LoginCheckTask(WebViewCallbacks callbacks, String text) {
		this.callbacks = callbacks;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			if (false) {
				throw (MBIdException) null;
			}
			if (AccountManager.restoreSession(MBApplication.getInstance())) {
				callbacks.activity.sendMessage(9, text);
			}
		} catch (MBIdException e) {
			e.printStackTrace();
		}
	}

}
