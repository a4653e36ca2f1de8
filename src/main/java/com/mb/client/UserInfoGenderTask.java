/*
 * Background gender update: the field named activity holds the UserInfoGenderListener, so
 * activity.activity is the UserInfoActivity used as context, message target and toast host.
 */
package com.mb.client;

import com.mb.cl.account.Gender;
import com.mb.cl.account.ProfileApi;
import com.mb.cl.common.MBIdException;

/**
 * 用户个人信息性别修改后台任务
 */
class UserInfoGenderTask implements Runnable {

	final UserInfoGenderListener activity;
	private final int genderIndex;

	UserInfoGenderTask(UserInfoGenderListener activity, int genderIndex) {
		this.activity = activity;
		this.genderIndex = genderIndex;
	}

	@Override
	public void run() {
		try {
			// Index 0 maps to Male; every other index, including negative ones, maps to Female.
			Gender gender = genderIndex == 0 ? Gender.Male : Gender.Female;
			ProfileApi.updateGender(activity.activity, gender);
			// msgGenderChanged is sent only after updateGender returns without throwing.
			activity.activity.sendEmptyMessage(activity.activity.msgGenderChanged);
		} catch (MBIdException e) {
			activity.activity.showToast(e.getMessage());
			e.printStackTrace();
		}
	}

}
