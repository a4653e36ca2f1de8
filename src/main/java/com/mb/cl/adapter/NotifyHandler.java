/*
 * Refreshes the whole chat list on any message it receives; the message's what and contents are
 * ignored.
 */
package com.mb.cl.adapter;

import android.os.Handler;
import android.os.Message;

class NotifyHandler extends Handler {

	final ChatMessageAdapter chatAdapter;

	NotifyHandler(ChatMessageAdapter chatAdapter) {
		this.chatAdapter = chatAdapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		chatAdapter.notifyDataSetChanged();
	}
}
