/*
 * Tap handler for a contact row: it passes the captured contact to the adapter's
 * ContactActionListener, which is read when the tap happens rather than at bind time.
 */
package com.mb.cl.adapter;

import android.view.View;

import com.mb.cl.db.entity.ContactRecord;

class ContactClickListener implements View.OnClickListener {
	final ContactsExpandableAdapter adapter;
	private final ContactRecord contact;
	
	ContactClickListener(ContactsExpandableAdapter adapter, ContactRecord contact) {
		this.adapter = adapter;
		this.contact = contact;
	}
	
	@Override
	public void onClick(View v) {
		adapter.listener.onContactClicked(contact);
	}
}
