/*
 * Forwards each message posted to this handler to the owning BasePage's handleMessage.
 */
package com.mb.cl.common;

import android.os.Handler;
import android.os.Message;

class BasePageHandler extends Handler {
	final BasePage page;

	BasePageHandler(BasePage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		page.handleMessage(msg);
	}
}
