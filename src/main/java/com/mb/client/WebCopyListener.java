/*
 * Edit-dialog callback that copies the confirmed text to the system clipboard through the older
 * android.text.ClipboardManager, then shows a long "copied" toast; cancel does nothing.
 */
package com.mb.client;

import android.content.Context;
import android.text.ClipboardManager;

import com.mb.cl.dialog.EditConfirmListener;
import com.mb.cl.util.MessageUtil;

/**
 * 复制文本监听
 */
class WebCopyListener implements EditConfirmListener {

	final WebViewActivity activity;

	WebCopyListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirm(String text) {
		ClipboardManager clipboard = (ClipboardManager) activity.context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
		MessageUtil.showLongToast("已复制");
	}

	@Override
	public void cancel() {

	}

}
