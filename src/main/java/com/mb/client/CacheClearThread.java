/*
 * Deletes the temporary pictures directory off the main thread. It then posts
 * CacheClearSuccessRunnable to the activity's handler to report back on that handler.
 */
package com.mb.client;

import com.mb.cl.common.MBApplication;
import com.mb.cl.util.FileUtils;

class CacheClearThread extends Thread {
	final ConfigActivity activity;
	
	CacheClearThread(ConfigActivity activity){
		this.activity =activity;
	}

	@Override
	public void run() {
		FileUtils.deleteRecursive(MBApplication.getTempPicsDir(activity));
		activity.handler.post(new CacheClearSuccessRunnable(this));
	}
}
