/*
 * Opens the screen for a tapped new-friend row. For the "friend" module it opens the user's home
 * page; for the "group" module it opens a group chat, but only when the data type captured at bind
 * time is 2. Other modules, and group rows of other types, ignore the tap.
 */
package com.mb.cl.adapter;

import android.content.Intent;
import android.view.View;

import com.mb.client.ChatMainActivity;
import com.mb.client.UserHomePagerActivity;
import com.rallano.sdk.chat.core.ChatType;

class NewFriendItemClickListener implements View.OnClickListener {

	final NewFriendAdapter adapter;
	private final int position;
	private final int moduleType;

	NewFriendItemClickListener(NewFriendAdapter adapter, int position, int moduleType) {
		this.adapter = adapter;
		this.position = position;
		this.moduleType = moduleType;
	}

	@Override
	public void onClick(View view) {
		if (adapter.items.get(position).getData_module().equals("friend")) {
			Intent intent = new Intent(adapter.context, UserHomePagerActivity.class);
			intent.putExtra("userId", adapter.items.get(position).getData_id());
			intent.putExtra("userName", adapter.items.get(position).getData_title());
			intent.putExtra("avatar", adapter.items.get(position).getData_icon());
			adapter.context.startActivity(intent);
		} else if (adapter.items.get(position).getData_module().equals("group")) {
			if (moduleType == 2) {
				Intent intent = new Intent(adapter.context, ChatMainActivity.class);
				// SINGLE_TOP reuses the chat activity if it is already on top instead of stacking
				// a second copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("type", ChatType.GROUPCHAT.ordinal());
				// The jid is the group id with a "g_" prefix, so group 42 becomes "g_42".
				intent.putExtra("jid", "g_" + adapter.items.get(position).getGroup_id());
				intent.putExtra("username", adapter.items.get(position).getData_title());
				adapter.context.startActivity(intent);
			}
		}
	}
}
