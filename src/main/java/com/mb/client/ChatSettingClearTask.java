package com.mb.client;

import com.mb.cl.account.MessageDbUtils;

/**
 * 清空聊天记录后台任务
 */
class ChatSettingClearTask implements Runnable {

	final ChatSettingActivity activity;

	ChatSettingClearTask(ChatSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Deletes both direct and group messages for this jid before sending CLEAR_HISTORY_MSG.
		MessageDbUtils.deleteMessagesByJid(activity.context, activity.jid + "");
		MessageDbUtils.deleteGroupMessagesByJid(activity.context, activity.jid + "");
		activity.sendEmptyMessage(activity.CLEAR_HISTORY_MSG);
	}

}
