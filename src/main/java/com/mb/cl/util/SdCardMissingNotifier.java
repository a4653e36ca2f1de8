/*
 * Shows the missing-SD-card long toast; it is posted when writing the JPEG fails.
 */
package com.mb.cl.util;

class SdCardMissingNotifier implements Runnable {
	final ImageSaveTask task;

	SdCardMissingNotifier(ImageSaveTask imageSaveTask) {
		task = imageSaveTask;
	}

	@Override
	public void run() {
		MessageUtil.showLongToast("未发现sd卡");
	}
}
