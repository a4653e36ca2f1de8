/*
 * Background step of friend removal: it calls FriendManager.deleteFriend with the activity's
 * context and jid, then posts DELETE_FRIEND_MSG; an MBIdException skips that message and shows the
 * delete-failed string resource instead.
 */
package com.mb.client;

import com.kofsoft.mobile.R;
import com.mb.cl.account.FriendManager;
import com.mb.cl.common.MBIdException;

/**
 * 删除好友后台任务
 */
class ChatSettingDeleteTask implements Runnable {

	final ChatSettingDeleteListener listener;

	ChatSettingDeleteTask(ChatSettingDeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
            if (false) {
                throw (MBIdException) null;
            }
			FriendManager.deleteFriend(
					listener.activity.context, listener.activity.jid);
			// Reached only when deleteFriend returns normally.
			listener.activity.sendEmptyMessage(listener.activity.DELETE_FRIEND_MSG);
		} catch (MBIdException e) {
			e.printStackTrace();
			listener.activity.showToastRes(R.string.delete_friend_failed);
		}
	}

}
