/*
 * Posted to the activity's handler after a friend deletion throws; shows a short failure toast
 * using the owning task's activity context.
 */
package com.mb.client;

import android.widget.Toast;

import com.kofsoft.mobile.R;

class DeleteFriendFailureTask implements Runnable {

	final DeleteFriendTask task;
	
	DeleteFriendFailureTask(DeleteFriendTask task){
		this.task=task;
	}
	
	@Override
	public void run() {
		Toast.makeText(task.activity.context, R.string.delete_friend_failed, Toast.LENGTH_SHORT).show();
	}

}
