/*
 * Birthday picker callback: the confirmed date text is handed to UserInfoUpdateTask, which runs
 * behind a loading dialog shown on UserInfoActivity.
 */
package com.mb.client;

import com.mb.cl.dialog.DatePickerListener;
import com.mb.cl.dialog.LoadingDialogHelper;

/**
 * 生日选择对话框确定按钮监听
 */
class UserInfoConfirmListener implements DatePickerListener {

	final UserInfoActivity activity;

	UserInfoConfirmListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirm(String text) {
		LoadingDialogHelper.showLoading(activity, new UserInfoUpdateTask(this, text));
	}

}
