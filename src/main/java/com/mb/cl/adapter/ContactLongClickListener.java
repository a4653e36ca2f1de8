/*
 * Long-press handler for a contact row that asks for confirmation before deleting the friend. The
 * prompt is the adapter's two tip strings around the contact's real name. Confirming goes through
 * DeleteConfirmListener back into the adapter.
 */
package com.mb.cl.adapter;

import android.view.View;

import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.dialog.ConfirmDialog;
import com.mb.cl.dialog.ConfirmListener;

class ContactLongClickListener implements View.OnLongClickListener {
	final ContactsExpandableAdapter adapter;
	ContactRecord contact;
	
	ContactLongClickListener(ContactsExpandableAdapter adapter, ContactRecord contact) {
		this.adapter = adapter;
		this.contact = contact;
	}
	
	private void showDeleteDialog() {
		String content = adapter.deleteTip1 + contact.getRealname() + adapter.deleteTip2;
		ConfirmListener listener = new DeleteConfirmListener(this);
		ConfirmDialog dialog = new ConfirmDialog(adapter.context, null, content, 
				adapter.deleteText, adapter.cancelText, listener);
		dialog.show();
	}
	
	@Override
	public boolean onLongClick(View view) {
		// Returning false leaves the long press unconsumed, so no dialog appears and other
		// handlers may act.
		if (adapter.longClickDisabled) {
			return false;
		}
		showDeleteDialog();
		return true;
	}
}
