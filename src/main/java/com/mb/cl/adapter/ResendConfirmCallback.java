/*
 * Acts on the resend confirmation. Confirming resets the message status to NONE and refreshes the
 * chat list so the row is rebound; cancelling does nothing.
 */
package com.mb.cl.adapter;

import com.mb.cl.dialog.ConfirmListener;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.SendStatus;

class ResendConfirmCallback implements ConfirmListener {

	final ResendClickListener2 owner;
	private final ChatMessage message;

	ResendConfirmCallback(ResendClickListener2 owner, ChatMessage message) {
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
