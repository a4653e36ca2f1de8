/*
 * Runs on the activity's handler after the cache files are deleted. It shows a success toast and
 * clears the activity's cacheClearing flag.
 */
package com.mb.client;

import android.widget.Toast;

import com.kofsoft.mobile.R;

class CacheClearSuccessRunnable implements Runnable {
	final CacheClearThread thread;
	
	CacheClearSuccessRunnable(CacheClearThread thread){
		this.thread=thread;
	}

	@Override
	public void run() {
		Toast.makeText(thread.activity, R.string.clear_cache_success, Toast.LENGTH_SHORT).show();
		thread.activity.cacheClearing = false;
	}
}
