/*
 * Runs thirty seconds after an image send reports success. If the message status still isn't
 * SUCCESS by then, it marks the message FAIL and has the adapter show the failure for that row.
 */
package com.mb.cl.adapter;

import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.SendStatus;

class ResendImageCheckTask implements Runnable {

	final SendImageCallback sendCallback;
	private final ChatMessage message;
	private final ChatViewHolder holder;

	ResendImageCheckTask(SendImageCallback sendCallback, ChatMessage message, ChatViewHolder holder) {
		this.sendCallback = sendCallback;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void run() {
		if (message.getStatus() != SendStatus.SUCCESS) {
			message.setStatus(SendStatus.FAIL);
			sendCallback.uploader.chatAdapter.postSendFailed(message, holder);
		}
	}
}
