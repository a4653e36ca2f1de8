/*
 * Receives the outcome of sending a chat message. Success only logs and schedules a status check,
 * without saving to the database here; an error marks the message FAIL and reports it for its row.
 */
package com.mb.cl.adapter;

import android.os.Handler;
import android.util.Log;

import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.SendCallback;
import com.rallano.sdk.chat.core.SendStatus;

class SendMessageCallback implements SendCallback {

	final ChatMessageAdapter chatAdapter;
	private final ChatMessage message;
	private final ChatViewHolder holder;

	SendMessageCallback(ChatMessageAdapter chatAdapter, ChatMessage message, ChatViewHolder holder) {
		this.chatAdapter = chatAdapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		Log.v("chat send", "send message success and msgid is " + message.getPacketId());

		Handler handler = new Handler();
		ResendMessageCheckTask sendTask = new ResendMessageCheckTask(this, message, holder);
		// 30000 ms later, ResendMessageCheckTask marks the message failed unless it has reached
		// SUCCESS.
		handler.postDelayed(sendTask, 1000 * 30);
	}

	@Override
	public void onError(int errorCode) {
		message.setStatus(SendStatus.FAIL);
		chatAdapter.postSendFailed(message, holder);
	}
}
