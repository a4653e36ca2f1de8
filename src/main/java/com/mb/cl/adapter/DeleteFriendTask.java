/*
 * Deletes a friend by the contact's jid through FriendManager. It then posts
 * DeleteSuccessRunnable, or on MBIdException DeleteFailedRunnable, to the adapter's handler, so
 * list changes and toasts run on that handler's thread.
 */
package com.mb.cl.adapter;

import com.mb.cl.account.FriendManager;
import com.mb.cl.common.MBIdException;
import com.mb.cl.db.entity.ContactRecord;

class DeleteFriendTask implements Runnable {
	final ContactsExpandableAdapter adapter;
	private final ContactRecord contact;
	
	DeleteFriendTask(ContactsExpandableAdapter adapter, ContactRecord contact) {
		this.adapter = adapter;
		this.contact = contact;
	}
	
	@Override
	public void run() {
		try {
			FriendManager.deleteFriend(adapter.context, contact.getJid());
			adapter.handler.post(new DeleteSuccessRunnable(this, contact));
		} catch (MBIdException e) {
			e.printStackTrace();
			adapter.handler.post(new DeleteFailedRunnable(this));
		}
	}
}
