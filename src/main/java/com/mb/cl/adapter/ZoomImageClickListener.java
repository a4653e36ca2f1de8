/*
 * On a tap, opens the full-screen image viewer with a one-element list holding the message's
 * original image URL, or an empty string when that extra is missing.
 */
package com.mb.cl.adapter;

import android.content.Intent;
import android.view.View;

import com.mb.client.ZoomImageShowActivity;
import com.rallano.sdk.chat.core.ChatMessage;

import java.util.ArrayList;

class ZoomImageClickListener implements View.OnClickListener {

	final ChatMessageAdapter chatAdapter;
	private final ChatMessage message;

	ZoomImageClickListener(ChatMessageAdapter chatAdapter, ChatMessage message) {
		this.chatAdapter = chatAdapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(message.getExtra("originurl", ""));

		Intent intent = new Intent(chatAdapter.context, ZoomImageShowActivity.class);
		// The list is passed as a serializable ArrayList under the "pic_array" key.
		intent.putExtra("pic_array", list);
		chatAdapter.context.startActivity(intent);
	}
}
