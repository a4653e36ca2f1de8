package com.mb.client;

import android.content.Intent;
import android.view.View;

/**
 * 确定按钮监听器
 */
class UserPhotoConfirmListener implements View.OnClickListener {

	final UserUploadPhotoClipPictureActivity activity;

	UserPhotoConfirmListener(UserUploadPhotoClipPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// saveClippedPicture runs first; the intent returned with RESULT_OK has no extras.
		activity.saveClippedPicture();

		Intent intent = new Intent();
		activity.setResult(activity.RESULT_OK, intent);
		activity.finish();
	}

}
