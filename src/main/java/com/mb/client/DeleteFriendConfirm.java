/*
 * Dialog listener tied to one contact: confirming asks the activity to delete that contact as a
 * friend, and cancelling does nothing.
 */
package com.mb.client;

import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.dialog.ConfirmListener;

class DeleteFriendConfirm implements ConfirmListener{

	final ContactsSearchFromLocalActivity activity;
	
	private final ContactRecord contact;
	
	DeleteFriendConfirm(ContactsSearchFromLocalActivity activity, ContactRecord contact){
		this.activity=activity;
		this.contact=contact;
	}

	@Override
	public void confirm() {
		activity.deleteFriend(contact);
	}

	@Override
	public void cancel() {
		
	}
	
}
