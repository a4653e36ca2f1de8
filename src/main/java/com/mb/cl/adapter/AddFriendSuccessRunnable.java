/*
 * Runs after a friend request succeeds: it gives the user at the captured position a fixed status
 * string, then rebinds only that row so the button shows that status.
 */
package com.mb.cl.adapter;

import com.mb.cl.bizmodel.SearchUserEntity;

class AddFriendSuccessRunnable implements Runnable {
	final AddFriendTask task;
	private final int position;

	AddFriendSuccessRunnable(AddFriendTask task, final int position) {
		this.task = task;
		this.position = position;
	}

	@Override
	public void run() {
		SearchUserEntity searchUserEntity = task.adapter.searchUsers.get(position);
		searchUserEntity.setF_status("等待验证");
		task.adapter.refreshItem(position);
	}
}
