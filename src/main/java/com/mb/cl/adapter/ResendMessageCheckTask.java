/*
 * Runs thirty seconds after a message send reports success. If the status has not reached SUCCESS
 * by then, it marks the message FAIL and has the adapter show the failure on its row.
 */
package com.mb.cl.adapter;

import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.SendStatus;

class ResendMessageCheckTask implements Runnable {

	final SendMessageCallback sendCallback;
	private final ChatMessage message;
	private final ChatViewHolder holder;

	ResendMessageCheckTask(SendMessageCallback sendCallback, ChatMessage message, ChatViewHolder holder) {
		this.sendCallback = sendCallback;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void run() {
		if (message.getStatus() != SendStatus.SUCCESS) {
			message.setStatus(SendStatus.FAIL);
			sendCallback.chatAdapter.postSendFailed(message, holder);
		}
	}
}
