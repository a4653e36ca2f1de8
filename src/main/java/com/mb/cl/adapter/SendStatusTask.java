/*
 * Applies a message's final send state to its row. When the status is FAIL, it hides the progress
 * bar, shows the resend button and stores the FAIL ordinal for that packet id. Any other status,
 * including SENDING, leaves the views alone.
 */
package com.mb.cl.adapter;

import android.os.Handler;
import android.view.View;

import com.mb.cl.account.MessageDbUtils;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.SendStatus;

class SendStatusTask implements Runnable {

	final ChatMessageAdapter chatAdapter;
	private final ChatMessage message;
	private final ChatViewHolder holder;
	private final Handler handler;

	SendStatusTask(ChatMessageAdapter chatAdapter, ChatMessage message, ChatViewHolder holder, Handler handler) {
		this.chatAdapter = chatAdapter;
		this.message = message;
		this.holder = holder;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (message.getStatus() != SendStatus.SENDING) {
			if (message.getStatus() == SendStatus.FAIL) {
				holder.progressBar.setVisibility(View.GONE);
				holder.resendView.setVisibility(View.VISIBLE);
				MessageDbUtils.updateStatus(chatAdapter.context, message.getPacketId(), SendStatus.FAIL.ordinal());
			}
		}
		// This is sent whatever the status, so the handler always receives what 1.
		handler.sendEmptyMessage(1);
	}
}
