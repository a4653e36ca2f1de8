/*
 * Background task that fetches the profile for activity.userId through ProfileApi.getUserInfo,
 * stores it in activity.user and posts loadUserMsg; on MBIdException the user field keeps its old
 * value and the error text is toasted.
 */
package com.mb.client;

import com.mb.cl.account.ProfileApi;
import com.mb.cl.common.MBIdException;

/**
 * 加载用户首页后台任务
 * 获取用户信息
 */
class UserHomeInfoTask implements Runnable {

	final UserHomePagerActivity activity;

	UserHomeInfoTask(UserHomePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.user = ProfileApi.getUserInfo(activity.context, activity.userId);
			activity.sendEmptyMessage(activity.loadUserMsg);
		} catch (MBIdException e) {
			e.printStackTrace();
			activity.showToast(e.getMessage());
		}
	}

}
