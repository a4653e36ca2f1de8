/*
 * Dialog callback for the delete prompt: cancel does nothing, and confirm passes the long-pressed
 * contact to the adapter's deleteFriend.
 */
package com.mb.cl.adapter;

import com.mb.cl.dialog.ConfirmListener;

class DeleteConfirmListener implements ConfirmListener {
	final ContactLongClickListener longClickListener;
	
	DeleteConfirmListener(ContactLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}
	
	@Override
	public void cancel() {			
	}

	@Override
	public void confirm() {
		longClickListener.adapter.deleteFriend(longClickListener.contact);
	}
}
