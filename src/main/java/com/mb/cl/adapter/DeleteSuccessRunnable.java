/*
 * Runs after a successful delete. It toasts success, removes the record from the adapter's flat
 * contacts list, rebuilds the sections with regroup and notifies the view; regroup has to come
 * before the notify so the sections are current.
 */
package com.mb.cl.adapter;

import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.db.entity.ContactRecord;

class DeleteSuccessRunnable implements Runnable {
	final DeleteFriendTask task;
	private final ContactRecord contact;
	
	DeleteSuccessRunnable(DeleteFriendTask task, ContactRecord contact) {
		this.task = task;
		this.contact = contact;
	}
	
	@Override
	public void run() {
		Toast.makeText(task.adapter.context, R.string.delete_friend_success, Toast.LENGTH_SHORT).show();
		task.adapter.contacts.remove(contact);
		task.adapter.regroup();
		task.adapter.notifyDataSetChanged();
	}
}
