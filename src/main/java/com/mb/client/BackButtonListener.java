/*
 * Finishes the search activity when its title-bar back button is tapped.
 */
package com.mb.client;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
	final ContactsSearchActivity activity;

	BackButtonListener(ContactsSearchActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
