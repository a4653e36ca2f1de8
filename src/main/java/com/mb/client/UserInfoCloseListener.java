/*
 * Click handler for the back button of the personal info screen; it only finishes
 * UserInfoActivity.
 */
package com.mb.client;

import android.view.View;

/**
 * 用户个人信息返回按钮监听
 */
class UserInfoCloseListener implements View.OnClickListener {

	final UserInfoActivity activity;

	UserInfoCloseListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
