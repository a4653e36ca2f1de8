/*
 * Runs on the picker's handler and reports failure to the callback with the current picker type.
 */
package com.mb.cl.util;

class AvatarUploadFailure implements Runnable {
	final AvatarUploadTask task;

	AvatarUploadFailure(AvatarUploadTask avatarUploadTask) {
		task = avatarUploadTask;
	}

	@Override
	public void run() {
		task.owner.callback.onAvatarFailed(task.owner.pickerType);
	}
}
