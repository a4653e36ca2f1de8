/*
 * Gender choice callback: the selected index is passed to UserInfoGenderTask, run behind a loading
 * dialog on UserInfoActivity; cancelling the choice dialog does nothing.
 */
package com.mb.client;

import com.mb.cl.dialog.ChoiceListener;
import com.mb.cl.dialog.LoadingDialogHelper;

/**
 * 性别选择对话框确定按钮监听
 */
class UserInfoGenderListener implements ChoiceListener {

	final UserInfoActivity activity;

	UserInfoGenderListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirm(int which) {
		LoadingDialogHelper.showLoading(activity, new UserInfoGenderTask(this, which));
	}

	@Override
	public void cancel() {

	}

}
