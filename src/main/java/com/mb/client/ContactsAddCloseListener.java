/*
 * Finishes the add-contacts activity when its close view is tapped.
 */
package com.mb.client;

import android.view.View;

class ContactsAddCloseListener implements View.OnClickListener{
	final ContactsAddActivity activity;
	
	ContactsAddCloseListener(ContactsAddActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
