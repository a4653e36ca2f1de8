/*
 * On a tap, shows an untitled confirm dialog asking whether to resend the message; only a
 * confirmation acts, through ResendRetryCallback.
 */
package com.mb.cl.adapter;

import android.view.View;

import com.mb.cl.dialog.ConfirmDialog;
import com.rallano.sdk.chat.core.ChatMessage;

class ResendRetryClickListener implements View.OnClickListener {

	final ChatMessageAdapter chatAdapter;
	private final ChatMessage message;

	ResendRetryClickListener(ChatMessageAdapter chatAdapter, ChatMessage message) {
		this.chatAdapter = chatAdapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		new ConfirmDialog(chatAdapter.context, null, "你确定要重发消息吗？", new ResendRetryCallback(this, message)).show();
	}
}
