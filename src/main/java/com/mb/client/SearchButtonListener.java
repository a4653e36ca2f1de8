/*
 * Calls the activity's onSearchClick when the search button is tapped.
 */
package com.mb.client;

import android.view.View;

class SearchButtonListener implements View.OnClickListener{
	final ContactsSearchActivity activity;
	
	SearchButtonListener(ContactsSearchActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.onSearchClick();
	}

}
