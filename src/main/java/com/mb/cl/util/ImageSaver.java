/*
 * Starts one background ImageSaveTask for each saveImageAsync call.
 */
package com.mb.cl.util;

import android.content.Context;
import android.os.Handler;

public class ImageSaver {
	Context context;

	/**
	 * new Handler() binds to the constructing thread's Looper, and the task's toasts run there.
	 */
	Handler handler = new Handler();

	public ImageSaver(Context context) {
		this.context = context;
	}

	public void saveImageAsync(String imagePath) {
		new ImageSaveTask(this, imagePath).start();
	}
}
