/*
 * Posted to the picker's handler after an upload. It logs, then passes the stored picker type and
 * the avatarPath set by the upload task to the callback.
 */
package com.mb.cl.util;

class AvatarUploadSuccess implements Runnable {
	final AvatarUploadTask task;

	AvatarUploadSuccess(AvatarUploadTask avatarUploadTask) {
		task = avatarUploadTask;
	}

	@Override
	public void run() {
		LogUtil.logDebug("avatar = " + task.owner.avatarPath);

		task.owner.callback.onAvatarUploaded(task.owner.pickerType, task.owner.avatarPath);
	}
}
