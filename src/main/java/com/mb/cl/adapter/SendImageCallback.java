/*
 * Receives the outcome of sending an image message after its upload. Success saves the message to
 * the database and schedules a status check; an error marks the message FAIL and reports the
 * failure for its row.
 */
package com.mb.cl.adapter;

import android.os.Handler;
import android.util.Log;

import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.SendCallback;
import com.rallano.sdk.chat.core.SendStatus;
import com.mb.cl.account.MessageDbUtils;

class SendImageCallback implements SendCallback {

	final UploadImageCallback uploader;
	private final ChatMessage message;
	private final ChatViewHolder holder;

	SendImageCallback(UploadImageCallback uploader, ChatMessage message, ChatViewHolder holder) {
		this.uploader = uploader;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		Log.v("chat send", "send image message success and msgid is " + message.getPacketId());
		MessageDbUtils.saveMessageQuietly(uploader.chatAdapter.context, message);

		Handler handler = new Handler();
		ResendImageCheckTask sendTask = new ResendImageCheckTask(this, message, holder);
		// The delay is 1000 * 30 = 30000 ms, so ResendImageCheckTask looks at the status thirty
		// seconds later.
		handler.postDelayed(sendTask, 1000 * 30);
	}

	@Override
	public void onError(int errorCode) {
		message.setStatus(SendStatus.FAIL);
		uploader.chatAdapter.postSendFailed(message, holder);
	}
}
