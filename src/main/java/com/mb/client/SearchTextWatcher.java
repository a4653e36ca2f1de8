/*
 * Passes each change of the search field's text on to the contacts search activity while it
 * happens.
 */
package com.mb.client;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher{
	final ContactsSearchActivity activity;
	
	SearchTextWatcher(ContactsSearchActivity activity){
		this.activity=activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The whole current text is forwarded, not only the changed range.
		activity.onSearchTextChanged(s);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
