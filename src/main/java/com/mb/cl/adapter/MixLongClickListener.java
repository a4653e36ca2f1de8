/*
 * On a long press of a mixed-content message, starts the chat context menu activity for a result
 * with request code 1, passing the row position and the MIX content type ordinal.
 */
package com.mb.cl.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mb.client.ChatContextMenu;
import com.rallano.sdk.chat.core.ContentType;

class MixLongClickListener implements View.OnLongClickListener {

	final ChatMessageAdapter chatAdapter;
	private final int position;

	MixLongClickListener(ChatMessageAdapter chatAdapter, int position) {
		this.chatAdapter = chatAdapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		((Activity) chatAdapter.context).startActivityForResult(
				new Intent(chatAdapter.context, ChatContextMenu.class)
						.putExtra("position", position).putExtra("type", ContentType.MIX.ordinal()), 1);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
