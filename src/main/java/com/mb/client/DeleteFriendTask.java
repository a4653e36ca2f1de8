/*
 * Deletes one contact's friendship by jid through the friend manager on a background thread. It
 * then posts either a success task or a failure task to the activity's handler, so the toast and
 * list update run on the handler's thread.
 */
package com.mb.client;

import com.mb.cl.account.FriendManager;
import com.mb.cl.common.MBIdException;
import com.mb.cl.db.entity.ContactRecord;

class DeleteFriendTask implements Runnable {

	final ContactsSearchFromLocalActivity activity;
	
	private final ContactRecord contact;
	
	DeleteFriendTask(ContactsSearchFromLocalActivity activity, ContactRecord contact) {
		this.activity=activity;
		this.contact=contact;
	}
	
	@Override
	public void run() {
		try{
			FriendManager.deleteFriend(activity.context, contact.getJid());
			activity.handler.post(new DeleteFriendSuccessTask(this, contact));
		}catch(MBIdException e){
			e.printStackTrace();
			activity.handler.post(new DeleteFriendFailureTask(this));
		}
	}

}
