/*
 * Opens a contact's home page from their chat avatar, but only when a contact is present, the chat
 * is not a group chat and the adapter's hasMore flag is off.
 */
package com.mb.cl.adapter;

import android.content.Intent;
import android.view.View;

import com.mb.cl.push2.ChatContact;
import com.mb.client.UserHomePagerActivity;

class UserAvatarClickListener implements View.OnClickListener {

	final ChatMessageAdapter chatAdapter;
	private final ChatContact item;

	UserAvatarClickListener(ChatMessageAdapter chatAdapter, ChatContact item) {
		this.chatAdapter = chatAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item != null && !chatAdapter.groupChat && !chatAdapter.hasMore) {
			Intent intent = new Intent(chatAdapter.context, UserHomePagerActivity.class);
			// The jid is parsed as an int, so a non-numeric jid throws NumberFormatException.
			intent.putExtra("userId", Integer.parseInt(item.getJid()));
			intent.putExtra("userName", item.getName());
			intent.putExtra("avatar", item.getAvatar());

			chatAdapter.context.startActivity(intent);
		}
	}
}
