/*
 * Acts on the retry confirmation. Confirming sets the message status back to NONE and refreshes
 * the chat list so the row is rebound; cancelling leaves everything unchanged.
 */
package com.mb.cl.adapter;

import com.mb.cl.dialog.ConfirmListener;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.SendStatus;

class ResendRetryCallback implements ConfirmListener {

	final ResendRetryClickListener owner;
	private final ChatMessage message;

	ResendRetryCallback(ResendRetryClickListener owner, ChatMessage message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void cancel() {
	}

	@Override
	public void confirm() {
		message.setStatus(SendStatus.NONE);
		owner.chatAdapter.notifyDataSetChanged();
	}
}
