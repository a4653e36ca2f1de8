/*
 * Ends a row's loading state when it receives message what 1: it clears the holder's flag, records
 * the position as not loading in the adapter, and refreshes the list. Any other code is ignored.
 */
package com.mb.cl.adapter;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

	final ChatMessageAdapter chatAdapter;
	private final ChatViewHolder holder;
	private final int position;

	RefreshHandler(ChatMessageAdapter chatAdapter, ChatViewHolder holder, int position) {
		this.chatAdapter = chatAdapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			holder.loading = false;
			chatAdapter.setLoading(position, false);
			chatAdapter.notifyDataSetChanged();
		}
	}
}
