/*
 * The adapter's handler runs this when deleting a friend throws; it shows a short failure toast
 * from resources.
 */
package com.mb.cl.adapter;

import android.widget.Toast;

import com.kofsoft.mobile.R;

class DeleteFailedRunnable implements Runnable {
	final DeleteFriendTask task;
	
	DeleteFailedRunnable(DeleteFriendTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		Toast.makeText(task.adapter.context, R.string.delete_friend_failed, Toast.LENGTH_SHORT).show();
	}
}
