package com.mb.client;

import com.mb.cl.account.FriendManager;
import com.mb.cl.common.MBIdException;

/**
 * 加载用户首页后台任务
 */
class UserHomeLoadTask implements Runnable {

	final UserHomePagerActivity activity;

	UserHomeLoadTask(UserHomePagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sends 2001 only after addFriend returns; on MBIdException the error text is shown
	 * instead.
	 */
	@Override
	public void run() {
		try {
			FriendManager.addFriend(activity.context, activity.userId);
			activity.sendEmptyMessage(2001);
		} catch (MBIdException e) {
			e.printStackTrace();
			activity.showToast(e.getMessage());
		}
	}

}
