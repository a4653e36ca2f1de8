/*
 * Background birthday update: the field named activity holds the UserInfoConfirmListener, so
 * activity.activity is the UserInfoActivity; the date text becomes a number, is saved through
 * ProfileApi.updateBirthday, then msgBirthday is posted.
 */
package com.mb.client;

import com.mb.cl.account.ProfileApi;
import com.mb.cl.common.MBIdException;
import com.mb.cl.util.DateUtils;

/**
 * 用户个人信息生日修改后台任务
 */
class UserInfoUpdateTask implements Runnable {

	final UserInfoConfirmListener activity;
	private final String content;

	UserInfoUpdateTask(UserInfoConfirmListener activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void run() {
		try {
			// A number that does not fit an int makes parseInt throw NumberFormatException, which
			// the MBIdException catch does not handle.
			ProfileApi.updateBirthday(
					activity.activity, Integer.parseInt(DateUtils.toDateNumber(content) + ""));
			activity.activity.sendEmptyMessage(activity.activity.msgBirthday);
		} catch (MBIdException e) {
			activity.activity.showToast(e.getMessage());
			e.printStackTrace();
		}
	}

}
