/*
 * Fetches a user's profile, adds it as a member using the given content, and reports back through
 * a handler: message what 1 on success, 0 when either call throws MBIdException.
 */
package com.mb.cl.adapter;

import android.os.Handler;
import android.os.Message;

import com.mb.cl.account.GroupService;
import com.mb.cl.account.ProfileApi;
import com.mb.cl.common.MBIdException;
import com.mb.cl.db.entity.ContactRecord;

class LoadMessageTask implements Runnable {

	final ChatMessageAdapter chatAdapter;
	private final int userId;
	private final String content;
	private final Handler handler;

	LoadMessageTask(ChatMessageAdapter chatAdapter, int userId, String content, Handler handler) {
		this.chatAdapter = chatAdapter;
		this.userId = userId;
		this.content = content;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// Both calls use the adapter's context; any other exception type is not caught here
			// and leaves the handler without a message.
			ContactRecord contact = ProfileApi.getUserInfo(chatAdapter.context, userId);
			GroupService.insertMemberFromContact(chatAdapter.context, content, contact, true);
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		} catch (MBIdException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}
}
