/*
 * On a tap, parses the message into a jump target and, when parsing yields one, routes the app to
 * it; a null result makes the tap do nothing.
 */
package com.mb.cl.adapter;

import android.view.View;

import com.mb.cl.account.MsgJumpParser;
import com.mb.cl.bizmodel.MsgJumpEntity;
import com.mb.cl.common.MsgRouter;
import com.rallano.sdk.chat.core.ChatMessage;

class MsgJumpClickListener implements View.OnClickListener {

	final ChatMessageAdapter chatAdapter;
	private final ChatMessage message;

	MsgJumpClickListener(ChatMessageAdapter chatAdapter, ChatMessage message) {
		this.chatAdapter = chatAdapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		MsgJumpEntity entity = MsgJumpParser.parseMsgJump(message);
		if (entity != null) {
			MsgRouter.handleMsgJump(chatAdapter.context, entity);
		}
	}
}
