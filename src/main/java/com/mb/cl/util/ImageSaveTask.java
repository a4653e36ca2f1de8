/*
 * Runs on its own thread to save an image loaded through ImageLoader as a JPEG in the Download
 * folder of external storage, then asks the media scanner to index it. Each outcome posts one
 * notifier to the ImageSaver handler, so the toasts show on that handler's thread.
 */
package com.mb.cl.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

class ImageSaveTask extends Thread {
	final ImageSaver owner;
	private final String imagePath;

	ImageSaveTask(ImageSaver imageSaver, String imagePath) {
		super();
		owner = imageSaver;
		this.imagePath = imagePath;
	}

	@Override
	public void run() {
		try {
			// new file
			File newFilePath = new File(Environment.getExternalStorageDirectory(), "Download");
			if (!newFilePath.exists()) {
				newFilePath.mkdir();
			}

			// Names the file by the current milliseconds, for example 1234567.jpg, so saves
			// normally get distinct names.
			String pattern = System.currentTimeMillis() + ".jpg";
			File targetFile = new File(newFilePath, pattern);

			// load image
			Bitmap picBitmap = ImageLoader.getInstance().loadImageSync(imagePath);
			if (picBitmap == null) {
				owner.handler.post(new SaveFailedNotifier(this));
				return;
			}

			// write file
			try {
				FileOutputStream fos = new FileOutputStream(targetFile);
				try {
					picBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// Any failure to open or write the file is reported as a missing SD card.
				owner.handler.post(new SdCardMissingNotifier(this));
				return;
			}

			// show tip
			Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + targetFile.getAbsolutePath()));
			owner.context.sendBroadcast(intent);

			owner.handler.post(new SaveSuccessNotifier(this, newFilePath));
		} catch (Exception e) {
			e.printStackTrace();
			owner.handler.post(new SaveFailedNotifier(this));
		}
	}
}
