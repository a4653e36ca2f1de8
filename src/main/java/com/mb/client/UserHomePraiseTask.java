/*
 * Background like action: AccountManager.setUserPraise returns the new count, which is written
 * into activity.user along with the liked flag 1, then likeMsg is posted; an MBIdException leaves
 * the user untouched and toasts the error.
 */
package com.mb.client;

import com.mb.cl.account.AccountManager;
import com.mb.cl.common.MBIdException;

/**
 * 加载用户首页后台任务
 * 点赞
 */
class UserHomePraiseTask implements Runnable {

	final UserHomePagerActivity activity;

	UserHomePraiseTask(UserHomePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			int praiseCount = AccountManager.setUserPraise(activity.context, activity.userId+"");
			activity.user.setPraise(praiseCount);
			activity.user.setIspraise(1);
			activity.sendEmptyMessage(activity.likeMsg);
		} catch (MBIdException e) {
			e.printStackTrace();
			activity.showToast(e.getMessage());
		}
	}

}
