/*
 * Handles each incoming chat message. A PUSH message from a sender whose jid contains g_ turns on
 * that group's notice setting. Every message is then queued for MessagePusher, whose thread is
 * started if it is not already running.
 */
package com.mb.cl.push2;

import android.content.Context;

import com.mb.cl.util.AppPreferences;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.core.MessageHandler;

public class PushReceiver extends MessageHandler {

	Context context;

	public PushReceiver(Context context) {
		this.context = context;
	}

	@Override
	public void onMessage(ChatMessage msg) {
		if (msg.getChatType() == ChatType.PUSH && msg.getFrom().contains("g_")) {
			new AppPreferences(context).setGroupNoticeOn(msg.getFrom());
		}

		MessagePusher.enqueue(msg);

		if (!MessagePusher.isRunning()) {
			MessagePusher.start(context);
		}
	}
}
