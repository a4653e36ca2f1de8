/*
 * Back button handler for the photo clipping screen; a click finishes the activity and sets no
 * result itself.
 */
package com.mb.client;

import android.view.View;

/**
 * 返回按钮监听器
 */
class UserPhotoCloseListener implements View.OnClickListener {

	final UserUploadPhotoClipPictureActivity activity;

	UserPhotoCloseListener(UserUploadPhotoClipPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
