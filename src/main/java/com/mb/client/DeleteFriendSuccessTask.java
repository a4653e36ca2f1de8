/*
 * Runs on the activity's handler after a successful friend deletion. It shows a toast, removes
 * that contact from the shared items list, and then reloads the results so the list no longer
 * shows it.
 */
package com.mb.client;

import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.db.entity.ContactRecord;

class DeleteFriendSuccessTask implements Runnable {

	final DeleteFriendTask task;
	
	private final ContactRecord contact;
	
	DeleteFriendSuccessTask(DeleteFriendTask task, ContactRecord contact){
		this.task=task;
		this.contact=contact;
	}
	
	@Override
	public void run() {
		Toast.makeText(task.activity.context, R.string.delete_friend_success, Toast.LENGTH_SHORT).show();
		task.activity.items.remove(contact);
		task.activity.loadResults();
	}

}
