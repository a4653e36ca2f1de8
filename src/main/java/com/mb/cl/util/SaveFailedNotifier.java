/*
 * Shows the save-failed long toast; it is posted when the image cannot be loaded or when saving
 * throws.
 */
package com.mb.cl.util;

class SaveFailedNotifier implements Runnable {
	final ImageSaveTask task;

	SaveFailedNotifier(ImageSaveTask imageSaveTask) {
		task = imageSaveTask;
	}

	@Override
	public void run() {
		MessageUtil.showLongToast("保存失败");
	}
}
