/*
 * Confirmation callback for removing a friend: on confirm it shows a loading dialog that runs
 * ChatSettingDeleteTask, passing itself so the task can reach the activity; cancel does nothing.
 */
package com.mb.client;

import android.content.Context;

import com.mb.cl.dialog.ConfirmListener;
import com.mb.cl.dialog.LoadingDialogHelper;

/**
 * 删除好友监听
 */
class ChatSettingDeleteListener implements ConfirmListener {

	final ChatSettingActivity activity;

	ChatSettingDeleteListener(ChatSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirm() {
		final Context context = activity.context;
		LoadingDialogHelper.showLoading(context,
				new ChatSettingDeleteTask(this));
	}

	@Override
	public void cancel() {

	}

}
