/*
 * Shows a long toast naming the folder the image was saved into, built from the directory passed
 * in.
 */
package com.mb.cl.util;

import java.io.File;

class SaveSuccessNotifier implements Runnable {
	final ImageSaveTask task;
	private final File downloadDir;

	SaveSuccessNotifier(ImageSaveTask imageSaveTask, File newFilePath) {
		task = imageSaveTask;
		downloadDir = newFilePath;
	}

	@Override
	public void run() {
		MessageUtil.showLongToast("图片已经保存到" + downloadDir.getAbsolutePath() + "文件夹");
	}
}
